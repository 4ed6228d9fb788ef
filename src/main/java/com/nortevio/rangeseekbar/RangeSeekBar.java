/*
 * Draws a horizontal track with a single thumb and turns touches into an int between two bounds
 * read from the layout. moveThumbTo maps the finger's x to a value, and onDraw maps the value back
 * through valueToX; both use the same track, inset by the thumb radius at each end. Values are
 * handed out as T by casting an Integer, so callers read them safely only when T is Integer or
 * Number.
 */
package com.nortevio.rangeseekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.nortevio.chart.R;

/**
 * A slider of whole numbers from absoluteMinValue to absoluteMaxValue (layout attributes): the
 * selected range runs from the minimum to the thumb, which sets the selected maximum. Values are
 * Integers. The listener hears of every move while dragging when notifyWhileDragging is set, and
 * otherwise when the finger lifts.
 */
public class RangeSeekBar<T extends Number> extends View {

    /**
     * Told when the selected range changes.
     */
    public interface OnRangeSeekBarChangeListener<T> {
        void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
    }

    /**
     * The bounds are fixed at inflation and default to 0 and 100 when the layout sets neither.
     */
    private final int absoluteMinValue;
    private final int absoluteMaxValue;
    /**
     * Always within the bounds: it starts at the maximum, and every change either clamps it or
     * computes it from a clamped share.
     */
    private int selectedMaxValue;
    private boolean notifyWhileDragging;
    private OnRangeSeekBarChangeListener<T> listener;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 8dp, e.g. 24px at a density of 3; it sizes the thumb, the track inset and the view's height.
     */
    private final float thumbRadius;
    private int seekBarLineColor = Color.GRAY;

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RangeSeekBar);
        try {
            absoluteMinValue = a.getInt(R.styleable.RangeSeekBar_absoluteMinValue, 0);
            absoluteMaxValue = a.getInt(R.styleable.RangeSeekBar_absoluteMaxValue, 100);
        } finally {
            a.recycle();
        }
        selectedMaxValue = absoluteMaxValue;
        thumbRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        // The track is drawn a third of the thumb radius thick.
        linePaint.setStrokeWidth(thumbRadius / 3);
        thumbPaint.setColor(Color.WHITE);
    }

    public void setSeekBarLineColor(int color) {
        seekBarLineColor = color;
        invalidate();
    }

    public void setNotifyWhileDragging(boolean notifyWhileDragging) {
        this.notifyWhileDragging = notifyWhileDragging;
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        this.listener = listener;
    }

    @SuppressWarnings("unchecked")
    public T getSelectedMaxValue() {
        return (T) Integer.valueOf(selectedMaxValue);
    }

    /**
     * Values outside the bar's bounds are set to the nearest bound.
     */
    public void setSelectedMaxValue(T value) {
        // Rounded to the nearest whole number, then clamped: 42.6 gives 43, and 150 on a 0-100 bar
        // gives 100. Setting the value in code does not tell the listener.
        selectedMaxValue = Math.max(absoluteMinValue, Math.min(absoluteMaxValue, Math.round(value.floatValue())));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Tall enough for the thumb's diameter plus vertical padding; the width comes from the
        // parent.
        int height = (int) (thumbRadius * 2 + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        float start = thumbRadius;
        // Horizontal padding is not used; the track is inset by the thumb radius so the thumb
        // stays fully visible at both ends.
        float end = getWidth() - thumbRadius;
        float thumbX = valueToX(selectedMaxValue);
        linePaint.setColor(Color.LTGRAY);
        canvas.drawLine(start, y, end, y, linePaint);
        linePaint.setColor(seekBarLineColor);
        // The part from the start to the thumb is drawn again in the line color to show the
        // selected range.
        canvas.drawLine(start, y, thumbX, y, linePaint);
        canvas.drawCircle(thumbX, y, thumbRadius, linePaint);
        // A white disc two thirds the radius drawn over the colored one leaves a ring.
        canvas.drawCircle(thumbX, y, thumbRadius * 2 / 3, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the gesture once the thumb is
                    // touched.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                moveThumbTo(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                moveThumbTo(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
                moveThumbTo(event.getX());
                // Without notifyWhileDragging, the listener hears once when the finger lifts, even
                // if the value did not change; a cancelled gesture falls to default and tells it
                // nothing.
                if (!notifyWhileDragging) {
                    notifyListener();
                }
                return true;
            default:
                return true;
        }
    }

    private void moveThumbTo(float x) {
        float width = getWidth() - 2 * thumbRadius;
        // The share along the track is clamped to 0..1. With a 216px width and a 24px radius the
        // track is 168px, so x = 108 gives (108 − 24) / 168 = 0.5, or 50 on a 0-100 bar, and an x
        // outside the track pins to a bound. Before layout the width is 0 and the minimum is
        // chosen.
        float share = width <= 0 ? 0 : Math.max(0f, Math.min(1f, (x - thumbRadius) / width));
        int value = Math.round(absoluteMinValue + share * (absoluteMaxValue - absoluteMinValue));
        // Only a real change redraws and, while dragging, notifies, so moves within one step stay
        // silent.
        if (value != selectedMaxValue) {
            selectedMaxValue = value;
            invalidate();
            if (notifyWhileDragging) {
                notifyListener();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void notifyListener() {
        if (listener != null) {
            // The minimum reported is always the bar's absolute minimum, since there is no lower
            // thumb.
            listener.onRangeSeekBarValuesChanged(this, (T) Integer.valueOf(absoluteMinValue), getSelectedMaxValue());
        }
    }

    private float valueToX(int value) {
        float width = getWidth() - 2 * thumbRadius;
        int range = absoluteMaxValue - absoluteMinValue;
        // The inverse of moveThumbTo: with the widths above, 50 on 0-100 gives 24 + 168 × 50 / 100
        // = 108; equal bounds put the thumb at the start.
        return thumbRadius + (range == 0 ? 0 : width * (value - absoluteMinValue) / range);
    }
}
