/*
 * Forwards read access to the AppCache singleton under other names, each call fetching afresh from
 * AppCache.getInstance().
 */
package com.midalin.core.model.cache;

import com.midalin.core.model.http.ProductResponse;
import com.midalin.core.model.http.QuoteCache;
import com.midalin.core.model.http.QuoteSection;
import com.midalin.core.model.http.SessionCache;
import com.midalin.core.model.http.StatusResponse;
import com.midalin.core.model.http.StockQuoteCache;

import java.util.List;

/**
 * The view of AppCache that the profit calculator and the quote subscriptions read. It holds
 * nothing itself: every call goes to the AppCache singleton, so replaced caches are seen at once.
 */
public class DataCache {

    private static final DataCache instance = new DataCache();

    /**
     * The private constructor leaves the static instance as the only DataCache.
     */
    private DataCache() {
    }

    public static DataCache getInstance() {
        return instance;
    }

    /**
     * Returns whatever config response AppCache holds at call time.
     */
    public StatusResponse getConfigCache() {
        return AppCache.getInstance().getConfigCache();
    }

    /**
     * The holdings (holding_detail_query).
     */
    public QuoteSection getSession() {
        return AppCache.getInstance().getSession();
    }

    /**
     * The listings (listing_query).
     */
    public StockQuoteCache getClientInfo() {
        return AppCache.getInstance().getClientInfo();
    }

    /**
     * The goods dictionary (commodity_query_new).
     */
    public SessionCache getAccountCache() {
        return AppCache.getInstance().getAccountCache();
    }

    /**
     * The polled quotes.
     */
    public QuoteCache getTradeCache() {
        return AppCache.getInstance().getTradeCache();
    }

    /**
     * The firm's funds dictionary (firm_info_content).
     */
    public ProductResponse getMarketInfo() {
        return AppCache.getInstance().getMarketInfo();
    }

    /**
     * The listing ids, top listings first.
     */
    public List<String> getContractCodes() {
        // Calls getCodes on the listings directly, so it needs AppCache to hold listings when it
        // is called.
        return AppCache.getInstance().getClientInfo().getCodes();
    }
}
