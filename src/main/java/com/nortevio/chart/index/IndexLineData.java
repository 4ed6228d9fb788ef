/*
 * Holds one drawable index line: a name, a color, a bar flag and a float series. Helpers let the
 * series be extended in place or copied.
 */
package com.nortevio.chart.index;

import com.nortevio.chart.util.ArrayUtil;

import java.util.Arrays;

public class IndexLineData {
    public String name;
    //指数数据
    public float[] data;
    public int color;
    //是否是柱线
    public boolean barLine;

    /**
     * Used only by the copy methods, which set every field themselves.
     */
    private IndexLineData() {
    }

    public IndexLineData(String name, float[] data, int color) {
        this.name = name;
        this.data = data;
        this.color = color;
    }

    public IndexLineData(String name, float[] data, int color, boolean barLine) {
        this.name = name;
        this.data = data;
        this.color = color;
        this.barLine = barLine;
    }

    /**
     * Replaces data with a new array holding the old values followed by latestData; null or empty
     * input leaves data unchanged. Example: [1, 2] plus [3] becomes [1, 2, 3].
     */
    public void addLatest(float[] latestData) {
        if (null == latestData || latestData.length == 0) return;
        float[] newData = new float[data.length + latestData.length];
        System.arraycopy(data, 0, newData, 0, data.length);
        System.arraycopy(latestData, 0, newData, data.length, latestData.length);
        data = newData;
    }

    public IndexLineData copyAndAdd(float value) {
        IndexLineData lineData = new IndexLineData();
        lineData.name = name;
        lineData.color = color;
        lineData.barLine = barLine;
        lineData.data = ArrayUtil.copyAndAdd(data, value);
        return lineData;
    }

    public void setBarLine(boolean barLine) {
        this.barLine = barLine;
    }

    /**
     * The data is duplicated with Arrays.copyOf, so changes to the copy's array do not reach this
     * line.
     */
    public IndexLineData copy() {
        IndexLineData lineData = new IndexLineData();
        lineData.name = name;
        lineData.color = color;
        lineData.barLine = barLine;
        lineData.data = Arrays.copyOf(data, data.length);
        return lineData;
    }
}
