/*
 * Caches one QkDataProvider per category, line type and index name, under
 * "category.lineTypeValue.indexName".
 */
package com.nortevio.chart.dataProvider;

import com.nortevio.chart.model.LineType;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class QkDataProviderFactory {
    private static ConcurrentMap<String, QkDataProvider> qkDataProviderCache = new ConcurrentHashMap<>();
    public static QkDataProvider get(String categoryId, LineType lineType, String indexName) {
        String key = getKey(categoryId, lineType, indexName);
        QkDataProvider qkDataProvider;
        qkDataProvider = qkDataProviderCache.get(key);
        if (qkDataProvider != null) {
            return qkDataProvider;
        }

        // "QK" builds a QkLineDataProvider and "QKT" a QkTuDataProvider; any other name throws
        // IllegalArgumentException before anything is cached. A null indexName makes the string
        // switch throw NullPointerException.
        switch (indexName) {
            case "QK":
                qkDataProvider = new QkLineDataProvider();
                break;
            case "QKT":
                qkDataProvider = new QkTuDataProvider();
                break;

            default:
                throw new IllegalArgumentException("QkDataProviderFactor do not support the index:" + indexName);
        }

        // If another thread cached a provider first, that one is returned, so each key maps to a
        // single shared instance.
        QkDataProvider oldValue = qkDataProviderCache.putIfAbsent(key, qkDataProvider);
        if (oldValue == null) {
            return qkDataProvider;
        } else {
            return oldValue;
        }
    }

    private static String getKey(String category, LineType lineType, String indexName) {
        return category + "." + lineType.value + "." + indexName;
    }
}
