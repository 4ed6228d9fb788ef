/*
 * Keeps one detail row's key and value text views, plus its owning adapter, in the view tag so
 * getView can recolor and refill them without lookups.
 */
package com.midalin.trade.adapter;

import android.widget.TextView;

class ProductDetailItemHolder {
	final ProductDetailAdapter owner;
	TextView keyText;
	TextView valueText;
	
	public ProductDetailItemHolder(ProductDetailAdapter adapter, TextView keyText,
                                   TextView valueText) {
		this.owner = adapter;
		this.keyText = keyText;
		this.valueText = valueText;
	}

}
