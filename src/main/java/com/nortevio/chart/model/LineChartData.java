/*
 * Holds a chart's lines and the decimal digits its prices use. The list is kept as given and
 * returned directly, so callers add lines through getLines.
 */
package com.nortevio.chart.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Chart data made of lines, with the decimal digits its prices are shown with.
 */
public class LineChartData<T extends DataEntry> extends ChartData {

    protected List<Line<T>> lines;
    protected int decimalDigits;

    public LineChartData(List<Line<T>> lines, int decimalDigits) {
        this.lines = lines;
        this.decimalDigits = decimalDigits;
    }

    /**
     * Starts with an empty list and 0 decimal digits.
     */
    public LineChartData() {
        this.lines = new ArrayList<>();
    }

    public List<Line<T>> getLines() {
        return lines;
    }

    public int getDecimalDigits() {
        return decimalDigits;
    }

    public void setDecimalDigits(int decimalDigits) {
        this.decimalDigits = decimalDigits;
    }
}
