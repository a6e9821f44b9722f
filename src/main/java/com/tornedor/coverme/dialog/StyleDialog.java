/*
 * Shows a preview bitmap above a row of background thumbnails and a row of color swatches, all
 * built in code in onCreateView. Each thumbnail and swatch carries its array index as its view id.
 * The click listeners use that id to find every sibling when resetting highlights and to look up
 * the chosen resource. Selections go out through the StyleListener, and tapping the preview
 * confirms the current bitmap. The bitmap can be supplied through setBitmap at any time; it is
 * kept in a field and pushed to the preview once the view exists.
 */
package com.tornedor.coverme.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tornedor.coverme.R;

public class StyleDialog extends DialogFragment {

    private ImageView previewView;
    private String styleName;
    private Activity activity;
    /**
     * Package-visible so StyleConfirmListener can pass it on when the preview is tapped.
     */
    Bitmap bitmap;

    StyleListener listener;

    LinearLayout backgroundLayout;
    LinearLayout colorLayout;

    public static StyleDialog newInstance(String style) {
        StyleDialog dialog = new StyleDialog();
        Bundle args = new Bundle();
        args.putString("img_3d_style", style);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_3d_style, null);
        activity = getActivity();

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCanceledOnTouchOutside(true);

        backgroundLayout = (LinearLayout) v.findViewById(R.id.layout_backgrounds);
        colorLayout = (LinearLayout) v.findViewById(R.id.layout_colors);

        previewView = (ImageView) v.findViewById(R.id.img_3d_style);

        // smallBgIds and bgIds are parallel: the thumbnail at index i stands for the full
        // background at the same index, so both arrays must keep the same order and length.
        final int[] smallBgIds = {R.drawable.bg_1_small, R.drawable.bg_2_small, R.drawable.bg_7_small, R.drawable.bg_3_small, R.drawable.bg_8_small, R.drawable.bg_4_small, R.drawable.bg_5_small, R.drawable.bg_6_small};
        final int[] bgIds = {R.drawable.bg_1, R.drawable.bg_2, R.drawable.bg_7, R.drawable.bg_3, R.drawable.bg_8, R.drawable.bg_4, R.drawable.bg_5, R.drawable.bg_6};
        final int[] colorIds = {R.color.color_1, R.color.color_2, R.color.color_3, R.color.color_4, R.color.color_5, R.color.color_6, R.color.color_7, R.color.color_8, R.color.color_9, R.color.color_10, R.color.color_11, R.color.color_12, R.color.color_13, R.color.color_14, R.color.color_15, R.color.color_16, R.color.color_17, R.color.color_18, R.color.color_19, R.color.color_20};

        // Thumbnails are 40dp square, so at density 2.0 they are 80 pixels, and swatches take a
        // third of that width, 26 pixels.
        int size = (int) (40 * activity.getResources().getDisplayMetrics().density);

        // view ids double as indexes into the resource arrays
        for (int i = 0; i < smallBgIds.length; i++) {
            ImageView iv = new ImageView(activity);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            // These margins are raw pixels and are not scaled by density.
            lp.setMargins(5, 0, 5, 0);
            iv.setImageResource(smallBgIds[i]);
            iv.setId(i);
            iv.setOnClickListener(new StyleBackgroundClickListener(this, smallBgIds, colorIds, bgIds));
            // The first thumbnail starts highlighted, but no background is reported to the
            // listener until a tap.
            if (i == 0) {
                iv.setBackgroundResource(R.drawable.bg_select_image_selected);
            } else {
                iv.setBackgroundResource(R.drawable.bg_select_image);
            }
            backgroundLayout.addView(iv, lp);
        }

        for (int i = 0; i < colorIds.length; i++) {
            ImageView iv = new ImageView(activity);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size / 3, size);
            iv.setId(i);
            iv.setOnClickListener(new StyleColorClickListener(this, colorIds, smallBgIds));
            // getColor resolves each resource to its color value for display, while the listener
            // later gets the resource id itself.
            iv.setImageDrawable(new ColorDrawable(activity.getResources().getColor(colorIds[i])));
            colorLayout.addView(iv, lp);
        }

        // Shows whatever bitmap setBitmap stored earlier, or clears the image if none was stored.
        previewView.setImageBitmap(bitmap);

        previewView.setOnClickListener(new StyleConfirmListener(this));

        return v;
    }

    /**
     * previewView stays null until onCreateView, so an early call only stores the bitmap for
     * onCreateView to show.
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
        if (getArguments() != null) {
            styleName = getArguments().getString("img_3d_style");
        }
    }

    public void setListener(StyleListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }
}
