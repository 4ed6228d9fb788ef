/*
 * Process-wide BIAS parameter holder with a single default value of 6. getInstance creates the one
 * instance on its first call and returns it afterwards.
 */
package com.nortevio.chart.index;

public class BiasConfig extends IntIndexConfig {
    private static BiasConfig instance;
    //default index values
    private static final int[] DEFAULT_INDEX_VALUES = new int[]{
            6
    };

    private BiasConfig() {
        super(DEFAULT_INDEX_VALUES);
    }

    public static BiasConfig getInstance() {
        if (null == instance) {
            instance = new BiasConfig();
        }
        return instance;
    }
}
