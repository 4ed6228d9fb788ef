/*
 * Callback for a quote update, given the category id and the new quote.
 */
package com.dx168.quote.api;

import com.nortevio.quotation.Quote;

public interface OnQuoteChangedListener {
    void onQuoteChanged(String categoryId, Quote quote);
}
