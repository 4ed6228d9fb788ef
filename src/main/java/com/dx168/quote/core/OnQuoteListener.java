/*
 * Receives each new Quote; QuoteContext calls it only for subscribed categories.
 */
package com.dx168.quote.core;

import com.nortevio.quotation.Quote;

public interface OnQuoteListener {
    void onNewQuote(Quote quote);
}
