/*
 * Stand-in for the ad service's banner view, under the shrunk names that the app calls. It shows
 * and loads nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Load an ad. */
	public void a(d_2 request) {
	}

	/** Resume. */
	public void a() {
	}

	/** Pause. */
	public void b() {
	}

	/** Destroy. */
	public void c() {
	}
}
