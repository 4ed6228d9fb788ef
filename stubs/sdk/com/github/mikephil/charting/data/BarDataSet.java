// Stand-in for MPAndroidChart 2.x (no registry serves the library): only what the chart code calls.
package com.github.mikephil.charting.data;

import java.util.List;

/**
 * Bars from zero: non-negative ones in the increase colour, negative ones in the decrease colour.
 * barSpace is the percent of each slot left empty.
 */
public class BarDataSet extends DataSet<BarEntry> {

    private float mBarSpace = 15f;
    private int mIncreaseColor;
    private int mDecreaseColor;

    public BarDataSet(List<BarEntry> yVals, String label) {
        super(yVals, label);
    }

    public void setBarSpacePercent(float percent) {
        mBarSpace = percent;
    }

    public float getBarSpace() {
        return mBarSpace / 100f;
    }

    public void setIncreaseColor(int color) {
        mIncreaseColor = color;
    }

    public int getIncreaseColor() {
        return mIncreaseColor;
    }

    public void setDecreaseColor(int color) {
        mDecreaseColor = color;
    }

    public int getDecreaseColor() {
        return mDecreaseColor;
    }
}
