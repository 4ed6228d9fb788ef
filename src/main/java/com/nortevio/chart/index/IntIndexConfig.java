/*
 * Integer parameter set whose current values start as a copy of the defaults.
 */
package com.nortevio.chart.index;

import java.util.Arrays;

public abstract class IntIndexConfig implements IndexConfig {
    protected int[] defaultIndexValues;
    protected int[] indexValues;

    public IntIndexConfig(int[] defaultIndexValues) {
        this.defaultIndexValues = defaultIndexValues;
        this.indexValues = Arrays.copyOf(defaultIndexValues, defaultIndexValues.length);
    }

    @Override
    public void setIndexValues(int[] indexValues) {
        // Stores the caller's array itself, and getIndexValues returns it directly, so outside
        // edits to either array change the live parameters.
        this.indexValues = indexValues;
    }

    @Override
    public int[] getIndexValues() {
        return indexValues;
    }

    @Override
    public int[] getDefaultIndexValues() {
        return Arrays.copyOf(defaultIndexValues, defaultIndexValues.length);
    }

    @Override
    public void setDefaultIndexValues(int[] indexValues) {
        // Rejects null or any array whose length differs from the current defaults, then resets
        // the current values to a copy of the new defaults.
        if (null == indexValues || indexValues.length != defaultIndexValues.length) return;
        this.defaultIndexValues = indexValues;
        setIndexValues(getDefaultIndexValues());
    }

}
