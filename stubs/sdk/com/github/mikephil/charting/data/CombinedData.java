// Stand-in for MPAndroidChart 2.x (no registry serves the library): only what the chart code calls.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Line, bar and candle data drawn in one chart over shared x labels. Its data sets are the line
 * sets, then the bar sets, then the candle sets; a highlight's data set index counts in that list.
 */
public class CombinedData extends ChartData<DataSet<? extends Entry>> {

    private LineData mLineData;
    private BarData mBarData;
    private CandleData mCandleData;

    public CombinedData(List<String> xVals) {
        super(xVals, null);
    }

    public void setData(LineData data) {
        mLineData = data;
    }

    public void setData(BarData data) {
        mBarData = data;
    }

    public void setData(CandleData data) {
        mCandleData = data;
    }

    public LineData getLineData() {
        return mLineData;
    }

    public BarData getBarData() {
        return mBarData;
    }

    public CandleData getCandleData() {
        return mCandleData;
    }

    @Override
    public List<DataSet<? extends Entry>> getDataSets() {
        List<DataSet<? extends Entry>> dataSets = new ArrayList<>();
        for (ChartData<?> data : allData()) {
            dataSets.addAll(data.getDataSets());
        }
        return dataSets;
    }

    /**
     * Only data sets of data that allows highlighting are highlighted.
     */
    public boolean isHighlightEnabled(int dataSetIndex) {
        int start = 0;
        for (ChartData<?> data : allData()) {
            int end = start + data.getDataSets().size();
            if (dataSetIndex >= start && dataSetIndex < end) {
                return data.isHighlightEnabled();
            }
            start = end;
        }
        return false;
    }

    private List<ChartData<?>> allData() {
        List<ChartData<?>> all = new ArrayList<>();
        if (mLineData != null) {
            all.add(mLineData);
        }
        if (mBarData != null) {
            all.add(mBarData);
        }
        if (mCandleData != null) {
            all.add(mCandleData);
        }
        return all;
    }
}
