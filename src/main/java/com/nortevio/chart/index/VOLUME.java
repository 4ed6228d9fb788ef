/*
 * Shows trading volume as a single VOL line with no settings, taking each quote's volume value
 * unchanged. A full rebuild replaces the line for the given category and line type. The
 * incremental path picks the volumes for [fromIndex, toIndex) and either appends them or keeps
 * only the first one as the live-quote value.
 */
package com.nortevio.chart.index;

import android.graphics.Color;

import com.nortevio.chart.model.LineType;
import com.nortevio.chart.model.QuoteData;
import com.google.common.base.Function;

import java.util.ArrayList;
import java.util.List;

public class VOLUME extends IndexLineBase {
    private static final String LINE_NAME = "VOL";
    private static final int LINE_COLOR = Color.parseColor("#ff18cdf7");

    /**
     * Passes no config, since the volume line has no period or other setting.
     */
    public VOLUME() {
        super(null);
    }

    @Override
    public void computeIndexDataOfQuotePrice(List<QuoteData> dataList, int fromIndex, int toIndex) {
        float[] vols = commonComputeIndexData(dataList, fromIndex, toIndex);
        latestQuotePrice = new float[1];
        // vols[0] is the volume of the bar at fromIndex.
        latestQuotePrice[0] = vols[0];
    }

    @Override
    protected void computeIndexData(List<QuoteData> dataList, int fromIndex, int toIndex) {
        float[] vols = commonComputeIndexData(dataList, fromIndex, toIndex);
        indexData.get(0).addLatest(vols);
    }

    private float[] commonComputeIndexData(List<QuoteData> dataList, int fromIndex, int toIndex) {
        float[] vols = pickAttribute(dataList.subList(fromIndex, toIndex), new Function<QuoteData, Float>() {
            public Float apply(QuoteData input) {
                return input.volume;
            }
        });
        return vols;
    }

    @Override
    public void computeIndexData(List<QuoteData> data, String categoryId, LineType lineType) {
        // Null or empty input returns early, leaving the previous line, categoryId and lineType in
        // place.
        boolean isEmptyData = data == null || data.isEmpty();
        if (isEmptyData) {
            return;
        }
        float[] vols = pickAttribute(data, new Function<QuoteData, Float>() {
            @Override
            public Float apply(QuoteData input) {
                return input.volume;
            }
        });
        List<IndexLineData> dataLines = new ArrayList<>(1);
        IndexLineData indexLine = new IndexLineData(LINE_NAME, vols, LINE_COLOR, true);
        dataLines.add(indexLine);
        this.categoryId = categoryId;
        this.lineType = lineType;
        indexData = dataLines;
    }
}
