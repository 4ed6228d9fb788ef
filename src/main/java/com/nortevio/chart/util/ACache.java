/*
 * A static forwarder without state; the private constructor blocks instances, and get returns the
 * framework cache's result.
 */
package com.nortevio.chart.util;

import android.content.Context;

/**
 * The chart's name for the framework's file cache: the same store, shared with the app.
 */
public final class ACache {

    private ACache() {
    }

    public static com.dx168.framework.utils.ACache get(Context context) {
        return com.dx168.framework.utils.ACache.get(context);
    }
}
