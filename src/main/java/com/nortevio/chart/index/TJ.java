/*
 * Builds five bands around a moving average MD of period n taken from TjConfig, two above it and
 * two below. Each band sits a fixed fraction away from MD, set by the four configured ratios. The
 * full rebuild replaces all five lines. The incremental path recomputes MD for [fromIndex,
 * toIndex) and then either appends the result or returns its first bar. No state is carried
 * between calls, since every band depends only on MD at the same bar.
 */
package com.nortevio.chart.index;

import android.graphics.Color;
import android.util.Log;

import com.nortevio.chart.model.LineType;
import com.nortevio.chart.model.QuoteData;
import com.nortevio.chart.util.IndexUtil;
import com.nortevio.chart.util.MathUtil;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class TJ extends IndexLineBase {
    private static final int UP2_INDEX = 0;                // 区间第二上限
    private static final int UP1_INDEX = 1;                // 区间第一上限
    private static final int MD_INDEX = 2;                // 中轨
    private static final int DN1_INDEX = 3;                // 区间第一下限
    private static final int DN2_INDEX = 4;                // 区间第二下限

    /**
     * Colors and names line up with the index constants above, and the line order in indexData
     * follows the same constants, which the incremental methods rely on.
     */
    private static final int[] LINE_COLORS =
            {Color.parseColor("#00d500"), Color.parseColor("#00693a"), Color.parseColor("#aaafbb"), Color.parseColor("#9c0e00"), Color.parseColor("#ff1f1f")};
    public static final String UP2_NAME = "乾2";
    public static final String UP1_NAME = "乾1";
    public static final String DN1_NAME = "坤1";
    public static final String DN2_NAME = "坤2";
    private static final String[] LINE_NAMES = {UP2_NAME, UP1_NAME, "太极线", DN1_NAME, DN2_NAME};
    private static final String TAG = "TJ";

    public TJ() {
        super(TjConfig.getInstance());
    }

    @Override
    public void computeIndexData(List<QuoteData> data, String categoryId, LineType lineType) {
        boolean isEmptyData = data == null || data.isEmpty();
        if (isEmptyData) {
            return;
        }
        int[] indexValues = getIndexValues();
        // The cast holds because the constructor passes TjConfig's shared instance; ratio entries
        // are read as A1, B1, A2 and B2 in that order.
        TjConfig tjConfig = (TjConfig) indexConfig;
        double[] ratio = tjConfig.getRatio();
        Log.d(TAG, "===ratio: " + new Gson().toJson(ratio));
        int[] range = tjConfig.getRange();
        int n = indexValues[0];
        final double A1 = ratio[0];
        final double B1 = ratio[1];
        final double A2 = ratio[2];
        final double B2 = ratio[3];
        // n is passed through MathUtil.between with the configured range bounds (by default 2 and
        // 99) before use, in both paths.
        n = MathUtil.between(range[0], range[1], n);
        int length = data.size();
        float[] MD = new float[length];
        float[] UP2 = new float[length];
        float[] UP1 = new float[length];
        float[] DN1 = new float[length];
        float[] DN2 = new float[length];
        // With fewer than n bars, all five lines are NaN-filled but still stored, so the previous
        // lines are replaced even when nothing can be drawn.
        if (length < n) {
            IndexUtil.setNaN(MD, 0, length);
            IndexUtil.setNaN(UP2, 0, length);
            IndexUtil.setNaN(UP1, 0, length);
            IndexUtil.setNaN(DN1, 0, length);
            IndexUtil.setNaN(DN2, 0, length);
        } else {
            MD = MA.computeIndexData(data, n);
            IndexUtil.setNaN(UP2, 0, n);
            IndexUtil.setNaN(UP1, 0, n);
            IndexUtil.setNaN(DN1, 0, n);
            IndexUtil.setNaN(DN2, 0, n);

            // With the default ratios, factorA = 0.0618 / 8.27 ≈ 0.00747 and factorB = 0.0382 /
            // 10.27 ≈ 0.00372, so an MD of 100 gives about 100.75, 100.37, 99.63 and 99.25 for
            // UP2, UP1, DN1 and DN2.
            float factorA = (float) (A1 / A2);
            float factorB = (float) (B1 / B2);
            // Starts at n - 1, the first bar with n bars behind it, matching the i < n - 1 test in
            // commonComputeIndexData so both paths leave the same leading bars empty.
            for (int i = n - 1; i < length; i++) {
                float md = MD[i];
                UP2[i] = (1 + factorA) * md;
                UP1[i] = (1 + factorB) * md;
                DN1[i] = (1 - factorB) * md;
                DN2[i] = (1 - factorA) * md;
            }
        }
        List<IndexLineData> dataLines = new ArrayList<>();
        dataLines.add(new IndexLineData(LINE_NAMES[UP2_INDEX], UP2, LINE_COLORS[UP2_INDEX]));
        dataLines.add(new IndexLineData(LINE_NAMES[UP1_INDEX], UP1, LINE_COLORS[UP1_INDEX]));
        dataLines.add(new IndexLineData(LINE_NAMES[MD_INDEX], MD, LINE_COLORS[MD_INDEX]));
        dataLines.add(new IndexLineData(LINE_NAMES[DN1_INDEX], DN1, LINE_COLORS[DN1_INDEX]));
        dataLines.add(new IndexLineData(LINE_NAMES[DN2_INDEX], DN2, LINE_COLORS[DN2_INDEX]));
        this.categoryId = categoryId;
        this.lineType = lineType;
        indexData = dataLines;
    }

    /**
     * Only element 0 of each line, the bar at fromIndex, becomes the live-quote value.
     */
    @Override
    public void computeIndexDataOfQuotePrice(List<QuoteData> dataList, int fromIndex, int toIndex) {
        List<float[]> indexData = commonComputeIndexData(dataList, fromIndex, toIndex);
        latestQuotePrice = new float[LINE_NAMES.length];
        latestQuotePrice[UP2_INDEX] = indexData.get(UP2_INDEX)[0];
        latestQuotePrice[UP1_INDEX] = indexData.get(UP1_INDEX)[0];
        latestQuotePrice[MD_INDEX] = indexData.get(MD_INDEX)[0];
        latestQuotePrice[DN1_INDEX] = indexData.get(DN1_INDEX)[0];
        latestQuotePrice[DN2_INDEX] = indexData.get(DN2_INDEX)[0];
    }

    /**
     * Appends each band to its line by position, so the list order built in commonComputeIndexData
     * must match the full rebuild.
     */
    @Override
    protected void computeIndexData(List<QuoteData> dataList, int fromIndex, int toIndex) {
        List<float[]> indexData = commonComputeIndexData(dataList, fromIndex, toIndex);
        this.indexData.get(UP2_INDEX).addLatest(indexData.get(UP2_INDEX));
        this.indexData.get(UP1_INDEX).addLatest(indexData.get(UP1_INDEX));
        this.indexData.get(MD_INDEX).addLatest(indexData.get(MD_INDEX));
        this.indexData.get(DN1_INDEX).addLatest(indexData.get(DN1_INDEX));
        this.indexData.get(DN2_INDEX).addLatest(indexData.get(DN2_INDEX));
    }

    private List<float[]> commonComputeIndexData(List<QuoteData> dataList, int fromIndex, int toIndex) {
        int[] indexValues = getIndexValues();
        TjConfig tjConfig = (TjConfig) indexConfig;
        double[] ratio = tjConfig.getRatio();
        int[] range = tjConfig.getRange();

        int n = indexValues[0];
        n = MathUtil.between(range[0], range[1], n);
        final double A1 = ratio[0];
        final double B1 = ratio[1];
        final double A2 = ratio[2];
        final double B2 = ratio[3];

        // Band arrays are indexed from zero at fromIndex, matching the MD array returned for the
        // same range.
        int realLength = toIndex - fromIndex;
        float[] UP2 = new float[realLength];
        float[] UP1 = new float[realLength];
        float[] DN1 = new float[realLength];
        float[] DN2 = new float[realLength];
        float[] MD = MA.computeIndexData(dataList, n, fromIndex, toIndex);

        float factorA = (float) (A1 / A2);
        float factorB = (float) (B1 / B2);
        int idx = 0;
        for (int i = fromIndex; i < toIndex; i++) {
            if (i < n - 1) {
                UP2[idx] = Float.NaN;
                UP1[idx] = Float.NaN;
                DN1[idx] = Float.NaN;
                DN2[idx] = Float.NaN;
            } else {
                float md = MD[idx];
                UP2[idx] = (1 + factorA) * md;
                UP1[idx] = (1 + factorB) * md;
                DN1[idx] = (1 - factorB) * md;
                DN2[idx] = (1 - factorA) * md;
            }
            idx++;
        }

        List<float[]> dataLines = new ArrayList<>(LINE_NAMES.length);
        dataLines.add(UP2_INDEX, UP2);
        dataLines.add(UP1_INDEX, UP1);
        dataLines.add(MD_INDEX, MD);
        dataLines.add(DN1_INDEX, DN1);
        dataLines.add(DN2_INDEX, DN2);
        return dataLines;
    }
}
