/*
 * Requests K-line quotes through getDkLineQuotes, passing the mapped quotation type, the formatted
 * query time and the query type's value. Subclasses can add a step through preChain before the io
 * and computation schedulers are applied.
 */
package com.nortevio.chart.dataCenter;

import com.nortevio.chart.model.LineType;
import com.nortevio.chart.model.QueryType;
import com.nortevio.chart.model.QuoteDataList;

import org.joda.time.DateTime;

import rx.Observable;
import rx.schedulers.Schedulers;

public class DkQuoteDataCenter extends KlineQuoteDataCenter {
    /**
     * One minute in milliseconds, assigned to the inherited intervalOfQuotePrice by the
     * constructor.
     */
    private static final int INTERVAL_OF_QUOTE_PRICE = 1000 * 60;

    public DkQuoteDataCenter(String categoryId, LineType lineType) {
        super(categoryId, lineType);
        this.intervalOfQuotePrice = INTERVAL_OF_QUOTE_PRICE;
    }

    @Override
    protected Observable<QuoteDataList> getRequestObservable(final QueryType queryType, DateTime queryTime) {
        String tradeDate = lineType.formatQueryTime(queryTime);
        String qkType = LINE_TYPE_TO_QUOTATION_TYPE.get(lineType);
        Observable<QuoteDataList> observable = getQuoteService().getDkLineQuotes(categoryId, qkType, tradeDate, queryType.value);
        return preChain(observable, queryType, queryTime)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation());
    }

    /**
     * The default hook returns the request unchanged; K1MQuoteDataCenter and K1wQuoteDataCenter
     * override it to trim a last bar.
     */
    protected Observable<QuoteDataList> preChain(Observable<QuoteDataList> observable, QueryType queryType, DateTime queryTime) {
        return observable;
    }

}
