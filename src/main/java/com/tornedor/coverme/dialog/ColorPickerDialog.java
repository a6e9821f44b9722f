/*
 * Shows a color wheel with a saturation/value bar and reports the chosen color through a
 * ColorListener. newInstance stores the starting color in the fragment arguments, and onCreateView
 * reads it back to seed the wheel. onCreateView also wires the close and tick buttons to
 * CloseClickListener and ConfirmClickListener. The listener must be set with setListener before
 * the tick is pressed, or the choice is dropped.
 */
package com.tornedor.coverme.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.SVBar;
import com.tornedor.coverme.R;

public class ColorPickerDialog extends DialogFragment {

    ColorListener listener;

    public static ColorPickerDialog newInstance(int color) {
        ColorPickerDialog dialog = new ColorPickerDialog();
        Bundle args = new Bundle();
        args.putInt("color", color);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.color_picker_dialog, null);

        // A transparent window background leaves only the inflated layout visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ColorPicker picker = (ColorPicker) v.findViewById(R.id.picker);
        SVBar svBar = (SVBar) v.findViewById(R.id.svbar);

        // With no arguments the picker starts at 0, which is fully transparent black.
        int currentColor = 0;
        if (getArguments() != null) {
            currentColor = getArguments().getInt("color");
        }

        picker.addSVBar(svBar);
        picker.setOldCenterColor(currentColor);
        picker.setColor(currentColor);

        v.findViewById(R.id.btn_close).setOnClickListener(new CloseClickListener(this));
        v.findViewById(R.id.btn_tick).setOnClickListener(new ConfirmClickListener(this, picker));

        return v;
    }

    public ColorPickerDialog setListener(ColorListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title must be removed here, before the dialog's content is set, because
        // requestFeature fails once content exists.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }
}
