// Stand-in for MPAndroidChart 2.x (no registry serves the library): only what the chart code calls.
package com.github.mikephil.charting.listener;

import android.view.MotionEvent;

import com.github.mikephil.charting.charts.BarLineChartBase;

/**
 * The touch gestures a chart reports: down and up, taps, long press, fling, pinch (with this
 * step's x and y scale factors) and one-finger dragging.
 */
public interface OnChartGestureListener {

    void onDown(MotionEvent me);

    void onUp(MotionEvent me);

    void onChartLongPressed(MotionEvent me);

    void onChartDoubleTapped(MotionEvent me);

    void onChartSingleTapped(MotionEvent me);

    void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY);

    void onChartScale(float scaleX, float scaleY, BarLineChartBase chart);

    void onChartDragging(MotionEvent me, BarLineChartBase chart);
}
