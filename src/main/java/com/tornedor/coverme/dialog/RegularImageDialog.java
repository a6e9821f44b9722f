/*
 * Lets the user choose between a plain image loaded from a file path and a styled preview bitmap,
 * each shown as a tappable image. newInstance puts the path in the arguments, and onCreate copies
 * it to regularImagePath. onCreateView decodes that file and wires the two images to
 * RegularClickListener and StyleClickListener, which report through the RegularImageListener and
 * then dismiss. The preview may arrive through setBitmap before or after the view exists, so it is
 * cached and also shown at once when the view is already built.
 */
package com.tornedor.coverme.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.tornedor.coverme.R;

public class RegularImageDialog extends DialogFragment {

    private ImageView previewView;
    private Bitmap bitmap;

    /**
     * Package-visible so the click listeners can read the path and listener directly.
     */
    String regularImagePath;
    RegularImageListener listener;
    private Activity activity;

    public static RegularImageDialog newInstance(String filename, String currentStyle) {
        RegularImageDialog dialog = new RegularImageDialog();
        Bundle args = new Bundle();
        args.putString("img_regular", filename);
        args.putString("img_3d_style", currentStyle);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_select, null);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCanceledOnTouchOutside(true);

        // decodeFile returns null when the file can't be decoded, which leaves the view empty.
        Bitmap regularBitmap = BitmapFactory.decodeFile(regularImagePath);
        ImageView iv = (ImageView) v.findViewById(R.id.img_regular);
        iv.setImageBitmap(regularBitmap);

        previewView = (ImageView) v.findViewById(R.id.img_3d_style);
        if (this.bitmap != null) {
            previewView.setImageBitmap(this.bitmap);
        }

        v.findViewById(R.id.img_regular).setOnClickListener(new RegularClickListener(this));
        v.findViewById(R.id.img_3d_style).setOnClickListener(new StyleClickListener(this));

        return v;
    }

    /**
     * Before onCreateView runs, previewView is still null, so only the cached field is set and
     * onCreateView shows it later.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        if (previewView != null) {
            previewView.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read in onCreate, which the fragment runs before onCreateView, so the path
        // is ready when the file is decoded.
        if (getArguments() != null) {
            regularImagePath = getArguments().getString("img_regular");
        }
        activity = getActivity();
    }

    public void setListener(RegularImageListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }
}
