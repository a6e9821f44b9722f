/*
 * Click handler that dismisses the given color picker dialog without reporting any color to its
 * listener.
 */
package com.tornedor.coverme.dialog;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final ColorPickerDialog dialog;

    CloseClickListener(ColorPickerDialog colorPickerDialog) {
        dialog = colorPickerDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
