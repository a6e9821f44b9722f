/*
 * Tapping the plain image reports the dialog's regularImagePath to its listener, if one is set,
 * and closes the dialog. The path is null when the dialog had no arguments.
 */
package com.tornedor.coverme.dialog;

import android.view.View;

class RegularClickListener implements View.OnClickListener {
    final RegularImageDialog regularImageDialog;

    RegularClickListener(RegularImageDialog regularImageDialog) {
        this.regularImageDialog = regularImageDialog;
    }

    @Override
    public void onClick(View v) {
        if (regularImageDialog.listener != null) {
            regularImageDialog.listener.onRegularSelected(regularImageDialog.regularImagePath);
        }
        regularImageDialog.getDialog().dismiss();
    }
}
