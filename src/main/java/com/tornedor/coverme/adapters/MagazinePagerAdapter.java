/*
 * Serves one MagazineFragment per entry in MediaUtils.MAGAZINES to a ViewPager and, as its
 * page-change listener, rescales and shifts the visible pages while the user swipes. Page views
 * are found again through the tags FragmentPagerAdapter gives its fragments, so the animation only
 * reaches pages already added. Swipe direction is tracked from page selections, and the click
 * listener set beforehand is handed to each fragment as it is created.
 */
package com.tornedor.coverme.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.b.a.a_2;
import com.tornedor.coverme.MagazinesActivity;
import com.tornedor.coverme.R;
import com.tornedor.coverme.customview.MyLinearLayout;
import com.tornedor.coverme.fragment.MagazineFragment;
import com.tornedor.coverme.media.MediaUtils;

public class MagazinePagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener
{
	private static float SIDE_SCALE = 0.3f;
	private static float CENTER_SCALE = 1.0f;
	private static float OFFSET = 60.0f;
	private float fragmentScale;
	private boolean incoming;
	private boolean scrollingRight = false;
	private int lastPosition = 0;
	private MyLinearLayout centerLayout = null;
	private MyLinearLayout rightLayout = null;
	private MyLinearLayout leftLayout = null;
	private MyLinearLayout farLeftLayout = null;
	private MyLinearLayout farRightLayout = null;
	private int selectedPosition = 0;
	private View.OnClickListener clickListener;
	private FragmentManager fragmentManager;
	private MagazinesActivity activity;

	public MagazinePagerAdapter(MagazinesActivity activity, FragmentManager fm) {
		super(fm);
		fragmentManager = fm;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return MediaUtils.MAGAZINES.length;
	}

	public static float getOffset() {
		return OFFSET;
	}

	public static float getSideScale() {
		return SIDE_SCALE;
	}

	/**
	 * Yields null for a position with no fragment, such as -1 or past the end, and also when
	 * reading the fragment's view throws.
	 */
	private MyLinearLayout getLayout(int pos) {
		MyLinearLayout layout = null;
		try {
			Fragment fragment = fragmentManager.findFragmentByTag(getFragmentTag(pos));
			if (fragment != null) {
				layout = (MyLinearLayout)fragment.getView().findViewById(R.id.root);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return layout;
	}

	/**
	 * Matches the tag FragmentPagerAdapter assigns to the fragment it adds for a position, so
	 * findFragmentByTag can locate it.
	 */
	private String getFragmentTag(int viewPosition) {
		return "android:switcher:" + activity.viewPager.getId() + ":" + viewPosition;
	}

	@Override
	public Fragment getItem(int i) {
		MagazineFragment fragment = null;

		// The first page starts at full size; every other page starts at 0.8 and is marked
		// incoming.
		if(i==0)
		{
			fragmentScale = 1f;
			incoming = false;
		}
		else
		{
			fragmentScale = .8f;
			incoming = true;
		}

		fragment = MagazineFragment.newInstance(activity, i, fragmentScale, incoming);

		centerLayout = getLayout(i);
		rightLayout = getLayout(i + 1);
		leftLayout = getLayout(i - 1);

		fragment.setClickListener(clickListener);
		return fragment;
	}

	@Override
	public void onPageScrollStateChanged(int i) {
	}

	@Override
	public void onPageSelected(int i) {
		// Equal positions count as scrolling right.
		if(lastPosition <= i)
		{
			scrollingRight = true;
		}
		else if(lastPosition > i)
		{
			scrollingRight = false;
		}
		lastPosition = i;
	}

	@Override
	public void onPageScrolled(int i, float f, int i1) {
		if(f >= 0 && f<= 1)
		{
			// Squaring eases the motion: at an offset of 0.5 the value used is 0.25.
			f = f*f;

			centerLayout = getLayout(i);
			rightLayout = getLayout(i + 1);
			leftLayout = getLayout(i - 1);
			farRightLayout = getLayout(i + 2);

			// With f at 0.25, the centre gets 0.875 and the neighbours 0.425 here.
			a_2.a(centerLayout, CENTER_SCALE - (.5f * f));
			a_2.a(rightLayout, SIDE_SCALE + (.5f * f));
			a_2.a(leftLayout, SIDE_SCALE + (.5f * f));
			if (farRightLayout != null)
			{
				a_2.a(farRightLayout, SIDE_SCALE);
				a_2.b(farRightLayout, - OFFSET);
			}

			if (centerLayout != null)
			{
				// Centre scale falls from 1 toward about 0.8 while the right page's rises from 0.8
				// toward 1; at f 0.25 they are 0.95 and 0.85.
				centerLayout.setScaleBoth(1 - (0.19999999f * f));
				a_2.b(centerLayout, 0.0f);
			}
			if (rightLayout != null)
			{
				rightLayout.setScaleBoth(0.8f + (0.19999999f * f));
				a_2.b(rightLayout, - OFFSET);
			}
			if (leftLayout != null)
			{
				a_2.b(leftLayout, OFFSET);
			}

			// Final offsets: the right page slides from -OFFSET to 0 and the centre from 0 to
			// OFFSET; at f 0.25 that is -45 and 15.
			if(scrollingRight)
			{

				if (rightLayout != null)
					a_2.b(rightLayout, - OFFSET + (OFFSET * f));

				if (centerLayout != null)
					a_2.b(centerLayout, 0 + (OFFSET * f));
			}
			else
			{
				if (rightLayout != null)
					a_2.b(rightLayout, - OFFSET + (OFFSET * f));

				if (centerLayout != null)
					a_2.b(centerLayout, 0 + (OFFSET * f));
			}
		}

		if(f >= 1)
		{
			a_2.a(centerLayout, CENTER_SCALE);
		}
	}

	public void setClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}
}
