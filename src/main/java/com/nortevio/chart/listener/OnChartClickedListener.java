/*
 * Callback for a chart click whose boolean becomes AvgChartGestureListener's single-tap result.
 */
package com.nortevio.chart.listener;

public interface OnChartClickedListener {

    boolean onChartClicked();
}
