/*
 * Placeholder index line with no configuration. getIndexValues returns an empty array because
 * indexConfig is null, and the computation hooks store nothing, so getLine returns null.
 */
package com.nortevio.chart.index;

import com.nortevio.chart.model.LineType;
import com.nortevio.chart.model.QuoteData;

import java.util.List;

public class EmptyIndexLine extends IndexLineBase {
    public EmptyIndexLine() {
        super(null);
    }

    @Override
    public void computeIndexData(List<QuoteData> data, String categoryId, LineType lineType) {
    }

    @Override
    protected void computeIndexData(List<QuoteData> data, int from, int to) {
    }

    @Override
    protected void computeIndexDataOfQuotePrice(List<QuoteData> data, int from, int to) {
    }
}
