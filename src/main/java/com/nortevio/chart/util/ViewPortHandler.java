/*
 * The content rect stores the offsets implicitly: left and top directly, and right and bottom as
 * gaps to the canvas size. restrainViewPort applies offsets to the current size. setCanvasDimens
 * reads the old offsets back before changing the size and then applies them again.
 */
package com.nortevio.chart.util;

import android.graphics.RectF;

/**
 * The content rect of a ChartView: the canvas size less the offsets kept free on each side.
 */
public class ViewPortHandler {

    private final RectF contentRect = new RectF();
    private float chartWidth;
    private float chartHeight;

    /**
     * Keeps left, top, right and bottom pixels free around the content.
     */
    public void restrainViewPort(float offsetLeft, float offsetTop, float offsetRight, float offsetBottom) {
        // Until a canvas size is set, both sizes are 0, so right and bottom come out negative.
        contentRect.set(offsetLeft, offsetTop, chartWidth - offsetRight, chartHeight - offsetBottom);
    }

    /**
     * A new canvas size keeps the offsets already set.
     */
    public void setCanvasDimens(float width, float height) {
        // The offsets must be read before the size changes; e.g. canvas 300x200 with offsets 10,
        // 20, 30, 40 has right 270, and a new width of 400 keeps the gap of 30 and moves right to
        // 370.
        float offsetLeft = offsetLeft();
        float offsetTop = offsetTop();
        float offsetRight = offsetRight();
        float offsetBottom = offsetBottom();
        chartWidth = width;
        chartHeight = height;
        restrainViewPort(offsetLeft, offsetTop, offsetRight, offsetBottom);
    }

    public float offsetLeft() {
        return contentRect.left;
    }

    public float offsetTop() {
        return contentRect.top;
    }

    private float offsetRight() {
        return chartWidth - contentRect.right;
    }

    private float offsetBottom() {
        return chartHeight - contentRect.bottom;
    }

    public float contentWidth() {
        return contentRect.width();
    }

    public float contentHeight() {
        return contentRect.height();
    }
}
