// Stand-in for MPAndroidChart 2.x (no registry serves the library): only what the chart code calls.
package com.github.mikephil.charting.data;

import java.util.List;

/**
 * Line data sets; their x labels are those of the CombinedData they are put in.
 */
public class LineData extends ChartData<LineDataSet> {

    public LineData(List<LineDataSet> dataSets) {
        super(null, dataSets);
    }
}
