/*
 * Wraps a ChartFragment as a Runnable whose run() calls the fragment's
 * _lambda$notifyUserPermissionChanged$4 on whatever thread executes it.
 */
package com.nortevio.chart;

import java.lang.invoke.LambdaForm$Hidden;

final class ChartFragment$$Lambda$5 implements Runnable {
    private final ChartFragment arg$1;

    private ChartFragment$$Lambda$5(ChartFragment chartFragment) {
        this.arg$1 = chartFragment;
    }

    private static Runnable get$Lambda(ChartFragment chartFragment) {
        return new ChartFragment$$Lambda$5(chartFragment);
    }

    public static Runnable lambdaFactory$(ChartFragment chartFragment) {
        return new ChartFragment$$Lambda$5(chartFragment);
    }

    @Override
    @LambdaForm$Hidden
    public void run() {
        this.arg$1._lambda$notifyUserPermissionChanged$4();
    }
}
