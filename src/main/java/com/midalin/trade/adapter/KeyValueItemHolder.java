/*
 * Keeps one key-value row's two text views, plus the adapter that built it, so rebinding skips
 * view lookups.
 */
package com.midalin.trade.adapter;

import android.widget.TextView;

class KeyValueItemHolder {
	final KeyValueAdapter owner;
	TextView keyText;
	TextView valueText;
	
	public KeyValueItemHolder(KeyValueAdapter adapter, TextView keyText,
			TextView valueText) {
		this.owner = adapter;
		this.keyText = keyText;
		this.valueText = valueText;
	}

}
