// Stand-in for MPAndroidChart 2.x (no registry serves the library): only what the chart code calls.
package com.github.mikephil.charting.data;

import android.graphics.Paint;

/**
 * One candle: high, low, open and close at an x index, with the bar's time (epoch ms). Its value is
 * the middle of high and low. A colour or paint style set on the candle wins over the data set's.
 */
public class CandleEntry extends Entry {

    private final float mShadowHigh;
    private final float mShadowLow;
    private final float mOpen;
    private final float mClose;
    private final long mDateTime;
    private Integer mColor;
    private Paint.Style mPaintStyle;

    public CandleEntry(int xIndex, float shadowH, float shadowL, float open, float close, long dateTime, Object data) {
        super((shadowH + shadowL) / 2f, xIndex, data);
        mShadowHigh = shadowH;
        mShadowLow = shadowL;
        mOpen = open;
        mClose = close;
        mDateTime = dateTime;
    }

    public float getHigh() {
        return mShadowHigh;
    }

    public float getLow() {
        return mShadowLow;
    }

    public float getOpen() {
        return mOpen;
    }

    public float getClose() {
        return mClose;
    }

    public long getDateTime() {
        return mDateTime;
    }

    /**
     * Null returns the candle to the data set's colours.
     */
    public void setColor(Integer color) {
        mColor = color;
    }

    public Integer getColor() {
        return mColor;
    }

    public void setPaintStyle(Paint.Style paintStyle) {
        mPaintStyle = paintStyle;
    }

    public Paint.Style getPaintStyle() {
        return mPaintStyle;
    }
}
