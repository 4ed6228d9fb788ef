/*
 * Sizes itself from the dot count, radius and gap, and draws the row centred in whatever width it
 * gets. Setters that change the size call requestLayout as well as invalidate, while the colour
 * and current-page setters only invalidate. All sizes are raw pixels.
 */
package com.dx168.framework.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The page dots under a pager: one dot per page in a centred row, the current page's dot in the
 * focus colour, the others in the no-focus colour.
 */
public class PagerMarkerView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count;
    /**
     * Index of the focused dot; setCount resets it to 0 when the new count leaves it past the end.
     */
    private int current;
    /**
     * Defaults are in pixels, not dp, so they look smaller on denser screens.
     */
    private int radius = 4;
    private int deviderSize = 6;
    private int focusColor = 0xffffffff;
    private int noFocusColor = 0xff888888;

    public PagerMarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCount(int count) {
        this.count = count;
        // With a count of 0, this check sets the current index to 0 as well.
        if (current >= count) {
            current = 0;
        }
        requestLayout();
        invalidate();
    }

    /** The page shown; out of range it marks no dot. */
    public void setCurrent(int current) {
        this.current = current;
        invalidate();
    }

    /** The dots' radius, in pixels. */
    public void setRadius(int radius) {
        this.radius = radius;
        requestLayout();
        invalidate();
    }

    /** The gap between two dots, in pixels. */
    public void setDeviderSize(int deviderSize) {
        this.deviderSize = deviderSize;
        requestLayout();
        invalidate();
    }

    public void setFocusColor(int focusColor) {
        this.focusColor = focusColor;
        invalidate();
    }

    public void setNoFocusColor(int noFocusColor) {
        this.noFocusColor = noFocusColor;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Wanted width is the dots' diameters, the gaps between them and the padding. For example,
        // 3 dots with radius 4 and gap 6 give 24 + 12 = 36 px plus padding, and zero dots give
        // only the padding. resolveSize lets an exact or at-most size from the parent override it.
        int width = count * radius * 2 + Math.max(0, count - 1) * deviderSize + getPaddingLeft() + getPaddingRight();
        int height = radius * 2 + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int rowWidth = count * radius * 2 + Math.max(0, count - 1) * deviderSize;
        // Starts at the first dot's centre: half the width left over by the row, plus one radius.
        // For a width of 100 and a 36 px row, this gives 32 + 4 = 36, then 50 and 64.
        float x = (getWidth() - rowWidth) / 2f + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? focusColor : noFocusColor);
            canvas.drawCircle(x, y, radius, paint);
            x += radius * 2 + deviderSize;
        }
    }
}
