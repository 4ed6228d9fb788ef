// Stand-in for MPAndroidChart 2.x (no registry serves the library): only what the chart code calls.
package com.github.mikephil.charting.data;

import android.graphics.Paint;

import java.util.List;

/**
 * Candles: rising ones (close above open) in the increasing colour and style, falling ones in the
 * decreasing, flat ones in the immobile colour; the shadow (high to low) is a line of shadowWidth.
 */
public class CandleDataSet extends DataSet<CandleEntry> {

    private float mShadowWidth = 3f;
    private int mIncreasingColor;
    private int mDecreasingColor;
    private int mImmobileColor;
    private Paint.Style mIncreasingPaintStyle = Paint.Style.STROKE;
    private Paint.Style mDecreasingPaintStyle = Paint.Style.FILL;

    public CandleDataSet(List<CandleEntry> yVals, String label) {
        super(yVals, label);
    }

    @Override
    protected float lowOf(CandleEntry entry) {
        return entry.getLow();
    }

    @Override
    protected float highOf(CandleEntry entry) {
        return entry.getHigh();
    }

    /**
     * The width is kept as given in this stub, unlike the library, which converts it from dp to
     * pixels.
     */
    public void setShadowWidth(float width) {
        mShadowWidth = width;
    }

    public float getShadowWidth() {
        return mShadowWidth;
    }

    public void setIncreasingColor(int color) {
        mIncreasingColor = color;
    }

    public int getIncreasingColor() {
        return mIncreasingColor;
    }

    public void setDecreasingColor(int color) {
        mDecreasingColor = color;
    }

    public int getDecreasingColor() {
        return mDecreasingColor;
    }

    public void setImmobileColor(int color) {
        mImmobileColor = color;
    }

    public int getImmobileColor() {
        return mImmobileColor;
    }

    public void setIncreasingPaintStyle(Paint.Style style) {
        mIncreasingPaintStyle = style;
    }

    public Paint.Style getIncreasingPaintStyle() {
        return mIncreasingPaintStyle;
    }

    public void setDecreasingPaintStyle(Paint.Style style) {
        mDecreasingPaintStyle = style;
    }

    public Paint.Style getDecreasingPaintStyle() {
        return mDecreasingPaintStyle;
    }
}
