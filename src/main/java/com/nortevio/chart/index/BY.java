/*
 * Index line bound to the ByConfig parameters. Its three computation hooks leave all inherited
 * state untouched, so isComputed stays false and getLine returns null for it.
 */
package com.nortevio.chart.index;

import com.nortevio.chart.model.LineType;
import com.nortevio.chart.model.QuoteData;

import java.util.List;

/**
 * 买卖
 */
public class BY extends IndexLineBase {
    public BY() {
        super(ByConfig.getInstance());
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
