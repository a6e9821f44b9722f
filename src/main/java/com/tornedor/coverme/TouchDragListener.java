/*
 * Touch handler on each text view in the editor. It forwards every event to the editor's gesture
 * detector, marks the touched view as selected by its id, and moves the view with the finger.
 */
package com.tornedor.coverme;

import android.view.MotionEvent;
import android.view.View;

/**
 * Drags a text view. A touch selects the text and goes to the gesture detector for the double tap.
 */
class TouchDragListener implements View.OnTouchListener {
	final EditorActivity activity;
	float offsetX, offsetY;

	TouchDragListener(EditorActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.gestureDetector.onTouchEvent(event);
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			activity.selectedTextIndex = v.getId();
			// Raw screen coordinates are used because the view itself moves. Example: a view at x
			// 100 and a finger at 250 give an offset of -150, so a move to 300 puts the view at
			// 150.
			offsetX = v.getX() - event.getRawX();
			offsetY = v.getY() - event.getRawY();
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			v.setX(event.getRawX() + offsetX);
			v.setY(event.getRawY() + offsetY);
		}
		// Consuming every event keeps the MOVE events coming to this view.
		return true;
	}
}
