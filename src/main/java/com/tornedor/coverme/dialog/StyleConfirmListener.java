/*
 * Tapping the preview hands the dialog's current bitmap, which may be null, to the listener when
 * one is set, then closes the dialog.
 */
package com.tornedor.coverme.dialog;

import android.view.View;

class StyleConfirmListener implements View.OnClickListener {
    final StyleDialog dialog;

    StyleConfirmListener(StyleDialog styleDialog) {
        dialog = styleDialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.listener != null) {
            dialog.listener.onImageConfirmed(dialog.bitmap);
        }
        dialog.getDialog().dismiss();
    }
}
