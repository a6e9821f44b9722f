/*
 * Applies a font picked from a dialog list: the clicked index names a font in FontAdapter, whose
 * .ttf asset is set on the activity's edit text and recorded on its CoverInfo.
 */
package com.tornedor.coverme;

import android.content.DialogInterface;
import android.graphics.Typeface;

import com.tornedor.coverme.adapters.FontAdapter;
import com.tornedor.coverme.text.CoverInfo;

class FontSelectListener implements DialogInterface.OnClickListener {
	final TextActivity activity;
	final FontAdapter fontAdapter;

	FontSelectListener(TextActivity activity, FontAdapter fontAdapter) {
		this.activity = activity;
		this.fontAdapter = fontAdapter;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String fontName = fontAdapter.getFontName(which);
		Typeface typeface =
			Typeface.createFromAsset(activity.getAssets(),
				fontName + ".ttf");
		activity.editText.setTypeface(typeface);

		// Created on demand so the chosen font is stored even when no text item exists yet.
		if (activity.textItem == null) {
			activity.textItem = new CoverInfo();
		}
		activity.textItem.setFontName(fontName);
	}
}
