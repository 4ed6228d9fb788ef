/*
 * Stores the owning TrustBillAdapter and eight final text views of an order row, from the order
 * number to the stop profit, set once by the constructor.
 */
package com.midalin.trade.adapter;

import android.widget.TextView;

/**
 * Keeps the views of a pending reference-price order row of TrustBillAdapter.
 */
class TrustBillItemHolder {
    final TrustBillAdapter adapter;
    final TextView trustNo;
    final TextView otherId;
    final TextView productName;
    final TextView direction;
    final TextView amount;
    final TextView price;
    final TextView stopLoss;
    final TextView stopProfit;

    /**
     * The TextView arguments come in field order, with stopLoss before stopProfit.
     */
    TrustBillItemHolder(TrustBillAdapter adapter, TextView trustNo, TextView otherId, TextView productName,
            TextView direction, TextView amount, TextView price, TextView stopLoss, TextView stopProfit) {
        this.adapter = adapter;
        this.trustNo = trustNo;
        this.otherId = otherId;
        this.productName = productName;
        this.direction = direction;
        this.amount = amount;
        this.price = price;
        this.stopLoss = stopLoss;
        this.stopProfit = stopProfit;
    }
}
