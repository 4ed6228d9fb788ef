// Stand-in for MPAndroidChart 2.x (no registry serves the library): only what the chart code calls.
package com.github.mikephil.charting.interfaces;

import com.github.mikephil.charting.data.CandleData;

/**
 * A chart that draws candle data.
 */
public interface CandleDataProvider extends BarLineScatterCandleDataProvider {

    CandleData getCandleData();
}
