/*
 * Holds the two text views of one key/value row together with the AccountDetailAdapter that owns
 * it.
 */
package com.midalin.trade.adapter;

import android.widget.TextView;

class RowViewHolder {
	final AccountDetailAdapter owner;
	TextView keyText;
	TextView valueText;
	
	public RowViewHolder(AccountDetailAdapter owner, TextView text1, TextView text2) {
		this.owner = owner;
		this.keyText = text1;
		this.valueText = text2;
	}

}
