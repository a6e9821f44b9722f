/*
 * Click handler for magazine pages: it reads the Integer tag that MagazineFragment put on the page
 * root into magazineId, then goes back as the back key would.
 */
package com.tornedor.coverme;

import android.view.View;

/**
 * A click on a magazine page chooses it; the page's tag is its position.
 */
class MagazineSelectListener implements View.OnClickListener {
	final MagazinesActivity activity;

	MagazineSelectListener(MagazinesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.magazineId = (Integer) v.getTag();
		activity.onBackPressed();
	}
}
