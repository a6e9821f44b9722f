/*
 * Stand-in for a shrunk view helper: a() sets a view's alpha, b() its translation X. A null view is
 * left alone.
 */
package com.b.a;

import android.view.View;

public class a_2 {
	public static void a(View view, float alpha) {
		if (view != null) {
			view.setAlpha(alpha);
		}
	}

	public static void b(View view, float translationX) {
		if (view != null) {
			view.setTranslationX(translationX);
		}
	}
}
