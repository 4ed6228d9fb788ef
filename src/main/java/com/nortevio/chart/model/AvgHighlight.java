/*
 * A Highlight of its own type, built from x and data set index.
 */
package com.nortevio.chart.model;

import com.github.mikephil.charting.highlight.Highlight;

public class AvgHighlight extends Highlight{
    public AvgHighlight(int x, int dataSetIndex) {
        super(x, dataSetIndex);
    }
}
