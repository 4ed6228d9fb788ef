/*
 * Hands out one shared QuoteDataProvider per category and line type, cached in a static concurrent
 * map keyed by categoryId plus the line type's value. K-line and tj types map to
 * KlineDataProvider, the average-line types map to AvgDataProvider, and any other type throws.
 */
package com.nortevio.chart.dataProvider;

import com.nortevio.chart.model.LineType;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class QuoteDataProviderFactory {
    private static ConcurrentMap<String, QuoteDataProvider> dataProviderCache = new ConcurrentHashMap<String, QuoteDataProvider>(60);

    public static QuoteDataProvider getDataProvider(String categoryId, LineType lineType) {
        // tj is served by the same cached provider as tj60m, so both share one series.
        if (lineType == LineType.tj) {
            lineType = LineType.tj60m;
        }
        final String key = getKey(categoryId, lineType);
        QuoteDataProvider quoteDataProvider = dataProviderCache.get(key);
        if (quoteDataProvider != null) {
            return quoteDataProvider;
        }

        QuoteDataProvider newValue=null;
        switch (lineType) {
            case k5m:
            case k15m:
            case k30m:
            case k60m:
            case k120m:
            case k180m:
            case k240m:
            case k1d:
            case k1w:
            case k1M:
            case tj60m:
            case tj180m:
            case tj240m:
            case by:
                newValue =  new KlineDataProvider(categoryId, lineType);
                break;
            case avg:
            case avg2d:
                newValue = new AvgDataProvider(categoryId,lineType);
                break;
            default:
                throw new IllegalArgumentException("===DataProviderFactory do not support the lineType: " + lineType);
        }

        // Two threads that miss at once may each build a provider; putIfAbsent keeps the one
        // stored first and both callers return it, so the other instance is dropped.
        quoteDataProvider = dataProviderCache.putIfAbsent(key, newValue);
        if (quoteDataProvider == null) {
            quoteDataProvider = newValue;
        }
        return quoteDataProvider;
    }


    private static String getKey(String categoryId, LineType lineType) {
        return categoryId + "." + lineType.value;
    }

}
