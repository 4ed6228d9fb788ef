/*
 * Extends the charting library's bar/line/scatter/candle data provider so renderers can also get a
 * list of QkEntry points.
 */
package com.nortevio.chart.interfaces;

import com.nortevio.chart.model.QkEntry;
import com.github.mikephil.charting.interfaces.BarLineScatterCandleDataProvider;

import java.util.List;

public interface QkLineIndexDataProvider extends BarLineScatterCandleDataProvider {
    List<QkEntry> getQkLineData();
}
