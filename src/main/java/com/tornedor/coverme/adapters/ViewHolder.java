/*
 * Caches a row's TextView so recycled font rows skip findViewById.
 */
package com.tornedor.coverme.adapters;

import android.widget.TextView;

class ViewHolder {
	public TextView textView;
}
