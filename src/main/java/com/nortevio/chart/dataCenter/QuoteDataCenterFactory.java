/*
 * Returns one QuoteDataCenter per category and line type, choosing the subclass by line type. It
 * keeps them by weak reference in a cache built with 60 entries, so a center is reused while
 * something else still holds it.
 */
package com.nortevio.chart.dataCenter;

import com.nortevio.chart.model.LineType;
import com.nortevio.chart.util.FixedSizeCache;

import java.lang.ref.WeakReference;

public class QuoteDataCenterFactory {

    /**
     * Weak values leave the centers free to be collected; a collected one is created anew on the
     * next lookup.
     */
    private static FixedSizeCache<String, WeakReference<QuoteDataCenter>> dataCenterCache = new FixedSizeCache<>(60);

    public static QuoteDataCenter getDataCenter(String categoryId, LineType lineType) {
        // tj is turned into tj60m before the key is built, so both share one center and its line
        // type is tj60m.
        if (lineType == LineType.tj) {
            lineType = LineType.tj60m;
        }
        QuoteDataCenter quoteDataCenter;

        String key = getKey(categoryId, lineType);
        // Checks both that an entry exists and that its center has not been collected.
        if (dataCenterCache.get(key) != null && dataCenterCache.get(key).get() != null) {
            quoteDataCenter = dataCenterCache.get(key).get();
            return quoteDataCenter;
        }
        switch (lineType) {
            case by:
            case k5m:
            case k15m:
            case k30m:
            case k60m:
            case k120m:
            case k180m:
            case k240m:
            case tj240m:
            case tj180m:
            case tj60m:
                quoteDataCenter = new MkQuoteDataCenter(categoryId, lineType);
                break;
            case k1d:
                quoteDataCenter = new DkQuoteDataCenter(categoryId, lineType);
                break;
            case k1w:
                quoteDataCenter = new K1wQuoteDataCenter(categoryId, lineType);
                break;
            case k1M:
                quoteDataCenter = new K1MQuoteDataCenter(categoryId, lineType);
                break;
            case avg:
                quoteDataCenter = new AvgQuoteDataCenter(categoryId, lineType);
                break;
            case avg2d:
                quoteDataCenter = new Avg2DQuoteDataCenter(categoryId, lineType);
                break;
            // Unlisted line types throw, and nothing is cached for them.
            default:
                throw new IllegalArgumentException("===DataCenterFactory do not support the lineType: " + lineType);
        }
        dataCenterCache.put(key, new WeakReference<>(quoteDataCenter));
        return quoteDataCenter;
    }

    /**
     * The category id, a dot, then the line type's value; for category "A" that is "A." followed
     * by that value.
     */
    private static String getKey(String categoryId, LineType lineType) {
        return categoryId + "." + lineType.value;
    }
}
