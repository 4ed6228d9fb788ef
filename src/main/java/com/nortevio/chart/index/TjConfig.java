/*
 * Holds the shared settings for TJ: one period value (default 4), a pair of bounds for that period
 * (default 2 and 99) and four band ratios. updateConfig applies a custom config field by field,
 * taking each array only when its length matches.
 */
package com.nortevio.chart.index;

import com.nortevio.chart.config.CustomIndexConfig;

import java.util.Arrays;

public class TjConfig extends IntIndexConfig {
    private static TjConfig instance;

    private static final int[] DEFAULT_INDEX_VALUES = new int[] {4};
    private static final int[] DEFAULT_RANGE = new int[] {2, 99};
    private static final double[] DEFAULT_RATIO = new double[] {0.0618, 0.0382, 8.27, 10.27};
    /**
     * These are separate copies of the defaults, so resetting or replacing them never alters the
     * constants.
     */
    private double[] ratio = Arrays.copyOf(DEFAULT_RATIO, DEFAULT_RATIO.length);
    private int[] range = Arrays.copyOf(DEFAULT_RANGE, DEFAULT_RANGE.length);

    private TjConfig() {
        super(DEFAULT_INDEX_VALUES);
    }

    public static TjConfig getInstance() {
        if (instance == null) {
            instance = new TjConfig();
        }
        return instance;
    }

    public int[] getRange() {
        return range;
    }

    public double[] getRatio() {
        return ratio;
    }

    public void updateConfig(CustomIndexConfig indexConfig) {
        if (indexConfig == null) {
            return;
        }
        if (indexConfig.value != null && indexConfig.value.length == DEFAULT_INDEX_VALUES.length) {
            setIndexValues(indexConfig.value);
        }
        // A range of the wrong length keeps the previous range, while a missing or wrong-length
        // ratio falls back to the defaults. Accepted arrays are stored as given rather than
        // copied.
        if (indexConfig.range != null && indexConfig.range.length == range.length) {
            this.range = indexConfig.range;
        }
        if (indexConfig.ratio != null && indexConfig.ratio.length == ratio.length) {
            this.ratio = indexConfig.ratio;
        } else {
            setDefaultRatio();
        }
    }

    private void setDefaultRatio() {
        ratio = Arrays.copyOf(DEFAULT_RATIO, DEFAULT_RATIO.length);
    }
}
