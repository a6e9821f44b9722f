/*
 * Animation callbacks for Home's logo; only the end matters, where the logo layout is set to GONE
 * so it no longer takes space or receives touches.
 */
package com.tornedor.coverme;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the logo once its fade ends.
 */
class LogoAnimationListener implements Animation.AnimationListener {
	final Home activity;

	LogoAnimationListener(Home activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.logoLayout.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
