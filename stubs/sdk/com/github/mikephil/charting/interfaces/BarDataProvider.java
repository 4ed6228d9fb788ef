// Stand-in for MPAndroidChart 2.x (no registry serves the library): only what the chart code calls.
package com.github.mikephil.charting.interfaces;

import com.github.mikephil.charting.data.BarData;

/**
 * A chart that draws bar data.
 */
public interface BarDataProvider extends BarLineScatterCandleDataProvider {

    BarData getBarData();
}
