/*
 * Process-wide parameter holder for BY with one default value of 4. getInstance builds the single
 * instance on its first call and reuses it afterwards.
 */
package com.nortevio.chart.index;

public class ByConfig extends IntIndexConfig {
    private static ByConfig instance;
    //default index values
    private static final int[] DEFAULT_INDEX_VALUES = new int[]{
            4
    };

    private ByConfig() {
        super(DEFAULT_INDEX_VALUES);
    }

    public static ByConfig getInstance() {
        if (null == instance) {
            instance = new ByConfig();
        }
        return instance;
    }
}
