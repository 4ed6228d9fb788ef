/*
 * Process-wide BOLL parameter holder with defaults 26 and 2, which BOLL reads as n and m.
 * getInstance creates the instance lazily on first use and then reuses it.
 */
package com.nortevio.chart.index;

public class BollConfig extends IntIndexConfig {
    private static BollConfig instance;
    //default index values
    private static final int[] DEFAULT_INDEX_VALUES = new int[]{
            26,2
    };

    private BollConfig() {
        super(DEFAULT_INDEX_VALUES);
    }

    public static BollConfig getInstance() {
        if (null == instance) {
            instance = new BollConfig();
        }
        return instance;
    }

}
