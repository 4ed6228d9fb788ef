/*
 * Lazily creates one shared config whose default periods, 12 and 6, RSI reads as its two line
 * periods.
 */
package com.nortevio.chart.index;

public class RsiConfig extends IntIndexConfig {
    private static RsiConfig instance;
    private static final int[] DEFAULT_INDEX_VALUES = new int[] {12, 6};

    private RsiConfig() {
        super(DEFAULT_INDEX_VALUES);
    }

    public static RsiConfig getInstance(){
        if (instance == null) {
            instance = new RsiConfig();
        }
        return instance;
    }
}
