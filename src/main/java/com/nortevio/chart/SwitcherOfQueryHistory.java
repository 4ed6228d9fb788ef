/*
 * Holds one process-wide canFetch flag, true from the start, through a lazily created instance;
 * the field is volatile, so a write on one thread is seen by reads on others.
 */
package com.nortevio.chart;

public class SwitcherOfQueryHistory {
    private static SwitcherOfQueryHistory instance;
    private volatile boolean canFetch = true;

    private SwitcherOfQueryHistory() {
    }

    public static SwitcherOfQueryHistory getInstance() {
        if (instance == null) {
            instance = new SwitcherOfQueryHistory();
        }
        return instance;
    }

    public boolean isCanFetch() {
        return this.canFetch;
    }

    public void setCanFetch(boolean canFetch) {
        this.canFetch = canFetch;
    }
}
