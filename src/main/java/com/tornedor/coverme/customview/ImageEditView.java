/*
 * An ImageView drawn through a single Matrix that touch gestures change. Each gesture works from a
 * snapshot: on every change of fingers the current matrix is copied to startMatrix and the start
 * point, span and angle are recorded. Each move then rebuilds the matrix from that snapshot plus
 * one translate, scale or rotate.
 */
package com.tornedor.coverme.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows the photo fitted to the screen width. In mode 1 one finger moves it and two fingers zoom
 * it; in mode 2 a finger turns it about the view's centre.
 */
public class ImageEditView extends ImageView {

	private final Matrix matrix = new Matrix();
	private final Matrix startMatrix = new Matrix();
	/**
	 * 0 until setMode is called, and in mode 0 moves change nothing.
	 */
	private int mode = 0;
	private float startX, startY, startSpan, startAngle;

	public ImageEditView(Context context, Bitmap bitmap, int screenWidth) {
		super(context);
		setScaleType(ScaleType.MATRIX);
		setSourceBitmap(bitmap, screenWidth);
	}

	public void setSourceBitmap(Bitmap bitmap, int screenWidth) {
		// Example: a photo 2160 pixels wide on a 1080 screen gives scale 0.5; setScale also drops
		// any earlier pan, zoom or turn.
		float scale = screenWidth / (float) bitmap.getWidth();
		matrix.setScale(scale, scale);
		setImageBitmap(bitmap);
		setImageMatrix(matrix);
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	private float span(MotionEvent event) {
		return event.getPointerCount() < 2 ? 0
				: (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
	}

	private float angle(MotionEvent event) {
		// Angle of the first finger around the view centre in degrees, from -180 to 180 as atan2
		// gives it.
		return (float) Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2f, event.getX() - getWidth() / 2f));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
			case MotionEvent.ACTION_POINTER_UP:
				// Each change of fingers starts the gesture again from where the photo stands.
				startMatrix.set(matrix);
				startX = event.getX();
				startY = event.getY();
				startSpan = span(event);
				startAngle = angle(event);
				break;
			case MotionEvent.ACTION_MOVE:
				// Starting from the snapshot every time keeps the changes from adding up over
				// successive moves.
				matrix.set(startMatrix);
				if (mode == 1 && event.getPointerCount() > 1 && startSpan > 0) {
					// Example: fingers 100 pixels apart at the start and 150 apart now give a
					// scale of 1.5 about the view centre.
					float scale = span(event) / startSpan;
					matrix.postScale(scale, scale, getWidth() / 2f, getHeight() / 2f);
				} else if (mode == 1) {
					matrix.postTranslate(event.getX() - startX, event.getY() - startY);
				} else if (mode == 2) {
					matrix.postRotate(angle(event) - startAngle, getWidth() / 2f, getHeight() / 2f);
				}
				setImageMatrix(matrix);
				break;
		}
		// Claiming every event keeps the rest of the gesture coming to this view.
		return true;
	}
}
