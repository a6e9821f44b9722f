/*
 * Dialog button handler that closes the dialog when its positive button is pressed; other buttons
 * do nothing here.
 */
package com.tornedor.coverme;

import android.content.DialogInterface;

class ShareDismissListener implements DialogInterface.OnClickListener {
	final ShareActivity activity;

	ShareDismissListener(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				dialog.dismiss();
				break;
		}
	}
}
