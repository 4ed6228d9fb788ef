/*
 * Caches the one TextView of a popup option row, along with the adapter that created it.
 */
package com.midalin.trade.adapter;

import android.widget.TextView;

class SelectItemHolder {
	final SelectPopupAdapter adapter;
	TextView text;
	
	public SelectItemHolder(SelectPopupAdapter adapter, TextView text) {
		super();
		this.adapter = adapter;
		this.text = text;
	}
}
