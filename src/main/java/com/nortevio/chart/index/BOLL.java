/*
 * Computes the three BOLL lines from closing prices, where n and m are the two BollConfig
 * parameters (26 and 2 by default). MID is the MA series for period n, and UP and DOWN lie m
 * deviations above and below it. The deviation at each candle is the root mean square distance of
 * the last n closes from that candle's MID value. The full computation stores the lines in UP,
 * MID, DOWN order. The incremental and quote-price paths rely on that order when they index
 * indexData and the result lists with UP_INDEX, MID_INDEX and DOWN_INDEX.
 */
package com.nortevio.chart.index;

import android.graphics.Color;

import com.nortevio.chart.model.LineType;
import com.nortevio.chart.model.QuoteData;
import com.nortevio.chart.util.IndexUtil;

import java.util.ArrayList;
import java.util.List;

public class BOLL extends IndexLineBase {
    private static final int UP_INDEX = 0;
    private static final int MID_INDEX = 1;
    private static final int DOWN_INDEX = 2;
    private static final int[] LINE_COLORS =
            new int[]{Color.parseColor("#ff18cdf7"), Color.parseColor("#ffff5fe0"), Color.parseColor("#ffeaa720")};
    private static final String[] LINE_NAMES = new String[]{"UP", "MID", "DOWN"};

    public BOLL() {
        super(BollConfig.getInstance());
    }

    @Override
    public void computeIndexDataOfQuotePrice(List<QuoteData> data, int from, int to) {
        List<float[]> result = commonComputeIndexData(data, from, to);
        // Keeps each line's value for the single latest candle, in the same order as indexData, so
        // getLine can append latestQuotePrice[i] to line i.
        latestQuotePrice = new float[LINE_NAMES.length];
        latestQuotePrice[UP_INDEX] = result.get(UP_INDEX)[0];
        latestQuotePrice[MID_INDEX] = result.get(MID_INDEX)[0];
        latestQuotePrice[DOWN_INDEX] = result.get(DOWN_INDEX)[0];
    }

    @Override
    public void computeIndexData(List<QuoteData> data, String categoryId, LineType lineType) {
        boolean isEmptyData = (data == null || data.isEmpty());
        if (isEmptyData) return;
        int[] indexValues = getIndexValues();
        int n = indexValues[0];
        int size = data.size();
        // Returns early when there are fewer than n candles, and existing cached state is left
        // untouched.
        if (n > size) return;
        int m =  indexValues[1];
        float[] ma = MA.computeIndexData(data, n);
        float[] md = computeMD(data, ma, n);
        float[] up = new float[size];
        float[] mid = new float[size];
        float[] down = new float[size];
        // The first n slots of each line are NaN. The full-length computeMD leaves those slots at
        // zero, and the loop below never reads them.
        IndexUtil.setNaN(up, 0, n);
        IndexUtil.setNaN(mid, 0, n);
        IndexUtil.setNaN(down, 0, n);
        for (int i = n; i < up.length; i++) {
            // Example: ma 100, md 1.5 and m 2 give UP 103, MID 100 and DOWN 97.
            up[i] = ma[i] + (md[i] * m);
            mid[i] =ma[i];
            down[i] = ma[i] - (md[i] * m);
        }
        List<IndexLineData> result = new ArrayList<>(LINE_NAMES.length);
        result.add(new IndexLineData(LINE_NAMES[UP_INDEX], up, LINE_COLORS[UP_INDEX]));
        result.add(new IndexLineData(LINE_NAMES[MID_INDEX], mid, LINE_COLORS[MID_INDEX]));
        result.add(new IndexLineData(LINE_NAMES[DOWN_INDEX], down, LINE_COLORS[DOWN_INDEX]));
        this.categoryId = categoryId;
        this.lineType = lineType;
        indexData = result;
    }

    @Override
    protected void computeIndexData(List<QuoteData> data, int from, int to) {
        List<float[]> result = commonComputeIndexData(data, from, to);
        indexData.get(UP_INDEX).addLatest(result.get(UP_INDEX));
        indexData.get(MID_INDEX).addLatest(result.get(MID_INDEX));
        indexData.get(DOWN_INDEX).addLatest(result.get(DOWN_INDEX));
    }

    /**
     * Range version used for incremental updates: arrays are indexed from zero at candle from, and
     * candles whose absolute index is below n become NaN in all three lines.
     */
    private List<float[]> commonComputeIndexData(List<QuoteData> data, int from, int to) {
        int[] indexValues = getIndexValues();
        int n = indexValues[0];
        int m =  indexValues[1];
        float[] ma = MA.computeIndexData(data, n, from, to);
        float[] md = computeMD(data, ma, n, from, to);
        int size = to - from;
        float[] up = new float[size];
        float[] mid = new float[size];
        float[] down = new float[size];
        for (int i = from, resIndex = 0; i < to; i++, resIndex++) {
            if (i < n) {
                up[resIndex] = Float.NaN;
                mid[resIndex] = Float.NaN;
                down[resIndex] = Float.NaN;
            } else {
                up[resIndex] = ma[resIndex] + (md[resIndex] * m);
                mid[resIndex] = ma[resIndex];
                down[resIndex] = ma[resIndex] - (md[resIndex] * m);
            }
        }
        // Calling add(index, element) in sequence on an empty list appends in order, so list
        // positions follow the UP, MID and DOWN constants.
        List<float[]> ret = new ArrayList<>(getIndexValues().length);
        ret.add(UP_INDEX, up);
        ret.add(MID_INDEX, mid);
        ret.add(DOWN_INDEX, down);
        return ret;
    }

    /**
     * For each candle in [from, to), averages the squared differences between the n closes ending
     * at that candle and ma[resIndex], then takes the square root. ma must be aligned with the
     * range, while closes are read from data by absolute index. Example: with n 2, closes 9 and
     * 11, and ma 10, the sum is 2 and the result is sqrt(1) = 1.
     */
    private float[] computeMD(List<QuoteData> data, float[] ma, int indexParameter, int from, int to) {
        float[] md = new float[to - from];
        for (int index = from, resIndex = 0; index < to; index++, resIndex++) {
            if (index < indexParameter) {
                md[resIndex] = Float.NaN;
                continue;
            }
            float summary = 0;
            for (int j = index - indexParameter + 1; j <= index; j++) {
                float diff = data.get(j).close - ma[resIndex];
                summary += Math.pow(diff, 2);
            }
            md[resIndex] = (float) Math.sqrt(summary / indexParameter);
        }
        return md;
    }

    /**
     * Full-length variant where slot i covers closes i-n+1 through i against ma[i], and slots
     * below n are left at zero.
     */
    private float[] computeMD(List<QuoteData> quoteDatas, float[] ma, int N) {

        float[] md = new float[quoteDatas.size()];
        for (int i = N; i < quoteDatas.size(); i++) {
            float summary = 0;
            for (int j = i - N + 1; j <= i; j++) {
                float diff = quoteDatas.get(j).close - ma[i];
                summary += Math.pow(diff, 2);
            }
            md[i] = (float) Math.sqrt(summary / N);
        }
        return md;
    }

}
