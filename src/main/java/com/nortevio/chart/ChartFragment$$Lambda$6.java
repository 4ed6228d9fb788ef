/*
 * Supplies a stateless Guava Function that maps a QuoteData to whatever
 * ChartFragment._lambda$buildVolumeChartData$5 returns for it.
 */
package com.nortevio.chart;

import com.nortevio.chart.model.QuoteData;
import com.google.common.base.Function;

import java.lang.invoke.LambdaForm$Hidden;

final class ChartFragment$$Lambda$6 implements Function {
    /**
     * It captures nothing, so one shared instance serves every caller of lambdaFactory$.
     */
    private static final ChartFragment$$Lambda$6 instance = new ChartFragment$$Lambda$6();

    private ChartFragment$$Lambda$6() {
    }

    public static Function lambdaFactory$() {
        return instance;
    }

    @Override
    @LambdaForm$Hidden
    public Object apply(Object obj) {
        // Any argument that is not a QuoteData fails here with a ClassCastException.
        return ChartFragment._lambda$buildVolumeChartData$5((QuoteData) obj);
    }
}
