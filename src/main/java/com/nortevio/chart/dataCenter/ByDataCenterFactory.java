/*
 * Hands out one ByDataCenter per category and line type, keyed as categoryId, a dot, then
 * lineType.value, from a FixedSizeCache built with size 10, so calls for the same pair share one
 * inFetchNormal flag and subscription.
 */
package com.nortevio.chart.dataCenter;

import com.nortevio.chart.model.LineType;
import com.nortevio.chart.util.FixedSizeCache;

public class ByDataCenterFactory {
    private static FixedSizeCache<String, ByDataCenter> byDataCenterCache = new FixedSizeCache<String, ByDataCenter>(10);

    public static ByDataCenter get(String categoryId, LineType lineType) {
        String key = getKey(categoryId, lineType);
        ByDataCenter byDataCenter = byDataCenterCache.get(key);
        if (byDataCenter == null) {
            ByDataCenter newByDataCenter = new ByDataCenter(categoryId, lineType);
            byDataCenter = byDataCenterCache.put(key, newByDataCenter);
        }
        return byDataCenter;
    }

    private static String getKey(String categoryId, LineType lineType) {
        return categoryId + "." + lineType.value;
    }
}
