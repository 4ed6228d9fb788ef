/*
 * Holds the volume entries as given, without copying them, and a bar colour that is 0 until
 * setLineColor is called.
 */
package com.nortevio.chart.model;

import java.util.List;

/**
 * Volumes of the intraday chart, one entry per minute, drawn as bars in lineColor.
 */
public class VolumeChartData extends ChartData {

    /**
     * The reference is final, but the list itself can still change.
     */
    private final List<VolumeDataEntry> entries;
    private int lineColor;

    public VolumeChartData(List<VolumeDataEntry> entries) {
        this.entries = entries;
    }

    public List<VolumeDataEntry> getEntries() {
        return entries;
    }

    public int getLineColor() {
        return lineColor;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }
}
