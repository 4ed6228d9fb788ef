/*
 * Static registry that maps index name constants to shared objects. One map holds the IndexConfig
 * singletons and the other holds one IndexLine instance per name. Both maps are built once when
 * the class initializes and cannot be changed, so every caller gets the same line object for a
 * name and shares its cached computed data. QK, QKT and CALENDAR are in neither map, so lookups
 * for them return null.
 */
package com.nortevio.chart.index;

import com.google.common.collect.ImmutableMap;

import java.util.Set;

public class IndexFactory {
    public static final String INDEX_MA = "MA";
    public static final String INDEX_BOLL = "BOLL";
    public static final String INDEX_MACD = "MACD";
    public static final String INDEX_KDJ = "KDJ";
    public static final String INDEX_RSI = "RSI";
    public static final String INDEX_BIAS = "BIAS";
    public static final String INDEX_VOLUME = "VOLUME";
    public static final String INDEX_BY = "BY";//买卖
    public static final String INDEX_TJ = "TJ";//统计
    public static final String INDEX_EMPTY = "EMPTY";
    public static final String INDEX_QK = "QK";//切空
    public static final String INDEX_QKT = "QKT";//切空图
    public static final String INDEX_CALENDAR = "CALENDAR";//财经日历

    private static ImmutableMap<String, IndexConfig> indexConfigs = new ImmutableMap.Builder<String, IndexConfig>()
            .put(INDEX_MA, MaConfig.getInstance())
            .put(INDEX_BOLL, BollConfig.getInstance())
            .put(INDEX_MACD, MacdConfig.getInstance())
            .put(INDEX_KDJ, KdjConfig.getInstance())
            .put(INDEX_RSI, RsiConfig.getInstance())
            .put(INDEX_BIAS, BiasConfig.getInstance()).build();
    /**
     * VOLUME, TJ, BY and EMPTY have line entries but no config entries, so isValidIndexLine can be
     * true while getIndexConfig returns null for the same name.
     */
    private static ImmutableMap<String, IndexLine> indexLines = new ImmutableMap.Builder<String, IndexLine>()
            .put(INDEX_MA, new MA())
            .put(INDEX_BOLL, new BOLL())
            .put(INDEX_MACD, new MACD())
            .put(INDEX_KDJ, new KDJ())
            .put(INDEX_RSI, new RSI())
            .put(INDEX_BIAS, new BIAS())
            .put(INDEX_TJ, new TJ())
            .put(INDEX_BY, new BY())
            .put(INDEX_VOLUME, new VOLUME())
            .put(INDEX_EMPTY, new EmptyIndexLine()).build();

    /**
     * Returns null for any name that has no config entry.
     */
    public static IndexConfig getIndexConfig(String indexName) {
        return indexConfigs.get(indexName);
    }

    public static IndexLine getIndexLine(String indexName) {
        return indexLines.get(indexName);
    }

    public static boolean isValidIndexConfig(String indexName) {
        return indexConfigs.containsKey(indexName);
    }

    public static boolean isValidIndexLine(String indexName) {
        return indexLines.containsKey(indexName);
    }

    /**
     * Returns the immutable map's key set, which callers cannot modify and which iterates in
     * insertion order.
     */
    public static Set<String> getLineIndexNames() {
        return indexLines.keySet();
    }

}
