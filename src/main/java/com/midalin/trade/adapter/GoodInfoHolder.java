/*
 * Caches the name TextView of one goods row, with a link back to the adapter that created it.
 */
package com.midalin.trade.adapter;

import android.widget.TextView;

class GoodInfoHolder {
	final GoodInfoAdapter adapter;
	public TextView goodsNameText;

	public GoodInfoHolder(GoodInfoAdapter goodInfoAdapter,TextView goodsNameText) {
		adapter = goodInfoAdapter;
		this.goodsNameText = goodsNameText;
	}
}
