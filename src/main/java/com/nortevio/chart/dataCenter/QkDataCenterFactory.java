/*
 * Hands out one shared QkDataCenter per category, line type and index name, held in a
 * FixedSizeCache of capacity ten. It creates a QkLineDataCenter for "QK" and a QkTuDataCenter for
 * "QKT". Other index names get null, so callers must check the result.
 */
package com.nortevio.chart.dataCenter;

import android.support.annotation.Nullable;
import android.util.Log;

import com.nortevio.chart.model.LineType;
import com.nortevio.chart.util.FixedSizeCache;

public class QkDataCenterFactory {

    private static final String TAG = "QkDataCenterFactory";
    private static FixedSizeCache<String, QkDataCenter> qkDataCenterCache = new FixedSizeCache<String, QkDataCenter>(10);

    @Nullable
    public static QkDataCenter get(String categoryId, LineType lineType, String indexName) {
        // Key example: categoryId "A", lineType.value "v", index "QK" gives "A.v.QK".
        String key = getKey(categoryId, lineType, indexName);
        QkDataCenter qkDataCenter = qkDataCenterCache.get(key);
        if (qkDataCenter == null) {
            // A String switch on a null indexName throws NullPointerException.
            switch (indexName) {
                case "QK":
                    qkDataCenter = qkDataCenterCache.put(key, new QkLineDataCenter(categoryId, lineType, indexName));
                    break;
                case "QKT":
                    qkDataCenter = qkDataCenterCache.put(key, new QkTuDataCenter(categoryId, lineType, indexName));
                    break;
                default:
                    // Unsupported names are logged and not cached, so every such call reaches this
                    // branch again.
                    Log.e(TAG, "QkDataCenterFactory do not support the indexName:" + indexName);
                    return null;
            }
        }
        return qkDataCenter;
    }

    private static String getKey(String categoryId, LineType lineType, String indexName) {
        return categoryId + "." + lineType.value + "." + indexName;
    }

}
