/*
 * Eager singleton with no state of its own: getQuotes asks AppCache for its account cache on every
 * call and keeps nothing here.
 */
package com.midalin.core.model.cache;

import com.midalin.core.model.http.SessionCache;

/**
 * Where a listing's price pattern is looked up: the goods of the session, by commodity id.
 */
public class QuoteCache {

    private static final QuoteCache instance = new QuoteCache();

    private QuoteCache() {
    }

    public static QuoteCache getInstance() {
        return instance;
    }

    public SessionCache getQuotes() {
        return AppCache.getInstance().getAccountCache();
    }
}
