/*
 * Holds the label values, an optional formatter for their text and the minute gap between drawn
 * labels. setValues keeps the given list rather than copying it.
 */
package com.nortevio.chart.model;

import com.nortevio.chart.formatter.AxisXValueFormatter;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

/**
 * Time labels of the x axis. minuteGap is the least distance, in minutes, between two labels
 * that are both drawn.
 */
public class AxisX extends Axis {

    /**
     * Starts empty, so getValues returns a list even before setValues is called.
     */
    private List<XAxisValue> values = new ArrayList<>();
    private AxisXValueFormatter formatter;
    /**
     * 0 until set.
     */
    private int minuteGap;

    public List<XAxisValue> getValues() {
        return values;
    }

    public void setValues(List<XAxisValue> values) {
        this.values = values;
    }

    public void setFormatter(AxisXValueFormatter formatter) {
        this.formatter = formatter;
    }

    /**
     * Returns the empty string when no formatter is set.
     */
    public String format(DateTime axisValue) {
        return formatter == null ? "" : formatter.format(axisValue);
    }

    public int getMinuteGap() {
        return minuteGap;
    }

    public void setMinuteGap(int minuteGap) {
        this.minuteGap = minuteGap;
    }
}
