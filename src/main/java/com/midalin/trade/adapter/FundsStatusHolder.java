/*
 * Caches a row's one TextView so FundsStatusAdapter looks it up only once.
 */
package com.midalin.trade.adapter;

import android.widget.TextView;

class FundsStatusHolder {
	TextView text;
	
	public FundsStatusHolder(TextView text) {
		super();
		this.text = text;
	}
	
}
