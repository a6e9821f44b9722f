/*
 * Builds one page of the magazine pager from its arguments. position picks the image and the name
 * from MediaUtils' parallel arrays, scale sizes the page, and an incoming page is also passed
 * through a_2 with the adapter's side scale and offset. The click listener goes on the root, and
 * the position tag tells it which page was hit.
 */
package com.tornedor.coverme.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.b.a.a_2;
import com.tornedor.coverme.R;
import com.tornedor.coverme.adapters.MagazinePagerAdapter;
import com.tornedor.coverme.customview.MyLinearLayout;
import com.tornedor.coverme.media.MediaUtils;

/**
 * One page of the magazine picker. Its root carries the position as its tag for the click
 * listener.
 */
public class MagazineFragment extends Fragment {

	/**
	 * Must be set before the view is created; it is not stored in the arguments, so only pages
	 * given one through setClickListener respond to clicks.
	 */
	private View.OnClickListener clickListener;

	public static MagazineFragment newInstance(Context context, int position, float scale, boolean incoming) {
		MagazineFragment fragment = new MagazineFragment();
		Bundle args = new Bundle();
		args.putInt("position", position);
		args.putFloat("scale", scale);
		args.putBoolean("incoming", incoming);
		fragment.setArguments(args);
		return fragment;
	}

	public void setClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// position must be from 0 to 3, within the length of MAGAZINES and magazineImages.
		int position = getArguments().getInt("position");
		MyLinearLayout root = (MyLinearLayout) inflater.inflate(R.layout.fragment_magazine, container, false);
		((ImageView) root.findViewById(R.id.img_magazine)).setImageResource(MediaUtils.magazineImages[position]);
		((TextView) root.findViewById(R.id.text)).setText(MediaUtils.MAGAZINES[position]);
		root.setScaleBoth(getArguments().getFloat("scale"));
		// An incoming page starts as the side pages stand.
		if (getArguments().getBoolean("incoming")) {
			a_2.a(root, MagazinePagerAdapter.getSideScale());
			a_2.b(root, -MagazinePagerAdapter.getOffset());
		}
		// The tag is an Integer, which MagazineSelectListener casts back.
		root.setTag(position);
		root.setOnClickListener(clickListener);
		return root;
	}
}
