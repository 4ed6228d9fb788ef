/*
 * Holds default parameter values for one index type, applied through
 * ChartConfig.setCustomCommonIndexConfig.
 */
package com.nortevio.chart.config;

public class CustomCommonIndexConfig {

    public String indexType;
    public int[] value = new int[0];

    public CustomCommonIndexConfig() {
    }

    public CustomCommonIndexConfig(String indexType, int[] value) {
        this.indexType = indexType;
        this.value = value;
    }
}
