/*
 * Exposes a chart view's data together with its overall height, per-cell height and content width
 * and height.
 */
package com.nortevio.chart.interfaces;

import com.nortevio.chart.model.ChartData;

public interface ChartViewInterface {
    ChartData getData();

    int getHeight();

    float getCellHeight();

    float getContentWidth();

    float getContentHeight();
}
