/*
 * Holds one candlestick's display values: its time, prices and change values as strings, the
 * previous close as a double, and a line type.
 */
package com.nortevio.chart.model;

import org.joda.time.DateTime;

public class KlineInfo {
    private DateTime dateTime;
    /**
     * Prices are kept as strings, so any formatting or rounding happens before construction and no
     * arithmetic is done on them here.
     */
    private String high;
    private String low;
    private String open;
    private String close;
    private String updrop;
    private String updropPercent;
    /**
     * Unlike the other price fields, kept as a number.
     */
    private double preClose;
    private LineType lineType;


    /**
     * Stores every argument as given with no checks; note the order high, low, open, close, which
     * differs from the usual open, high, low, close, so callers must pass arguments in this order.
     */
    public KlineInfo(DateTime dateTime, String high, String low, String open, String close, String updrop, String updropPercent,
                     double preClose, LineType lineType) {
        this.dateTime = dateTime;
        this.high = high;
        this.low = low;
        this.open = open;
        this.close = close;
        this.updrop = updrop;
        this.updropPercent = updropPercent;
        this.preClose = preClose;
        this.lineType = lineType;
    }

    public DateTime getDateTime() {
        return dateTime;
    }

    public void setDateTime(DateTime dateTime) {
        this.dateTime = dateTime;
    }

    public String getHigh() {
        return high;
    }

    public void setHigh(String high) {
        this.high = high;
    }

    public String getLow() {
        return low;
    }

    public void setLow(String low) {
        this.low = low;
    }

    public String getOpen() {
        return open;
    }

    public void setOpen(String open) {
        this.open = open;
    }

    public String getClose() {
        return close;
    }

    public void setClose(String close) {
        this.close = close;
    }

    public String getUpdrop() {
        return updrop;
    }

    public void setUpdrop(String updrop) {
        this.updrop = updrop;
    }

    public String getUpdropPercent() {
        return updropPercent;
    }

    public void setUpdropPercent(String updropPercent) {
        this.updropPercent = updropPercent;
    }

    public double getPreClose() {
        return preClose;
    }

    public void setPreClose(double preClose) {
        this.preClose = preClose;
    }

    public LineType getLineType() {
        return lineType;
    }

    public void setLineType(LineType lineType) {
        this.lineType = lineType;
    }
}
