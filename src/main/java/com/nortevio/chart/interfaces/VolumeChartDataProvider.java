/*
 * Narrows the chart view contract so that getData returns volume chart data.
 */
package com.nortevio.chart.interfaces;

import com.nortevio.chart.model.VolumeChartData;

public interface VolumeChartDataProvider extends ChartViewInterface {

    VolumeChartData getData();
}
