/*
 * Supplies list rows for the font picker, one per entry in the fonts string array resource, each
 * showing the font's name drawn in that font. Every name doubles as an asset file name once .ttf
 * is appended.
 */
package com.tornedor.coverme.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tornedor.coverme.R;

public class FontAdapter extends BaseAdapter {
	Context context;
	String[] fontNames;
	LayoutInflater inflater;

	public FontAdapter(Context context) {
		this.context = context;
		this.fontNames = context.getResources().getStringArray(R.array.fonts);
		this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Throws ArrayIndexOutOfBoundsException for a position outside the fonts array.
	 */
	public String getFontName(int position) {
		return fontNames[position];
	}

	@Override
	public int getCount() {
		return fontNames.length;
	}

	@Override
	public Object getItem(int position) {
		return getFontName(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = null;
		ViewHolder holder = null;
		// Rows are recycled: a new row is inflated and its TextView cached in a ViewHolder tag
		// only when no reusable view is given.
		if (convertView == null) {
			rowView = inflater.inflate(R.layout.item_font, null);
			holder = new ViewHolder();
			holder.textView = (TextView) rowView.findViewById(R.id.text);
			rowView.setTag(holder);
		}
		else {
			rowView = convertView;
			holder = (ViewHolder) rowView.getTag();
		}
		holder.textView.setText(fontNames[position]);

		Typeface typeface =
			Typeface.createFromAsset(context.getAssets(),
				fontNames[position] + ".ttf");
		holder.textView.setTypeface(typeface);

		return rowView;
	}

}
