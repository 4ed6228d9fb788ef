/*
 * Draws with the given paint twice, fill then stroke, over one rect taken from the content view's
 * position in its parent. The paint is left with the stroke style, width and colour.
 */
package com.nortevio.chart.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.shapes.Shape;
import android.view.View;

/**
 * Background of a marker (info) view: the content view's bounds filled with one colour and edged
 * with a border of another.
 */
public class MarkerViewShape extends Shape {

    private final View contentView;
    private final int backgroundColor;
    private final int borderColor;
    private final float borderWidth;
    private final RectF rect = new RectF();

    public MarkerViewShape(View contentView, int backgroundColor, int borderColor, float borderWidth) {
        this.contentView = contentView;
        this.backgroundColor = backgroundColor;
        this.borderColor = borderColor;
        this.borderWidth = borderWidth;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // The border is stroked inside the content bounds, so it is not clipped.
        float half = borderWidth / 2;
        // For example, a 2px border on bounds 0 to 100 gives a rect from 1 to 99, and the stroke
        // covers 0 to 100.
        rect.set(contentView.getLeft() + half, contentView.getTop() + half,
                contentView.getRight() - half, contentView.getBottom() - half);
        // The fill goes first so the border is drawn over its edge.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(backgroundColor);
        canvas.drawRect(rect, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderWidth);
        paint.setColor(borderColor);
        canvas.drawRect(rect, paint);
    }
}
