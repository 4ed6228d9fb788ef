/*
 * Builds the network request for this K-line data center. It formats the query time for the line
 * type, looks up the quotation code, and calls getMkLineQuotes. The network work runs on the IO
 * scheduler and results are delivered on the computation scheduler.
 */
package com.nortevio.chart.dataCenter;

import com.nortevio.chart.model.LineType;
import com.nortevio.chart.model.QueryType;
import com.nortevio.chart.model.QuoteDataList;

import org.joda.time.DateTime;

import rx.Observable;
import rx.schedulers.Schedulers;

public class MkQuoteDataCenter extends KlineQuoteDataCenter {

    public MkQuoteDataCenter(String categoryId, LineType lineType) {
        super(categoryId, lineType);
    }

    @Override
    protected Observable<QuoteDataList> getRequestObservable(QueryType queryType, DateTime queryTime) {
        String tradeDate = lineType.formatQueryTime(queryTime);
        // A line type missing from the map yields a null quotation type here.
        String quotationType = LINE_TYPE_TO_QUOTATION_TYPE.get(lineType);
        return getQuoteService().getMkLineQuotes(categoryId, quotationType, tradeDate, queryType.value)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation());
    }
}
