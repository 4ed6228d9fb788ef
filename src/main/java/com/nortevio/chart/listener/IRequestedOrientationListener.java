/*
 * Called on a double tap; AvgChartGestureListener returns its boolean, while
 * KlineChartGestureListener ignores it.
 */
package com.nortevio.chart.listener;

import android.view.MotionEvent;

public interface IRequestedOrientationListener {
    boolean onRequestedOrientation(MotionEvent me);
}
