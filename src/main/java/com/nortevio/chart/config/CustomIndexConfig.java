/*
 * Mutable holder for one index's settings, stored in IndexConfigHelper under its id, line type and
 * index type.
 */
package com.nortevio.chart.config;

public class CustomIndexConfig {

    public String id;
    public String lineType;
    public String indexType;
    public String indexChartType;
    /**
     * Array fields start empty rather than null. The full constructor leaves type and name empty
     * and stores the passed arrays as given, so null arguments replace the empty defaults.
     */
    public String[] type = new String[0];
    public String[] name = new String[0];
    public int[] value = new int[0];
    public int[] range = new int[0];
    public double[] ratio = new double[0];
    public boolean enabled = true;

    public CustomIndexConfig() {

    }

    public CustomIndexConfig(String sid, String lineType, String indexType, String indexChartType, int[] value, int[] range, double[] ratio, boolean enabled) {
        this.id = sid;
        this.lineType = lineType;
        this.indexType = indexType;
        this.indexChartType = indexChartType;
        this.value = value;
        this.range = range;
        this.ratio = ratio;
        this.enabled = enabled;
    }

}
