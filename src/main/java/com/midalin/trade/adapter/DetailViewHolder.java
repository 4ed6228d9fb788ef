/*
 * Caches the key and value text views of one detail row so a recycled row skips the view lookups.
 */
package com.midalin.trade.adapter;

import android.widget.TextView;

class DetailViewHolder {
	final DetailListAdapter adapter;
	TextView keyText;
	TextView valueText;

	public DetailViewHolder(DetailListAdapter adapter,TextView keyText,TextView valueText) {
		this.adapter = adapter;
		this.keyText = keyText;
		this.valueText = valueText;
	}
}
