/*
 * Binds one listener to a tag and a set of category ids. Quotes are forwarded only while both
 * resume flags are true and the quote's category id is in the set.
 */
package com.dx168.quote.core;

import com.nortevio.quotation.Quote;

import java.util.Map;
import java.util.Set;

class QuoteContext {
    public Set<String> categoryIdSet;
    public OnQuoteListener listener;
    public Object tag;
    public boolean resume = true;
    public boolean listenerResume = true;

    public QuoteContext(Object tag, Set<String> categoryIdSet, OnQuoteListener listener) {
        this.tag = tag;
        this.categoryIdSet = categoryIdSet;
        this.listener = listener;
    }

    /**
     * categoryIdSet must be non-null here, and quote.category is dereferenced as well.
     */
    public void callback(Quote quote) {
        if (quote != null && listener != null && resume && listenerResume
                && categoryIdSet.contains(quote.category.id)) {
            listener.onNewQuote(quote);
        }
    }

    /**
     * Map keys pick the candidates, but each quote must still pass the single-quote checks,
     * including a check on its own category id.
     */
    public void callback(Map<String, Quote> quoteMap) {
        if (quoteMap != null && listener != null && resume && listenerResume) {
            for (String categoryId : categoryIdSet) {
                Quote quote = quoteMap.get(categoryId);
                if (quote != null) {
                    callback(quote);
                }
            }
        }
    }
}
