/*
 * Dialog click handler that closes the dialog whichever button or item was clicked.
 */
package com.tornedor.coverme;

import android.content.DialogInterface;

class TextDismissListener implements DialogInterface.OnClickListener {
	final TextActivity activity;

	TextDismissListener(TextActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
