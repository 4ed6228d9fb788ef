/*
 * Gives the holding detail screen its two reads from AppCache through a single eager instance.
 */
package com.midalin.core.model.cache;

import com.midalin.core.model.http.HoldingDetailList;
import com.midalin.core.model.http.SessionCache;

/**
 * What the holding detail screen reads of the module's cache: the held positions of the last
 * holding detail query and the goods dictionary, both kept by AppCache.
 */
public class CacheManager {

    private static final CacheManager INSTANCE = new CacheManager();

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    public HoldingDetailList getHoldingDetailList() {
        // Wraps AppCache's current quote section in a new HoldingDetailList on every call, so each
        // call reflects whatever section is cached at that moment.
        return new HoldingDetailList(AppCache.getInstance().getQuoteSection());
    }

    public SessionCache getCommodityData() {
        return AppCache.getInstance().getAccountCache();
    }
}
