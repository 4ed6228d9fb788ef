/*
 * Wraps a list of MarketQuote entries on BaseResponse; the list starts empty, and setQuotes stores
 * the caller's list by reference.
 */
package com.midalin.core.model.http;

import java.util.ArrayList;
import java.util.List;

public class QuoteList extends BaseResponse {
    private List<MarketQuote> quotes = new ArrayList<>();

    public List<MarketQuote> getQuotes() {
        return quotes;
    }

    public void setQuotes(List<MarketQuote> quotes) {
        this.quotes = quotes;
    }
}
