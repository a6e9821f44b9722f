/*
 * Dismisses the dialog on any button, whatever the value of which.
 */
package com.tornedor.coverme;

import android.content.DialogInterface;

/**
 * Closes Home's error dialog.
 */
class ErrorDialogListener implements DialogInterface.OnClickListener {
	final Home activity;

	ErrorDialogListener(Home activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
