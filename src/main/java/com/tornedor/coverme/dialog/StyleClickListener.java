/*
 * Tapping the styled preview reports the dialog's image path through onStyleSelected, if a
 * listener is set, then closes the dialog.
 */
package com.tornedor.coverme.dialog;

import android.view.View;

class StyleClickListener implements View.OnClickListener {
    final RegularImageDialog regularImageDialog;

    StyleClickListener(RegularImageDialog regularImageDialog) {
        this.regularImageDialog = regularImageDialog;
    }

    @Override
    public void onClick(View v) {
        if (regularImageDialog.listener != null) {
            regularImageDialog.listener.onStyleSelected(regularImageDialog.regularImagePath);
        }
        regularImageDialog.getDialog().dismiss();
    }
}
