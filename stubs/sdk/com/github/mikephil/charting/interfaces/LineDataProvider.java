// Stand-in for MPAndroidChart 2.x (no registry serves the library): only what the chart code calls.
package com.github.mikephil.charting.interfaces;

import com.github.mikephil.charting.data.LineData;

/**
 * A chart that draws line data.
 */
public interface LineDataProvider extends BarLineScatterCandleDataProvider {

    LineData getLineData();
}
