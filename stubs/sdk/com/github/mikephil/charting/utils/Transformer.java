// Stand-in for MPAndroidChart 2.x (no registry serves the library): only what the chart code calls.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

/**
 * Maps values (x index, y value) to pixels of the content rect and back: x from xChartMin over
 * deltaX to the content's left and right, y from yChartMin over deltaY to its bottom and top.
 */
public class Transformer {

    private final ViewPortHandler mViewPortHandler;
    private float mXChartMin;
    private float mDeltaX = 1f;
    private float mYChartMin;
    private float mDeltaY = 1f;

    public Transformer(ViewPortHandler viewPortHandler) {
        mViewPortHandler = viewPortHandler;
    }

    /**
     * Sets the value ranges shown; an empty range counts as 1.
     */
    public void prepareMatrixValuePx(float xChartMin, float deltaX, float deltaY, float yChartMin) {
        mXChartMin = xChartMin;
        mDeltaX = deltaX == 0 ? 1f : deltaX;
        mYChartMin = yChartMin;
        mDeltaY = deltaY == 0 ? 1f : deltaY;
    }

    /**
     * Turns pairs of (x, y) values into pixels, in place.
     */
    public void pointValuesToPixel(float[] pts) {
        // No zoom or pan enters here, unlike the library's matrix mapping, so points always land
        // where the plain value ranges put them.
        RectF content = mViewPortHandler.getContentRect();
        for (int i = 0; i + 1 < pts.length; i += 2) {
            pts[i] = content.left + (pts[i] - mXChartMin) / mDeltaX * content.width();
            pts[i + 1] = content.bottom - (pts[i + 1] - mYChartMin) / mDeltaY * content.height();
        }
    }

    /**
     * Turns pairs of (x, y) pixels into values, in place.
     */
    public void pixelsToValue(float[] pixels) {
        RectF content = mViewPortHandler.getContentRect();
        for (int i = 0; i + 1 < pixels.length; i += 2) {
            pixels[i] = mXChartMin + (pixels[i] - content.left) / content.width() * mDeltaX;
            pixels[i + 1] = mYChartMin + (content.bottom - pixels[i + 1]) / content.height() * mDeltaY;
        }
    }
}
