/*
 * Narrows the chart view contract so that getData returns one specific kind of line-chart data.
 */
package com.nortevio.chart.interfaces;

import com.nortevio.chart.model.LineChartData;

public interface LineChartDataProvider<T extends LineChartData> extends ChartViewInterface {

    T getData();
}
