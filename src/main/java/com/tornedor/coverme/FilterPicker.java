/*
 * Shows the filter names as a list dialog and turns the chosen list index into a GPUImage filter.
 * The order of NAMES must match the cases in create, because the index is the only link between
 * them.
 */
package com.tornedor.coverme;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

/**
 * Lists the photo filters; the listener gets the chosen index.
 */
class FilterPicker {
	/**
	 * Index 0 has no case in create and so gets the plain filter.
	 */
	static final String[] NAMES = {"Normal", "Sepia", "Grayscale", "Invert", "Sketch", "Vignette"};

	static void show(Context context, DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(context).setTitle(R.string.filter).setItems(NAMES, listener).show();
	}

	/**
	 * Any index outside 1 to 5, including 0, gives a plain GPUImageFilter, which leaves the image
	 * unchanged.
	 */
	static GPUImageFilter create(int which) {
		switch (which) {
			case 1:
				return new GPUImageSepiaToneFilter();
			case 2:
				return new GPUImageGrayscaleFilter();
			case 3:
				return new GPUImageColorInvertFilter();
			case 4:
				return new GPUImageSketchFilter();
			case 5:
				return new GPUImageVignetteFilter();
			default:
				return new GPUImageFilter();
		}
	}
}
