/*
 * One holder type serves two row layouts: each constructor fills only its own fields, and the
 * fields of the other layout stay null. directionText, priceText and amountText are the only
 * fields both constructors set, so code that handles rows of either kind can rely on just those
 * three.
 */
package com.midalin.trade.adapter;

import android.widget.TextView;

/**
 * Keeps the views of a deal row: of the deal query list (TurnoverListAdapter) or of the deals
 * report (TurnoverQueryAdapter), each filling the views of its own row.
 */
class TurnoverViewHolder {
    /**
     * Set only by the deal query list constructor, and null in a report row.
     */
    TurnoverListAdapter adapter;
    TextView turnoverIdText;
    TextView firmIdText;
    TextView goodsText;
    TextView directionText;
    TextView priceText;
    TextView profitText;
    TextView turnoverTimeText;
    TextView entrustTypeText;
    TextView transactionTypeText;
    TextView amountText;

    /**
     * From here down the fields belong to the report row and stay null in a deal query list row.
     */
    TextView dateText;
    TextView turnoverNoText;
    TextView orderNoText;
    TextView productCodeText;
    TextView productNameText;
    TextView quantityText;
    TextView timeText;

    /**
     * A row of the deal query list.
     */
    TurnoverViewHolder(TurnoverListAdapter adapter, TextView turnoverIdText, TextView firmIdText,
            TextView goodsText, TextView directionText, TextView priceText, TextView profitText,
            TextView turnoverTimeText, TextView entrustTypeText, TextView transactionTypeText, TextView amountText) {
        // This constructor leaves dateText through timeText null, including quantityText.
        this.adapter = adapter;
        this.turnoverIdText = turnoverIdText;
        this.firmIdText = firmIdText;
        this.goodsText = goodsText;
        this.directionText = directionText;
        this.priceText = priceText;
        this.profitText = profitText;
        this.turnoverTimeText = turnoverTimeText;
        this.entrustTypeText = entrustTypeText;
        this.transactionTypeText = transactionTypeText;
        this.amountText = amountText;
    }

    /**
     * A row of the deals report.
     */
    TurnoverViewHolder(TextView dateText, TextView turnoverNoText, TextView orderNoText, TextView productCodeText,
            TextView productNameText, TextView directionText, TextView priceText, TextView quantityText,
            TextView amountText, TextView timeText) {
        // No adapter is given here, so adapter stays null for a report row.
        this.dateText = dateText;
        this.turnoverNoText = turnoverNoText;
        this.orderNoText = orderNoText;
        this.productCodeText = productCodeText;
        this.productNameText = productNameText;
        this.directionText = directionText;
        this.priceText = priceText;
        this.quantityText = quantityText;
        this.amountText = amountText;
        this.timeText = timeText;
    }
}
