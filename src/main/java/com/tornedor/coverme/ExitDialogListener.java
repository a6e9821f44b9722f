/*
 * Button handler for the editor's leave prompt: the positive button finishes EditorActivity, and
 * any other button, negative or neutral, only dismisses the dialog.
 */
package com.tornedor.coverme;

import android.content.DialogInterface;

/**
 * OK leaves the editor; cancel closes the dialog.
 */
class ExitDialogListener implements DialogInterface.OnClickListener {
	final EditorActivity activity;

	ExitDialogListener(EditorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			activity.finish();
		} else {
			dialog.dismiss();
		}
	}
}
