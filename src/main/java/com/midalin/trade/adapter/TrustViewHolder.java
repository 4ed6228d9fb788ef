/*
 * Stores the owning TrustListAdapter and seven final text views of an order row, from order id to
 * amount; the constructor is the only place they are set.
 */
package com.midalin.trade.adapter;

import android.widget.TextView;

/**
 * Keeps the views of an order row of TrustListAdapter.
 */
class TrustViewHolder {
    final TrustListAdapter adapter;
    final TextView entrustIdText;
    final TextView otherIdText;
    final TextView goodsText;
    final TextView directionText;
    final TextView trustTypeText;
    final TextView statusText;
    final TextView amountText;

    /**
     * All view arguments are TextView, passed in the order of the fields.
     */
    TrustViewHolder(TrustListAdapter adapter, TextView entrustIdText, TextView otherIdText, TextView goodsText,
            TextView directionText, TextView trustTypeText, TextView statusText, TextView amountText) {
        this.adapter = adapter;
        this.entrustIdText = entrustIdText;
        this.otherIdText = otherIdText;
        this.goodsText = goodsText;
        this.directionText = directionText;
        this.trustTypeText = trustTypeText;
        this.statusText = statusText;
        this.amountText = amountText;
    }
}
