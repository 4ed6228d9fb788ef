/*
 * Holds the five TextViews of one filter-result row plus its adapter, so getView can reuse them
 * through the row's tag.
 */
package com.midalin.trade.adapter;

import android.widget.TextView;

class FilterResultHolder {
	final FilterResultAdapter adapter;
	TextView listingText;
	TextView goodsNameText;
	TextView directionText;
	TextView tradeTypeText;
	TextView listingPriceText;

	FilterResultHolder(FilterResultAdapter adapter) {
		this.adapter = adapter;
	}
}
