// Stand-in for MPAndroidChart 2.x (no registry serves the library): only what the chart code calls.
package com.github.mikephil.charting.data;

/**
 * Bar data sets, added one by one; their x labels are those of the CombinedData they are put in.
 */
public class BarData extends ChartData<BarDataSet> {

    public BarData() {
        super(null, null);
    }
}
