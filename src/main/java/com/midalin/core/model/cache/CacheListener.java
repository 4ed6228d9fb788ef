/*
 * Callback contract for cache resets and updates, plus a query for the cache's size.
 */
package com.midalin.core.model.cache;

public interface CacheListener {

    abstract public void onCacheReset();

    abstract public int getCacheSize();

    abstract public void onCacheUpdate();

}
