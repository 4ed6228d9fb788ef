/*
 * Builds a two-day intraday series for one category. On a NORMAL query it requests the history
 * data and today's data in parallel, normalises both the same way, and joins them into one list
 * with history first. Every other query type uses the single-request path inherited from
 * AvgQuoteDataCenter.
 */
package com.nortevio.chart.dataCenter;

import com.nortevio.chart.model.LineType;
import com.nortevio.chart.model.QueryType;
import com.nortevio.chart.model.QuoteData;
import com.nortevio.chart.model.QuoteDataList;
import com.nortevio.chart.service.QuoteService;
import com.nortevio.chart.util.ChartUtil;

import org.joda.time.DateTime;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class Avg2DQuoteDataCenter extends AvgQuoteDataCenter {
    public Avg2DQuoteDataCenter(String categoryId, LineType lineType) {
        super(categoryId, lineType);
    }

    @Override
    protected Observable<QuoteDataList> getRequestObservable(final QueryType queryType, DateTime queryTime) {
        // Only NORMAL takes the two-request path, and queryTime is not used there; HISTORY and
        // FUTURE use the inherited single request with queryTime.
        if (queryType == QueryType.NORMAL) {
            return getNormalAvg2dData(categoryId);
        }
        return super.getRequestObservable(queryType, queryTime);
    }

    private Observable<QuoteDataList> getNormalAvg2dData(final String categoryId) {
        // Both requests share this step: each point's tradeDate is overwritten with its updateTime
        // before ChartUtil.fixInvalidData runs, so that fix-up works on the replaced dates.
        Func1<QuoteDataList, QuoteDataList> fixDataFunc = new Func1<QuoteDataList, QuoteDataList>() {
            @Override
            public QuoteDataList call(QuoteDataList quoteDataList) {
                for (QuoteData quoteData : quoteDataList.data) {
                    quoteData.tradeDate = quoteData.updateTime;
                }
                ChartUtil.fixInvalidData(quoteDataList.data);
                return quoteDataList;
            }
        };
        QuoteService quoteService = getQuoteService();
        Observable<QuoteDataList> historyObservable = quoteService.getHistoryMtData(categoryId)
                .map(fixDataFunc)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation());
        Observable<QuoteDataList> todayObservable = quoteService.getMtDataOfToday(categoryId, null)
                .map(fixDataFunc)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation());
        // zip pairs the first emission of each request, so a result arrives only after both
        // respond; if either list is missing or empty, the stream fails with IllegalStateException
        // rather than returning a partial series.
        return Observable.zip(historyObservable, todayObservable, new Func2<QuoteDataList, QuoteDataList, QuoteDataList>() {
            @Override
            public QuoteDataList call(QuoteDataList historyMtData, QuoteDataList todayMtData) {
                if (historyMtData == null || historyMtData.data.isEmpty() || todayMtData == null || todayMtData.data.isEmpty()) {
                    throw new IllegalStateException("fetch avg2dData error");
                }
                // Today's list becomes the result. Its first point is flagged crossTradeDate
                // before history is inserted at index 0, so the flag marks where the two days
                // meet. The combined info then takes history's tradeDate.
                todayMtData.data.get(0).crossTradeDate = true;
                todayMtData.data.addAll(0, historyMtData.data);
                todayMtData.info.tradeDate = historyMtData.info.tradeDate;
                return todayMtData;
            }
        });
    }
}
