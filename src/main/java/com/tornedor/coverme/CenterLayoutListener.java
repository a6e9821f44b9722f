/*
 * Places a text view in the middle of its parent after layout, when both sizes are known, and then
 * unregisters itself.
 */
package com.tornedor.coverme;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

/**
 * Centres a new text view in the cover once it is laid out, then stops listening.
 */
class CenterLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final EditorActivity activity;
	final TextView textView;

	CenterLayoutListener(EditorActivity activity, TextView textView) {
		this.activity = activity;
		this.textView = textView;
	}

	@Override
	public void onGlobalLayout() {
		View parent = (View) textView.getParent();
		// Example: a parent 1000 wide and a text 200 wide give x = 400.
		textView.setX((parent.getWidth() - textView.getWidth()) / 2f);
		textView.setY((parent.getHeight() - textView.getHeight()) / 2f);
		// Removed after one pass so that later layouts, such as after a drag or a text change,
		// don't pull the text back to the centre.
		textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
	}
}
