// Stand-in for MPAndroidChart 2.x (no registry serves the library): only what the chart code calls.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.DefaultYAxisValueFormatter;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;

/**
 * A value axis. The chart computes its range (mAxisMinimum to mAxisMaximum) from the data, with
 * spaceTop and spaceBottom percent of the data's range added, and puts labelCount labels evenly
 * over the range, or over the custom label range when one is set.
 */
public class YAxis extends AxisBase {

    /**
     * The axis a data set is drawn against.
     */
    public enum AxisDependency {
        LEFT, RIGHT
    }

    /**
     * Where the labels are drawn: outside the content (the default) or over it.
     */
    public enum YAxisLabelPosition {
        OUTSIDE_CHART, INSIDE_CHART
    }

    public float mAxisMaximum;
    public float mAxisMinimum;
    public float mAxisRange;
    public float[] mEntries = new float[0];

    private final AxisDependency mAxisDependency;
    private YAxisValueFormatter mValueFormatter;
    private YAxisLabelPosition mPosition = YAxisLabelPosition.OUTSIDE_CHART;
    private int mLabelCount = 6;
    private boolean mStartAtZero = true;
    private float mSpaceTop = 10f;
    private float mSpaceBottom = 10f;
    private boolean mCustomLabelRange;
    private float mCustomLabelMin;
    private float mCustomLabelMax;

    public YAxis(AxisDependency axisDependency) {
        mAxisDependency = axisDependency;
    }

    public AxisDependency getAxisDependency() {
        return mAxisDependency;
    }

    public void setValueFormatter(YAxisValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    /**
     * Without a formatter set, labels have one decimal.
     */
    public YAxisValueFormatter getValueFormatter() {
        if (mValueFormatter == null) {
            // Fixed at one decimal, unlike the library, which uses the decimal count it derives
            // from the label step.
            mValueFormatter = new DefaultYAxisValueFormatter(1);
        }
        return mValueFormatter;
    }

    public void setPosition(YAxisLabelPosition position) {
        mPosition = position;
    }

    public YAxisLabelPosition getLabelPosition() {
        return mPosition;
    }

    /**
     * At least 2 labels (bottom and top).
     */
    public void setLabelCount(int count) {
        // Only a floor of 2 in this stub; the library also caps the count at 25.
        mLabelCount = Math.max(count, 2);
    }

    public int getLabelCount() {
        return mLabelCount;
    }

    /**
     * With startAtZero, a range of non-negative values begins at 0.
     */
    public void setStartAtZero(boolean enabled) {
        mStartAtZero = enabled;
    }

    public boolean isStartAtZeroEnabled() {
        return mStartAtZero;
    }

    public void setSpaceTop(float percent) {
        mSpaceTop = percent;
    }

    public float getSpaceTop() {
        return mSpaceTop;
    }

    public void setSpaceBottom(float percent) {
        mSpaceBottom = percent;
    }

    public float getSpaceBottom() {
        return mSpaceBottom;
    }

    /**
     * Labels go from min to max (e.g. 20 and 80), whatever range the data takes.
     */
    public void setCustomLabelMinMax(float min, float max) {
        mCustomLabelRange = true;
        mCustomLabelMin = min;
        mCustomLabelMax = max;
    }

    public void resetCustomLabelMinMax() {
        mCustomLabelRange = false;
    }

    /**
     * Puts labelCount labels evenly from the bottom to the top of the label range.
     */
    public void computeLabels() {
        float min = mCustomLabelRange ? mCustomLabelMin : mAxisMinimum;
        float max = mCustomLabelRange ? mCustomLabelMax : mAxisMaximum;
        mEntries = new float[mLabelCount];
        // Labels are spread exactly from min to max, unlike the library, which rounds the step to
        // a readable interval.
        float step = (max - min) / (mLabelCount - 1);
        for (int i = 0; i < mLabelCount; i++) {
            mEntries[i] = min + step * i;
        }
    }

    /**
     * The text of the label at the index (0 is the bottom one), or "" when there is no such label.
     */
    public String getFormattedLabel(int index) {
        if (index < 0 || index >= mEntries.length) {
            return "";
        }
        return getValueFormatter().getFormattedValue(mEntries[index], this);
    }
}
