/*
 * Adapts a ChartFragment into an AvgChartView.OnClickTradePlanListener, passing the TradePlan that
 * the chart reports as clicked straight to the fragment's _lambda$initAvgChartView$3.
 */
package com.nortevio.chart;

import com.nortevio.chart.model.TradePlan;
import com.nortevio.chart.view.AvgChartView;

import java.lang.invoke.LambdaForm$Hidden;

final class ChartFragment$$Lambda$4 implements AvgChartView.OnClickTradePlanListener {
    private final ChartFragment arg$1;

    private ChartFragment$$Lambda$4(ChartFragment chartFragment) {
        this.arg$1 = chartFragment;
    }

    private static AvgChartView.OnClickTradePlanListener get$Lambda(ChartFragment chartFragment) {
        return new ChartFragment$$Lambda$4(chartFragment);
    }

    /**
     * Returns a fresh listener on every call, each holding its own reference to the given
     * fragment.
     */
    public static AvgChartView.OnClickTradePlanListener lambdaFactory$(ChartFragment chartFragment) {
        return new ChartFragment$$Lambda$4(chartFragment);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(TradePlan tradePlan) {
        this.arg$1._lambda$initAvgChartView$3(tradePlan);
    }
}
