/*
 * Shared caching logic for index lines. A subclass's full computation fills indexData and tags it
 * with its categoryId and lineType, and every read or update checks that tag through isComputed.
 * updateLatest computes values for candles beyond the cached length through the range hook.
 * updateLatestQuotePrice recomputes only the last candle into latestQuotePrice, which getLine adds
 * as one extra point to copies of the lines without storing it.
 */
package com.nortevio.chart.index;

import com.nortevio.chart.model.LineType;
import com.nortevio.chart.model.QuoteData;
import com.google.common.base.Function;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class IndexLineBase implements IndexLine {
    protected IndexConfig indexConfig;
    protected List<IndexLineData> indexData;
    protected String categoryId;
    protected LineType lineType;
    protected float[] latestQuotePrice;

    public IndexLineBase(IndexConfig indexConfig) {
        this.indexConfig = indexConfig;
    }

    @Override
    public final List<IndexLineData> getLine(String categoryId, LineType lineType) {
        List<IndexLineData> ret = null;
        // Returns null rather than an empty list when nothing matching the requested category and
        // line type has been computed.
        if (!isComputed(categoryId, lineType)) return ret;
        ret = new ArrayList<>();
        // Reads from local copies of latestQuotePrice and the line list, so reassigning those
        // fields during the loop does not affect the result.
        float[] latestQuotePrice = copyLatestQuotePrice();
        List<IndexLineData> indexData = new ArrayList<>(this.indexData);
        int size = indexData.size();
        for (int i = 0; i < size ; i++) {
            IndexLineData lineData = indexData.get(i);
            IndexLineData newLineData;
            if (null == latestQuotePrice || latestQuotePrice.length == 0) {
                newLineData = lineData.copy();
            } else {
                // latestQuotePrice[i] belongs to line i, so subclasses must fill it in the same
                // order as indexData.
                newLineData = lineData.copyAndAdd(latestQuotePrice[i]);
            }
            ret.add(newLineData);
        }
        return ret;
    }

    private float[] copyLatestQuotePrice() {
        return null == latestQuotePrice || latestQuotePrice.length == 0 ? latestQuotePrice:
                Arrays.copyOf(latestQuotePrice, latestQuotePrice.length);
    }

    @Override
    public final boolean isComputed(String categoryId, LineType lineType) {
        return null != categoryId && null != this.categoryId && categoryId.equals(this.categoryId) &&
                this.lineType == lineType && null != indexData;
    }

    @Override
    public final void updateLatest(String categoryId, LineType lineType, List<QuoteData> data) {
        boolean needUpdateLatest = isNeedUpdateLatest(categoryId, lineType, data);
        if (needUpdateLatest) {
            // The first line's length counts the candles already covered, so the range hook
            // computes only the new ones. Example: 100 cached values and 103 candles give from 100
            // and to 103.
            int from = indexData.get(0).data.length;
            int to = data.size();
            computeIndexData(data, from, to);
        }
    }

    private boolean isNeedUpdateLatest(String categoryId, LineType lineType, List<QuoteData> data) {
        // Runs only when data has grown past the cached length; data of equal or shorter length is
        // ignored.
        return isComputed(categoryId, lineType) && !indexData.isEmpty() &&
                null != data && data.size() > indexData.get(0).data.length;
    }

    @Override
    public final void clear() {
        indexData = null;
        latestQuotePrice = null;
    }

    @Override
    public final int[] getIndexValues() {
        // EmptyIndexLine passes a null config and so receives an empty array here.
        return null == indexConfig ? new int[]{}:indexConfig.getIndexValues();
    }


    @Override
    public final void updateLatestQuotePrice(String categoryId, LineType lineType, List<QuoteData> data) {
        boolean needUpdateLatest = isNeedUpdateLatest(categoryId, lineType, data);
        if (needUpdateLatest) {
            // Cleared first, so a subclass hook that computes nothing leaves no stale quote value
            // behind.
            latestQuotePrice = null;
            // A one-candle range that covers only the last element of data.
            int from = data.size() - 1;
            int to = data.size();
            computeIndexDataOfQuotePrice(data, from, to);
        }
    }

    @Override
    public void clearLatestQuotePrice() {
        latestQuotePrice = null;
    }

    /**
     * Extracts one float per candle; function must not return null, because each result is unboxed
     * into a primitive array.
     */
    public static float[] pickAttribute(List<QuoteData> data, Function<QuoteData, Float> function) {
        int size = data.size();
        float[] closes = new float[size];
        for (int i = 0; i < size; i++) {
            closes[i] = function.apply(data.get(i));
        }
        return closes;
    }

    /**
     * 增量计算指数数据
     *
     * @param data
     */
    protected abstract void computeIndexData(List<QuoteData> data, int from, int to);
    /**
     * 增量计算指数数据，最新报价产生的
     *
     * @param data
     */
    protected abstract void computeIndexDataOfQuotePrice(List<QuoteData> data, int from, int to);

}
