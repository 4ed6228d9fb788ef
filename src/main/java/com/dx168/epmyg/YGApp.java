package com.dx168.epmyg;

import com.dx168.framework.app.DXApplication;
import com.dx168.framework.utils.ACache;

/**
 * The app's Application: the process-wide instance and its disk cache.
 */
public class YGApp extends DXApplication {

    private static YGApp instance;

    private ACache aCache;

    public static YGApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        instance = this;
        aCache = ACache.get(this);
        super.onCreate();
    }

    public ACache getACache() {
        return aCache;
    }
}
