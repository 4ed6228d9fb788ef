/*
 * Keeps the latest Quote2 for each listing, grouped by market id in nested concurrent maps.
 * putQuote files each quote under its own market id and listing id. getQuote picks the market key
 * from AppConfig, depending on whether AppCache's ResponseData reports success, and then looks the
 * listing up under that key. updateTime keeps the highest time it has been given.
 */
package com.midalin.core.model.http;

import com.midalin.core.model.cache.AppCache;
import com.midalin.core.utils.AppConfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public  class QuoteCache extends BaseResponse {
    /**
     * The outer key is the market id and the inner key the listing id; ConcurrentHashMap rejects
     * null keys, so either id being null throws NullPointerException.
     */
    private Map<String, Map<String, Quote2>> quotesByMarket = new ConcurrentHashMap<>();
    private volatile long lastUpdate = 0;

    public QuoteCache() {

    }

    public Quote2 getQuote(String listingId) {
        Quote2 quote = null;
        // With a successful session the lookup uses AppConfig.channelId, otherwise
        // AppConfig.appId; a quote filed under any other market id is never returned here, and an
        // unknown listing yields null.
        if (AppCache.getInstance().getQuoteCache().isSuccess()) {
            if (quotesByMarket.get(AppConfig.channelId) != null) {
                quote = quotesByMarket.get(AppConfig.channelId).get(listingId);
            }

        } else {
            if (quotesByMarket.get(AppConfig.appId) != null) {
                quote = quotesByMarket.get(AppConfig.appId).get(listingId);
            }
        }
        return quote;
    }

    /**
     * The same lookup as getQuote, under the name the screens use.
     */
    public Quote2 findQuote(String listingId) {
        return getQuote(listingId);
    }

    public void putQuote(Quote2 quote) {
        // Creates the inner map the first time a market id appears; a later quote for the same
        // listing replaces the earlier one.
        if (quotesByMarket.get(quote.getMarketId()) == null) {
            Map<String, Quote2> map = new ConcurrentHashMap<>();
            quotesByMarket.put(quote.getMarketId(), map);
        }

        quotesByMarket.get(quote.getMarketId()).put(quote.getListingId(), quote);
    }

    public synchronized void updateTime(long time) {
        // Ignores a time older than the stored one: with 200 stored, a call with 150 keeps 200 and
        // a call with 250 stores 250.
        if (lastUpdate <= time) {
            this.lastUpdate = time;
        }
    }

}
