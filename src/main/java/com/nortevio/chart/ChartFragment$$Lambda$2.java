/*
 * Adapts a ChartFragment into an OnCalendarClickListener, passing each clicked FinanceCalendar
 * unchanged to the fragment's _lambda$initCalendarPager$1.
 */
package com.nortevio.chart;

import com.nortevio.chart.listener.OnCalendarClickListener;
import com.nortevio.chart.model.FinanceCalendar;

import java.lang.invoke.LambdaForm$Hidden;

final class ChartFragment$$Lambda$2 implements OnCalendarClickListener {
    private final ChartFragment arg$1;

    private ChartFragment$$Lambda$2(ChartFragment chartFragment) {
        this.arg$1 = chartFragment;
    }

    private static OnCalendarClickListener get$Lambda(ChartFragment chartFragment) {
        return new ChartFragment$$Lambda$2(chartFragment);
    }

    /**
     * Every call builds a new listener bound to the given fragment and keeps that reference for
     * the listener's lifetime; nothing here checks whether the fragment is still attached.
     */
    public static OnCalendarClickListener lambdaFactory$(ChartFragment chartFragment) {
        return new ChartFragment$$Lambda$2(chartFragment);
    }

    @Override
    @LambdaForm$Hidden
    public void onCalendarClicked(FinanceCalendar financeCalendar) {
        this.arg$1._lambda$initCalendarPager$1(financeCalendar);
    }
}
