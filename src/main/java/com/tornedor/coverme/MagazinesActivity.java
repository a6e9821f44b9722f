/*
 * Lets the user page through magazines in a ViewPager. It opens on the page for the magazine id
 * passed in, or page 0 when there is none. Back always returns RESULT_OK with the current
 * magazineId, which EditorActivity reads for request code 121.
 */
package com.tornedor.coverme;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.tornedor.coverme.adapters.MagazinePagerAdapter;

public class MagazinesActivity extends FragmentActivity {

	public ViewPager viewPager;
	public MagazinePagerAdapter adapter;
	int magazineId = -1;
	boolean quickSelect = false;
	
	public void onBack(View vi) {
		this.onBackPressed();
	}
	
	@Override
	public void onBackPressed() {
			// Even a plain back press counts as a confirmed result, carrying whatever magazineId
			// holds, possibly -1.
			Intent returnIntent = new Intent();
			returnIntent.putExtra("magazine_id", magazineId);
			setResult(RESULT_OK, returnIntent);
			finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        setContentView(R.layout.activity_magazines);
        Intent intent = getIntent();
        if(intent.getExtras() != null) {
                quickSelect = intent.getExtras().getBoolean("quick_select", false);
                magazineId = intent.getIntExtra("magazine_id", -1);
          }

		// This is using the v4 spec
		viewPager = (ViewPager) findViewById(R.id.myviewpager);
		adapter = new MagazinePagerAdapter(this, getSupportFragmentManager());	
		adapter.setClickListener(new MagazineSelectListener(this));
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(adapter);
		// -1 (no magazine) opens on page 0; any other id is used directly as the page index.
		viewPager.setCurrentItem(magazineId == -1 ? 0 : magazineId);
		// Keeps up to three pages on each side of the current one alive.
		viewPager.setOffscreenPageLimit(3);
		// The margin comes from a string resource, so it must hold integer text or parseInt
		// throws.
		viewPager.setPageMargin(Integer.parseInt(getString(R.string.pagermargin)));
	} 

}
