/*
 * Keeps a static map from an id, line type and index type key to the last CustomIndexConfig set
 * for it. Writes are package-private and arrive through ChartConfig; reads are public.
 */
package com.nortevio.chart.config;

import android.support.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

public class IndexConfigHelper {

    private static Map<String, CustomIndexConfig> indexConfigs = new HashMap<>();

    @Nullable
    public static CustomIndexConfig getIndexConfig(String sid, String lineType, String indexType) {
        String key = getKey(sid, lineType, indexType);
        return indexConfigs.get(key);
    }

    private static String getKey(String sid, String lineType, String indexType) {
        // Parts are joined with colons: sid s1, line type day and index MACD give s1:day:MACD, and
        // a null part becomes the text null.
        return sid + ":" +
                lineType + ":" + indexType;
    }

    static void setIndexConfig(CustomIndexConfig indexConfig) {
        if (indexConfig != null) {
            String key = getKey(indexConfig.id, indexConfig.lineType, indexConfig.indexType);
            indexConfigs.put(key, indexConfig);
        }
    }

    static void restIndexConfig() {
        indexConfigs.clear();
    }

}
