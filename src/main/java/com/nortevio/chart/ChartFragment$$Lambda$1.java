/*
 * Adapts a ChartFragment into a View.OnClickListener: each click goes to the fragment's
 * _lambda$initNetRemindView$0 with the clicked view, wrapped in NBSEventTraceEngine enter and exit
 * calls.
 */
package com.nortevio.chart;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.lang.invoke.LambdaForm$Hidden;

@NBSInstrumented
final class ChartFragment$$Lambda$1 implements View.OnClickListener {
    private final ChartFragment arg$1;

    private ChartFragment$$Lambda$1(ChartFragment chartFragment) {
        this.arg$1 = chartFragment;
    }

    private static View.OnClickListener get$Lambda(ChartFragment chartFragment) {
        return new ChartFragment$$Lambda$1(chartFragment);
    }

    public static View.OnClickListener lambdaFactory$(ChartFragment chartFragment) {
        return new ChartFragment$$Lambda$1(chartFragment);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(View view) {
        // Enter runs before the fragment's handler and exit after it, so if that handler throws,
        // the exit call is never reached.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        this.arg$1._lambda$initNetRemindView$0(view);
        NBSEventTraceEngine.onClickEventExit();
    }
}
