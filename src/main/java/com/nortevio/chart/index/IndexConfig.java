/*
 * Mutable parameter set for an index, keeping current values separate from default values.
 */
package com.nortevio.chart.index;

/**
 * 指标参数配置
 */
public interface IndexConfig extends Index {
    public void setIndexValues(int[] indexValues);

    public void setDefaultIndexValues(int[] indexValues);

    public int[] getDefaultIndexValues();

}
