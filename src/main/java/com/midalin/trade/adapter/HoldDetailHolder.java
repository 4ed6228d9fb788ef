/*
 * Stores the adapter that built the row and the row's eight text views, all final, so a holder
 * stays bound to the views it was made with and refilling a reused row changes only their text.
 */
package com.midalin.trade.adapter;

import android.widget.TextView;

/**
 * Keeps the views of a held position row of HoldDetailAdapter, in the order of the row's columns:
 * holding number, goods, listing firm, direction, lots, holding price, profit and time.
 */
class HoldDetailHolder {
    final HoldDetailAdapter adapter;
    final TextView productsText;
    final TextView listingPartyText;
    final TextView directionText;
    final TextView qtyText;
    final TextView holdPriceText;
    final TextView preCloseText;
    final TextView profitText;
    final TextView timeText;

    /**
     * Arguments follow the field order; the eight views are all TextView, so swapping two still
     * compiles and fills the wrong column.
     */
    HoldDetailHolder(HoldDetailAdapter adapter, TextView productsText, TextView listingPartyText,
            TextView directionText, TextView qtyText, TextView holdPriceText, TextView preCloseText,
            TextView profitText, TextView timeText) {
        this.adapter = adapter;
        this.productsText = productsText;
        this.listingPartyText = listingPartyText;
        this.directionText = directionText;
        this.qtyText = qtyText;
        this.holdPriceText = holdPriceText;
        this.preCloseText = preCloseText;
        this.profitText = profitText;
        this.timeText = timeText;
    }
}
