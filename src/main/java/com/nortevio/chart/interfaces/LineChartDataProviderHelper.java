/*
 * Abstract chart view base whose static getData forwards to a line-chart provider's own getData
 * and returns the result typed as plain chart data.
 */
package com.nortevio.chart.interfaces;

import com.nortevio.chart.model.ChartData;
import com.nortevio.chart.model.LineChartData;

public abstract class LineChartDataProviderHelper<T extends LineChartData>
        implements ChartViewInterface {

    public static ChartData getData(LineChartDataProvider dataProvider) {
        return dataProvider.getData();
    }
}
