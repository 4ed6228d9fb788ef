/*
 * Computes two relative strength index lines from closing prices, RSI1 with the first configured
 * period and RSI2 with the second. Each close-to-close move is split into a gain and a loss,
 * averaged plainly over the first n moves, then smoothed bar by bar. A full rebuild replaces both
 * lines. An incremental run over [fromIndex, toIndex) continues from the averages kept in the four
 * LastAvg fields. Only full and cached runs update those fields, so the live-quote path leaves
 * them as they were.
 */
package com.nortevio.chart.index;

import android.graphics.Color;

import com.nortevio.chart.model.LineType;
import com.nortevio.chart.model.QuoteData;

import java.util.ArrayList;
import java.util.List;

public class RSI extends IndexLineBase {
    private static final int RSI_N_INDEX = 0;
    private static final int RSI_M_INDEX = 1;
    private static final int[] LINE_COLORS = {Color.parseColor("#ff18cdf7"), Color.parseColor("#ffff5fe0")};
    private static final String[] LINE_NAMES = {"RSI1", "RSI2"};

    /**
     * Gain and loss averages at the last bar of the latest full or cached run, one pair per
     * period; they stay NaN until such a run.
     */
    private LastAvg lastUpAvgN = new LastAvg();
    private LastAvg lastDownAvgN = new LastAvg();
    private LastAvg lastUpAvgM = new LastAvg();
    private LastAvg lastDownAvgM = new LastAvg();

    public RSI() {
        super(RsiConfig.getInstance());
    }

    /**
     * Computes a live-quote value with cached set to false, so repeated calls for the same bar
     * start from the same stored averages; only element 0 of each line, the bar at fromIndex, is
     * kept.
     */
    @Override
    public void computeIndexDataOfQuotePrice(List<QuoteData> dataList, int fromIndex, int toIndex) {
        List<float[]> indexData = commonComputeIndexData(dataList, fromIndex, toIndex, false);
        latestQuotePrice = new float[LINE_NAMES.length];
        latestQuotePrice[RSI_N_INDEX] = indexData.get(0)[0];
        latestQuotePrice[RSI_M_INDEX] = indexData.get(1)[0];
    }

    @Override
    protected void computeIndexData(List<QuoteData> dataList, int fromIndex, int toIndex) {
        List<float[]> indexData = commonComputeIndexData(dataList, fromIndex, toIndex, true);
        this.indexData.get(RSI_N_INDEX).addLatest(indexData.get(0));
        this.indexData.get(RSI_M_INDEX).addLatest(indexData.get(1));
    }

    private List<float[]> commonComputeIndexData(List<QuoteData> dataList, int fromIndex, int toIndex, boolean cached) {
        int[] indexValues = getIndexValues();
        int n = indexValues[RSI_N_INDEX];
        int m = indexValues[RSI_M_INDEX];

        // Moves are computed over the whole list because the seed and each bar's move are read by
        // absolute position, not by position within the range.
        float[] up = new float[dataList.size()];
        float[] down = new float[dataList.size()];
        computeUpDown(up, down, dataList);

        float[] rsi_n = computeRSI(n, up, down, fromIndex, toIndex, lastUpAvgN, lastDownAvgN, cached);
        float[] rsi_m = computeRSI(m, up, down, fromIndex, toIndex, lastUpAvgM, lastDownAvgM, cached);

        List<float[]> dataLines = new ArrayList<>(LINE_NAMES.length);
        dataLines.add(RSI_N_INDEX, rsi_n);
        dataLines.add(RSI_M_INDEX, rsi_m);
        return dataLines;
    }

    private float[] computeRSI(int n, float[] up, float[] down, int fromIndex, int toIndex, LastAvg lastUpAvg,
                               LastAvg lastDownAvg, boolean cached) {
        int realLength = toIndex - fromIndex;
        float[] upAvg = new float[realLength];
        float[] downAvg = new float[realLength];
        float[] rsi = new float[realLength];
        // Output arrays start at fromIndex, so idx runs fromIndex behind i.
        int idx = 0;
        for (int i = fromIndex; i < toIndex; i++) {
            if (i < n) {
                upAvg[idx] = Float.NaN;
                downAvg[idx] = Float.NaN;
                rsi[idx] = Float.NaN;
            } else {
                if (i == n) {
                    // The seed is a plain mean: for n = 12, up[1] through up[12] are summed and
                    // divided by 12.
                    upAvg[idx] = computeAvg(up, 1, n + 1, n);
                    downAvg[idx] = computeAvg(down, 1, n + 1, n);
                }
                if (i >= n + 1) {
                    float preUpAvg;
                    float preDownAvg;
                    // When the range starts past the seed bar, the previous average is not in this
                    // run's arrays, so the stored one stands for bar fromIndex - 1; it only
                    // matches if a cached run ended exactly there.
                    if (i == fromIndex && fromIndex > n) {
                        preUpAvg = lastUpAvg.value;
                        preDownAvg = lastDownAvg.value;
                    } else {
                        preUpAvg = upAvg[idx - 1];
                        preDownAvg = downAvg[idx - 1];
                    }
                    // Smoothing with weight 1/n: for n = 12, a previous average of 0.5 and a gain
                    // of 1.7 give (11 * 0.5 + 1.7) / 12 = 0.6.
                    upAvg[idx] = ((n - 1) * preUpAvg + up[i]) / n;
                    downAvg[idx] = ((n - 1) * preDownAvg + down[i]) / n;
                }
                if (i >= n) {
                    // Gains as a share of all movement: averages of 0.6 up and 0.2 down give 60 /
                    // 0.8 = 75, and two zero averages give 0/0, which is NaN.
                    rsi[idx] = (upAvg[idx] * 100.0f / (upAvg[idx] + downAvg[idx]));
                }
            }
            idx++;
        }
        if (cached) {
            int lastAvgIndex = upAvg.length - 1;
            lastUpAvg.value = upAvg[lastAvgIndex];
            lastDownAvg.value = downAvg[lastAvgIndex];
        }
        return rsi;
    }

    @Override
    public void computeIndexData(List<QuoteData> data, String categoryId, LineType lineType) {
        boolean isEmptyData = data == null || data.isEmpty();
        if (isEmptyData) {
            return;
        }
        int[] indexValues = getIndexValues();

        int length = data.size();
        final int rsi_n = indexValues[RSI_N_INDEX];
        final int rsi_m = indexValues[RSI_M_INDEX];
        // At least max(n, m) + 1 bars are needed so that seed bar n exists for both periods; with
        // fewer, the previous lines, categoryId and lineType stay as they were.
        if (length <= Math.max(rsi_n, rsi_m)) {
            return;
        }

        // UpAvg = (N-1)/N * PreUpAvg + 1/N * Up
        // DownAvg = (N-1)/N * PreDownAvg + 1/N * Down
        // RSI N = UpAvg_N / (UpAvg_N + DownAvg_N) * 100
        // Up I = MAX(close_i-close_i-1, 0)
        // Down I = MAX(close_i-1-close_i, 0)
        float[] up = new float[length];
        float[] down = new float[length];
        computeUpDown(up, down, data);

        float[] rsi_n_result = computeRSI(rsi_n, up, down, lastUpAvgN, lastDownAvgN);
        float[] rsi_m_result = computeRSI(rsi_m, up, down, lastUpAvgM, lastDownAvgM);

        List<IndexLineData> dataLines = new ArrayList<>();
        dataLines.add(new IndexLineData(LINE_NAMES[RSI_N_INDEX], rsi_n_result, LINE_COLORS[RSI_N_INDEX]));
        dataLines.add(new IndexLineData(LINE_NAMES[RSI_M_INDEX], rsi_m_result, LINE_COLORS[RSI_M_INDEX]));
        this.categoryId = categoryId;
        this.lineType = lineType;
        indexData = dataLines;
    }

    /**
     * Bar 0 has no previous close, so both series start with NaN; closes of 10 then 9.5 give up 0
     * and down 0.5.
     */
    private void computeUpDown(float[] up, float[] down, List<QuoteData> data) {
        int length = data.size();
        for (int i = 0; i < length; i++) {
            if (i == 0) {
                up[i] = Float.NaN;
                down[i] = Float.NaN;
            } else {
                float curClose = data.get(i).close;
                float preClose = data.get(i - 1).close;
                up[i] = Math.max(curClose - preClose, 0f);
                down[i] = Math.max(preClose - curClose, 0f);
            }
        }
    }

    /**
     * Applies the same seed and smoothing as the ranged version over the whole array, and always
     * stores the final averages as the start point for later incremental runs.
     */
    private float[] computeRSI(int n, float[] up, float[] down, LastAvg lastUpAvg, LastAvg lastDownAvg) {
        int length = up.length;
        float[] upAvg = new float[length];
        float[] downAvg = new float[length];
        float[] rsi = new float[length];
        for (int i = 0; i < length; i++) {
            if (i < n) {
                upAvg[i] = Float.NaN;
                downAvg[i] = Float.NaN;
                rsi[i] = Float.NaN;
                continue;
            }
            if (i == n) {
                upAvg[i] = computeAvg(up, 1, n + 1, n);
                downAvg[i] = computeAvg(down, 1, n + 1, n);
            }
            if (i >= n + 1) {
                upAvg[i] = ((n - 1) * upAvg[i - 1] + up[i]) / n;
                downAvg[i] = ((n - 1) * downAvg[i - 1] + down[i]) / n;
            }
            if (i >= n) {
                rsi[i] = (upAvg[i] * 100.0f / (upAvg[i] + downAvg[i]));
            }
        }
        int lastAvgIndex = upAvg.length - 1;
        lastUpAvg.value = upAvg[lastAvgIndex];
        lastDownAvg.value = downAvg[lastAvgIndex];
        return rsi;
    }

    /**
     * Sums [startIndex, lastIndex) with NaN counted as zero, then divides by denominator rather
     * than by the number of items summed.
     */
    private float computeAvg(float[] array, int startIndex, int lastIndex, int denominator) {
        float sum = 0f;
        for (int i = startIndex; i < lastIndex; i++) {
            sum += Float.isNaN(array[i]) ? 0f : array[i];
        }
        return sum / denominator;
    }

    /**
     * Mutable box so computeRSI can write a result back into the field it was handed.
     */
    class LastAvg {
        public float value = Float.NaN;
    }
}
