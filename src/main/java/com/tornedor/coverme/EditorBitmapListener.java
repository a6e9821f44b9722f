/*
 * Receives CoverRenderer captures for the editor and picks the target from
 * EditorActivity.dialogOpen as it stands when the capture arrives.
 */
package com.tornedor.coverme;

import android.graphics.Bitmap;

import com.tornedor.coverme.render.CoverRenderer;

/**
 * Hands a capture of the 3D cover to the style dialog while it is open, else to the save dialog.
 */
class EditorBitmapListener implements CoverRenderer.CaptureListener {
	final EditorActivity activity;

	EditorBitmapListener(EditorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCapture(Bitmap bitmap) {
		if (activity.dialogOpen) {
			activity.dialog3D.setBitmap(bitmap);
		} else {
			activity.saveDialog.setBitmap(bitmap);
		}
	}
}
