/*
 * Puts a filtered bitmap into the editor's edit view; ImageFilterTask calls it on the UI thread.
 */
package com.tornedor.coverme;

import android.graphics.Bitmap;

/**
 * Shows the filtered photo in the edit view, keeping its place, zoom and angle.
 */
class BitmapResultListener {
	final EditorActivity activity;

	BitmapResultListener(EditorActivity activity) {
		this.activity = activity;
	}

	void onBitmapReady(Bitmap bitmap) {
		activity.editView.setImageBitmap(bitmap);
	}
}
