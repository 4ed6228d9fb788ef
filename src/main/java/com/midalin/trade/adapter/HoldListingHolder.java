/*
 * Stores the owning HoldListingAdapter, final, and six text views of a listing row, from goods
 * name to last date, set once by the constructor.
 */
package com.midalin.trade.adapter;

import android.widget.TextView;

/**
 * Caches the text views of one row of HoldListingAdapter, kept as the row's tag.
 */
class HoldListingHolder {
    final HoldListingAdapter owner;
    TextView goodsName;
    TextView orderId;
    TextView direction;
    TextView brand;
    TextView isBuyBack;
    TextView lastDate;

    /**
     * The six views are passed in field order.
     */
    HoldListingHolder(HoldListingAdapter owner, TextView goodsName, TextView orderId, TextView direction,
            TextView brand, TextView isBuyBack, TextView lastDate) {
        this.owner = owner;
        this.goodsName = goodsName;
        this.orderId = orderId;
        this.direction = direction;
        this.brand = brand;
        this.isBuyBack = isBuyBack;
        this.lastDate = lastDate;
    }
}
