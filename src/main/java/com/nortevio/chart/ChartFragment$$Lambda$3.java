/*
 * Adapts a ChartFragment into a CalendarPager.OnPageChangeListener: each selected page index goes
 * to the fragment's _lambda$initCalendarPager$2, wrapped in NBSEventTraceEngine page-selection
 * enter and exit hooks.
 */
package com.nortevio.chart;

import com.nortevio.chart.view.CalendarPager;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.lang.invoke.LambdaForm$Hidden;

@NBSInstrumented
final class ChartFragment$$Lambda$3 implements CalendarPager.OnPageChangeListener {
    private final ChartFragment arg$1;

    private ChartFragment$$Lambda$3(ChartFragment chartFragment) {
        this.arg$1 = chartFragment;
    }

    private static CalendarPager.OnPageChangeListener get$Lambda(ChartFragment chartFragment) {
        return new ChartFragment$$Lambda$3(chartFragment);
    }

    public static CalendarPager.OnPageChangeListener lambdaFactory$(ChartFragment chartFragment) {
        return new ChartFragment$$Lambda$3(chartFragment);
    }

    @Override
    @LambdaForm$Hidden
    public void onPageSelected(int i) {
        // The same index i reaches the trace engine first and then the fragment unchanged; if the
        // fragment's handler throws, the exit hook is not reached.
        NBSEventTraceEngine.onPageSelectedEnter(i, this);
        this.arg$1._lambda$initCalendarPager$2(i);
        NBSEventTraceEngine.onPageSelectedExit();
    }
}
