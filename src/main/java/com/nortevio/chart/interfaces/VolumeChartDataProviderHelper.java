/*
 * Abstract chart view base whose static getData forwards to a volume provider's getData, returning
 * plain chart data.
 */
package com.nortevio.chart.interfaces;

import com.nortevio.chart.model.ChartData;

public abstract class VolumeChartDataProviderHelper implements ChartViewInterface {

    public static ChartData getData(VolumeChartDataProvider dataProvider) {
        return dataProvider.getData();
    }
}
