/*
 * Holds the nine text views of a holding report row, from the date through the profit; no adapter
 * is kept and the fields are not final.
 */
package com.midalin.trade.adapter;

import android.widget.TextView;

/**
 * Caches the views of a row of the holding report.
 */
class HoldDetailViewHolder {
	TextView dateText;
	TextView holdingNoText;
	TextView productNameText;
	TextView productCodeText;
	TextView directionText;
	TextView openTimeText;
	TextView quantityText;
	TextView openPriceText;
	TextView profitText;

	/**
	 * All nine arguments are TextView, so the call must pass them in field order.
	 */
	HoldDetailViewHolder(TextView dateText, TextView holdingNoText, TextView productNameText,
			TextView productCodeText, TextView directionText, TextView openTimeText, TextView quantityText,
			TextView openPriceText, TextView profitText) {
		this.dateText = dateText;
		this.holdingNoText = holdingNoText;
		this.productNameText = productNameText;
		this.productCodeText = productCodeText;
		this.directionText = directionText;
		this.openTimeText = openTimeText;
		this.quantityText = quantityText;
		this.openPriceText = openPriceText;
		this.profitText = profitText;
	}
}
