/*
 * Click handler for the tick button: it passes the picker's current color to the dialog's listener
 * when one is set, then dismisses the dialog either way.
 */
package com.tornedor.coverme.dialog;

import android.view.View;

import com.larswerkman.holocolorpicker.ColorPicker;

class ConfirmClickListener implements View.OnClickListener {
    final ColorPickerDialog dialog;
    final ColorPicker picker;

    ConfirmClickListener(ColorPickerDialog colorPickerDialog, ColorPicker picker) {
        dialog = colorPickerDialog;
        this.picker = picker;
    }

    @Override
    public void onClick(View v) {
        if (dialog.listener != null) {
            dialog.listener.onColorSelected(picker.getColor());
        }
        dialog.dismiss();
    }
}
