// Stand-in for MPAndroidChart 2.x (no registry serves the library): only what the chart code calls.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.ArrayList;
import java.util.List;

/**
 * The data sets of one chart over shared x labels (one per x index), with the range their values
 * take on each axis.
 */
public class ChartData<T extends DataSet<? extends Entry>> {

    protected List<String> mXVals;
    protected List<T> mDataSets;
    private boolean mHighlightEnabled = true;

    public ChartData(List<String> xVals, List<T> dataSets) {
        mXVals = xVals == null ? new ArrayList<String>() : xVals;
        mDataSets = dataSets == null ? new ArrayList<T>() : dataSets;
    }

    public List<String> getXVals() {
        return mXVals;
    }

    public int getXValCount() {
        return mXVals.size();
    }

    public List<T> getDataSets() {
        return mDataSets;
    }

    public T getDataSetByIndex(int index) {
        List<T> dataSets = getDataSets();
        return index < 0 || index >= dataSets.size() ? null : dataSets.get(index);
    }

    /**
     * The first data set with the label, compared ignoring case if asked; null when there is none.
     */
    public T getDataSetByLabel(String label, boolean ignoreCase) {
        for (T dataSet : getDataSets()) {
            if (ignoreCase ? dataSet.getLabel().equalsIgnoreCase(label) : dataSet.getLabel().equals(label)) {
                return dataSet;
            }
        }
        return null;
    }

    public void addDataSet(T dataSet) {
        mDataSets.add(dataSet);
    }

    /**
     * The number of entries of all data sets.
     */
    public int getYValCount() {
        int count = 0;
        for (T dataSet : getDataSets()) {
            count += dataSet.getEntryCount();
        }
        return count;
    }

    /**
     * The least value of the data sets drawn against the axis; 0 when they have none.
     */
    public float getYMin(YAxis.AxisDependency axis) {
        float min = Float.NaN;
        for (T dataSet : getDataSets()) {
            float value = dataSet.getYMin();
            if (dataSet.getAxisDependency() == axis && !Float.isNaN(value) && (Float.isNaN(min) || value < min)) {
                min = value;
            }
        }
        return Float.isNaN(min) ? 0f : min;
    }

    /**
     * The greatest value of the data sets drawn against the axis; 0 when they have none.
     */
    public float getYMax(YAxis.AxisDependency axis) {
        float max = Float.NaN;
        for (T dataSet : getDataSets()) {
            float value = dataSet.getYMax();
            if (dataSet.getAxisDependency() == axis && !Float.isNaN(value) && (Float.isNaN(max) || value > max)) {
                max = value;
            }
        }
        return Float.isNaN(max) ? 0f : max;
    }

    // Values written over the entries: these charts draw none, so the format and the switch
    // change nothing.

    public void setValueFormatter(ValueFormatter formatter) {
    }

    /**
     * Both this and setValueFormatter above drop their argument in this stub, unlike the library,
     * which passes it on to every data set.
     */
    public void setDrawValues(boolean enabled) {
    }

    /**
     * Whether touches may highlight this data's entries.
     */
    public void setHighlightEnabled(boolean enabled) {
        mHighlightEnabled = enabled;
    }

    public boolean isHighlightEnabled() {
        return mHighlightEnabled;
    }

    /**
     * The entry the highlight points at (the closest one in its data set), or null.
     */
    public Entry getEntryForHighlight(Highlight highlight) {
        T dataSet = getDataSetByIndex(highlight.getDataSetIndex());
        return dataSet == null ? null : dataSet.getEntryForXIndex(highlight.getXIndex());
    }
}
