/*
 * Pairs a quote list with optional extra data; ByDataCenter leaves extraData null when no BoYi
 * request was made.
 */
package com.nortevio.chart.dataCenter;

import com.nortevio.chart.model.QuoteDataList;

public class CombinedResponse<T> {
    public QuoteDataList quoteDataList;
    public T extraData;

    public CombinedResponse(QuoteDataList quoteDataList, T extraData) {
        this.quoteDataList = quoteDataList;
        this.extraData = extraData;
    }
}
