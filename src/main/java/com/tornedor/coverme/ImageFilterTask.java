/*
 * Runs a GPUImage filter pass on a worker thread and passes the result to a BitmapResultListener
 * on the UI thread.
 */
package com.tornedor.coverme;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import jp.co.cyberagent.android.gpuimage.GPUImage;

/**
 * Computes the filtered photo off the UI thread and hands it to the listener.
 */
class ImageFilterTask extends AsyncTask<Void, Void, Bitmap> {
	final EditorActivity activity;
	final GPUImage gpuImage;
	final BitmapResultListener listener;

	ImageFilterTask(EditorActivity activity, GPUImage gpuImage, BitmapResultListener listener) {
		this.activity = activity;
		this.gpuImage = gpuImage;
		this.listener = listener;
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		// Uses whatever image and filter the GPUImage already holds; this runs off the UI thread.
		return gpuImage.getBitmapWithFilterApplied();
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		// onPostExecute runs on the UI thread, so the listener may touch views.
		listener.onBitmapReady(bitmap);
	}
}
