/*
 * A named watchlist of WatchlistQuote rows on BaseResponse; the list starts empty and setQuotes
 * stores the caller's list by reference.
 */
package com.midalin.core.model.http;

import java.util.ArrayList;
import java.util.List;

public class Watchlist extends BaseResponse {
    private String id;
    private String name;
    private List<WatchlistQuote> quotes = new ArrayList<>();

    /**
     * Empties the current list in place, so a list earlier passed to setQuotes is cleared as well.
     */
    public void clearQuotes() {
        quotes.clear();
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setQuotes(List<WatchlistQuote> quotes) {
        this.quotes = quotes;
    }

    public List<WatchlistQuote> getQuotes() {
        return quotes;
    }

    public void setId(String id) {
        this.id = id;
    }
}
