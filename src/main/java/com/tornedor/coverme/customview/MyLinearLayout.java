/*
 * LinearLayout with one setter that gives the X and Y scale the same value; MagazineFragment uses
 * it to size each page.
 */
package com.tornedor.coverme.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout that scales its content both ways at once.
 */
public class MyLinearLayout extends LinearLayout {

	public MyLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScaleBoth(float scale) {
		setScaleX(scale);
		setScaleY(scale);
	}
}
