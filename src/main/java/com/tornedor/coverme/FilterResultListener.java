/*
 * Takes the index picked in FilterPicker's list, builds that filter and passes it to the editor's
 * applyFilter.
 */
package com.tornedor.coverme;

import android.content.DialogInterface;

/**
 * Applies the filter chosen in the picker.
 */
class FilterResultListener implements DialogInterface.OnClickListener {
	final EditorActivity activity;

	FilterResultListener(EditorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.applyFilter(FilterPicker.create(which));
	}
}
