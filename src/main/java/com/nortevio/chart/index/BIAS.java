/*
 * Computes the BIAS line, where each candle from index n onward gets the percentage gap between
 * its close and the MA series value for period n, and n is the first BiasConfig parameter. The
 * full computeIndexData builds the series and tags it with the category and line type it was
 * computed for. The range overload appends values for newly added candles.
 * computeIndexDataOfQuotePrice keeps only the latest candle's value in latestQuotePrice.
 */
package com.nortevio.chart.index;

import android.graphics.Color;

import com.nortevio.chart.model.LineType;
import com.nortevio.chart.model.QuoteData;
import com.nortevio.chart.util.IndexUtil;

import java.util.ArrayList;
import java.util.List;

public class BIAS extends IndexLineBase {
    private static final int LINE_COLOR = Color.parseColor("#ff18cdf7");
    private static final String LINE_NAME = "BIAS";

    public BIAS() {
        super(BiasConfig.getInstance());
    }

    @Override
    public void computeIndexDataOfQuotePrice(List<QuoteData> data, int from, int to) {
        float[] bias = commonComputeIndexData(data, from, to);
        // Only the first slot is read, because updateLatestQuotePrice always passes a one-candle
        // range.
        latestQuotePrice = new float[1];
        latestQuotePrice[0] = bias[0];
    }

    @Override
    protected void computeIndexData(List<QuoteData> data, int from, int to) {
        float[] bias = commonComputeIndexData(data, from, to);
        indexData.get(0).addLatest(bias);
    }

    /**
     * Returns one value per candle in [from, to), indexed from zero, with cn aligned the same way.
     * Candles whose absolute index is below n get NaN, which matches the full computation.
     */
    private float[] commonComputeIndexData(List<QuoteData> data, int from, int to) {
        int n = getIndexValues()[0];
        float[] cn = MA.computeIndexData(data, n, from, to);
        float[] bias = new float[to - from];
        //BIAS（N）=（当日收盘价－N日平均收盘价）÷N日平均收盘价*100%
        for (int i = from, resIndex = 0; i < to; i++, resIndex++) {
            if (i < n) {
                bias[resIndex] = Float.NaN;
                continue;
            }
            float c = data.get(i).close;
            // Example: a close of 10.5 with cn 10 gives (10.5 - 10) / 10 * 100 = 5.
            bias[resIndex] = (c - cn[resIndex]) / cn[resIndex] * 100;
        }
        return bias;
    }


    @Override
    public void computeIndexData(List<QuoteData> data, String categoryId, LineType lineType) {
        boolean isEmptyData = (data == null || data.isEmpty());
        if (isEmptyData) return;
        int[] indexValues = getIndexValues();
        int n = indexValues[0];
        int size = data.size();
        // With fewer candles than n it returns early, and the previously cached indexData and tags
        // stay in place.
        if (size < n) return;
        float[] cn = MA.computeIndexData(data, n);
        float[] bias = new float[size];
        //BIAS（N）=（当日收盘价－N日平均收盘价）÷N日平均收盘价*100%
        IndexUtil.setNaN(bias, 0, n);
        for (int index = n; index < size; index++) {
            float c = data.get(index).close;
            bias[index] = (c - cn[index]) / cn[index] * 100;
        }
        List<IndexLineData> result = new ArrayList<>(1);
        result.add(new IndexLineData(LINE_NAME, bias, LINE_COLOR));
        this.categoryId = categoryId;
        this.lineType = lineType;
        indexData = result;
    }
}
