/*
 * Fetches today's intraday points for a category in one request and normalises them, then decides
 * when cached intraday data counts as current; only non-empty NORMAL results update the stored
 * last-fetch time.
 */
package com.nortevio.chart.dataCenter;

import android.content.Context;

import com.nortevio.chart.model.LineType;
import com.nortevio.chart.model.QueryType;
import com.nortevio.chart.model.QuoteData;
import com.nortevio.chart.model.QuoteDataList;
import com.nortevio.chart.util.ChartUtil;
import com.nortevio.chart.util.PreferencesUtil;

import org.joda.time.DateTime;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class AvgQuoteDataCenter extends QuoteDataCenter {

    public AvgQuoteDataCenter(String categoryId, LineType lineType) {
        super(categoryId, lineType);
    }

    @Override
    protected Observable<QuoteDataList> getRequestObservable(final QueryType queryType, DateTime queryTime) {
        // The query time is formatted with LineType.avg's rule whatever lineType this instance
        // holds, so Avg2DQuoteDataCenter sends the same format.
        String formatedQueryTime = LineType.avg.formatQueryTime(queryTime);
        return getQuoteService().getMtDataOfToday(categoryId, formatedQueryTime)
                .map(new Func1<QuoteDataList, QuoteDataList>() {
                    @Override
                    public QuoteDataList call(QuoteDataList quoteDataList) {
                        // tradeDate is replaced by updateTime before the fix-up calls run; FUTURE
                        // results get the fix that also takes category and line type, every other
                        // query type the generic one.
                        for (QuoteData quoteData : quoteDataList.data) {
                            quoteData.tradeDate = quoteData.updateTime;
                        }
                        if (queryType == QueryType.FUTURE) {
                            ChartUtil.fixInvalidDataForFuture(quoteDataList.data, categoryId, lineType);
                        }else{
                            ChartUtil.fixInvalidData(quoteDataList.data);
                        }
                        return quoteDataList;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation());
    }

    @Override
    protected boolean hasFetchedToday(Context context, String categoryId, LineType lineType) {
        // Freshness of intraday data is decided by the inherited isDataEffective check alone.
        return isDataEffective(context, categoryId, lineType);
    }

    @Override
    protected void updateQuoteDataCache(QuoteDataList quoteDataList, String categoryId, QueryType queryType, LineType lineType){
        // Null or empty results leave the stored fetch time untouched. HISTORY and FUTURE never
        // update it, and NORMAL does so only once isSetUp() is true, since the context is read
        // from contextReference.
        if (quoteDataList == null || quoteDataList.data.isEmpty()) return;
        switch (queryType) {
            case NORMAL:
                if (isSetUp()) {
                    PreferencesUtil.updateLastFetchTime(contextReference.get(), categoryId, lineType, quoteDataList.info);
                }
                break;
            case HISTORY:
                break;
            case FUTURE:
                break;
            default:
                break;
        }
    }
}
