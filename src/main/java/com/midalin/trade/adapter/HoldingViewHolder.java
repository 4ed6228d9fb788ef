/*
 * Stores the owning HoldingQueryAdapter and the row's views, every one final, so a holder stays
 * tied to the row it was made for; eight text columns run from member id to profit, and one layout
 * wraps the buyback price column.
 */
package com.midalin.trade.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Keeps the views of a holdings summary row of HoldingQueryAdapter.
 */
class HoldingViewHolder {
    final HoldingQueryAdapter adapter;
    final TextView memberIdText;
    final TextView productText;
    final TextView qtyText;
    final TextView directionText;
    final TextView avgPriceText;
    final TextView zhaiPriceText;
    final TextView buybackPriceText;
    final TextView profitText;
    /**
     * The buyback price column, hidden when the list picks a holding to buy back.
     */
    final LinearLayout buybackLayout;

    /**
     * Parameters follow the field order, with the layout last; the eight TextView arguments are
     * interchangeable to the compiler, so their order is kept by hand.
     */
    HoldingViewHolder(HoldingQueryAdapter adapter, TextView memberIdText, TextView productText, TextView qtyText,
            TextView directionText, TextView avgPriceText, TextView zhaiPriceText, TextView buybackPriceText,
            TextView profitText, LinearLayout buybackLayout) {
        this.adapter = adapter;
        this.memberIdText = memberIdText;
        this.productText = productText;
        this.qtyText = qtyText;
        this.directionText = directionText;
        this.avgPriceText = avgPriceText;
        this.zhaiPriceText = zhaiPriceText;
        this.buybackPriceText = buybackPriceText;
        this.profitText = profitText;
        this.buybackLayout = buybackLayout;
    }
}
