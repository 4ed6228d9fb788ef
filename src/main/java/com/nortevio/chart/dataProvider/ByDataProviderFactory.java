/*
 * Gives one ByDataProvider per category and line type, cached in a static concurrent map under
 * "category.lineTypeValue". On a miss, putIfAbsent settles races: two threads may each build a
 * provider, but both get back the first one stored.
 */
package com.nortevio.chart.dataProvider;

import com.nortevio.chart.model.LineType;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class ByDataProviderFactory {
    private static ConcurrentMap<String, ByDataProvider> byDataProviderCache = new ConcurrentHashMap<>();

    public static ByDataProvider get(String categoryId, LineType lineType) {
        String key = getKey(categoryId, lineType);
        ByDataProvider byDataProvider;
        byDataProvider = byDataProviderCache.get(key);
        if (byDataProvider != null) {
            return byDataProvider;
        }
        byDataProvider = new ByDataProvider();
        ByDataProvider oldValue = byDataProviderCache.putIfAbsent(key, byDataProvider);
        if (oldValue == null) {
            return byDataProvider;
        }
        return oldValue;
    }

    private static String getKey(String category, LineType lineType) {
        return category + "." + lineType.value;
    }
}
