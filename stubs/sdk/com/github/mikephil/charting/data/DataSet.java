// Stand-in for MPAndroidChart 2.x (no registry serves the library): only what the chart code calls.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;

import java.util.List;

/**
 * A labelled series of entries sorted by x index, with its colour and the axis it is drawn
 * against. Min and max skip NaN values.
 */
public abstract class DataSet<T extends Entry> {

    protected List<T> mYVals;
    private final String mLabel;
    private int mColor = Color.rgb(140, 234, 255);
    private int mHighLightColor = Color.rgb(255, 187, 115);
    private YAxis.AxisDependency mAxisDependency = YAxis.AxisDependency.LEFT;

    public DataSet(List<T> yVals, String label) {
        mYVals = yVals;
        mLabel = label;
    }

    public List<T> getYVals() {
        return mYVals;
    }

    public int getEntryCount() {
        return mYVals.size();
    }

    public String getLabel() {
        return mLabel;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public int getColor() {
        return mColor;
    }

    public void setHighLightColor(int color) {
        mHighLightColor = color;
    }

    public int getHighLightColor() {
        return mHighLightColor;
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) {
        mAxisDependency = dependency;
    }

    public YAxis.AxisDependency getAxisDependency() {
        return mAxisDependency;
    }

    /**
     * The last entry, or null when the set is empty.
     */
    public T getLastEntry() {
        return mYVals.isEmpty() ? null : mYVals.get(mYVals.size() - 1);
    }

    /**
     * The entry at the x index, or, when there is none, the one at the closest x index before or
     * after it; null only for an empty set.
     */
    public T getEntryForXIndex(int xIndex) {
        int index = search(xIndex);
        return index < 0 ? null : mYVals.get(index);
    }

    /**
     * The entry at exactly the x index, or null.
     */
    public T getEntryForXIndexWithNull(int xIndex) {
        int index = search(xIndex);
        return index >= 0 && mYVals.get(index).getXIndex() == xIndex ? mYVals.get(index) : null;
    }

    /**
     * Binary search: the position of the entry at xIndex, or of the closest one, or -1.
     */
    private int search(int xIndex) {
        int low = 0;
        int high = mYVals.size() - 1;
        int closest = -1;
        while (low <= high) {
            int middle = (low + high) >>> 1;
            int middleX = mYVals.get(middle).getXIndex();
            if (middleX == xIndex) {
                return middle;
            }
            if (closest < 0 || Math.abs(middleX - xIndex) < Math.abs(mYVals.get(closest).getXIndex() - xIndex)) {
                closest = middle;
            }
            if (middleX < xIndex) {
                low = middle + 1;
            } else {
                high = middle - 1;
            }
        }
        return closest;
    }

    /**
     * The least value the set reaches on its axis; Float.NaN when it has none.
     */
    public float getYMin() {
        float min = Float.NaN;
        for (T entry : mYVals) {
            float low = lowOf(entry);
            if (!Float.isNaN(low) && (Float.isNaN(min) || low < min)) {
                min = low;
            }
        }
        return min;
    }

    /**
     * The greatest value the set reaches on its axis; Float.NaN when it has none.
     */
    public float getYMax() {
        float max = Float.NaN;
        for (T entry : mYVals) {
            float high = highOf(entry);
            if (!Float.isNaN(high) && (Float.isNaN(max) || high > max)) {
                max = high;
            }
        }
        return max;
    }

    protected float lowOf(T entry) {
        return entry.getVal();
    }

    protected float highOf(T entry) {
        return entry.getVal();
    }
}
