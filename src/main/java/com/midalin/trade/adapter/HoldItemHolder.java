/*
 * Stores the owning HoldAdapter, fixed at construction, and eight text views that the constructor
 * fills in parameter order.
 */
package com.midalin.trade.adapter;

import android.widget.TextView;

/**
 * Caches the text views of one row of HoldAdapter, kept as the row's tag: the hold number, the
 * goods, direction, lots, price, profit, time and date.
 */
class HoldItemHolder {
    final HoldAdapter owner;
    TextView product;
    TextView productName;
    TextView direction;
    TextView qty;
    TextView holdPrice;
    TextView profit;
    TextView time;
    TextView date;

    /**
     * Every view argument is a TextView, so a caller that swaps two of them still compiles and
     * fills the wrong column.
     */
    HoldItemHolder(HoldAdapter owner, TextView product, TextView productName, TextView direction, TextView qty,
            TextView holdPrice, TextView profit, TextView time, TextView date) {
        this.owner = owner;
        this.product = product;
        this.productName = productName;
        this.direction = direction;
        this.qty = qty;
        this.holdPrice = holdPrice;
        this.profit = profit;
        this.time = time;
        this.date = date;
    }
}
