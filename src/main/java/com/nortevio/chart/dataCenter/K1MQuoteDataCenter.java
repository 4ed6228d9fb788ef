/*
 * Adds a month-boundary filter to the K-line request for one category, trimming each response in
 * place before delivery. On HISTORY it drops a last bar that falls in the query time's month; on
 * FUTURE it drops one whose month matches the latest priced point of the avg line.
 */
package com.nortevio.chart.dataCenter;

import com.nortevio.chart.dataProvider.QuoteDataProviderFactory;
import com.nortevio.chart.model.LineType;
import com.nortevio.chart.model.QueryType;
import com.nortevio.chart.model.QuoteData;
import com.nortevio.chart.model.QuoteDataList;

import java.util.List;

import org.joda.time.DateTime;

import rx.Observable;
import rx.functions.Action1;

public class K1MQuoteDataCenter extends DkQuoteDataCenter{
    public K1MQuoteDataCenter(String categoryId, LineType lineType) {
        super(categoryId, lineType);
    }

    @Override
    protected Observable<QuoteDataList> preChain(Observable<QuoteDataList> observable, final QueryType queryType, final DateTime queryTime) {
        // doOnNext mutates the list as it is emitted, before downstream subscribers see it.
        return observable.doOnNext(new Action1<QuoteDataList>() {
            @Override
            public void call(QuoteDataList quoteDataList) {
                filterInvalidData(quoteDataList, queryType, queryTime);
            }
        });
    }

    private void filterInvalidData(QuoteDataList quoteDataList, QueryType queryType, DateTime queryTime) {
        // Null or empty lists pass unchanged, and each branch removes at most one bar.
        if (quoteDataList == null || quoteDataList.data.isEmpty()) return;
        List<QuoteData> data = quoteDataList.data;
        if (queryType == QueryType.HISTORY) { // 过滤跨月数据
            // withDayOfMonth keeps the time of day: for a queryTime on day 17 at 09:00 the
            // boundary is day 1 of that month at 09:00, and a last bar at or after it is removed.
            DateTime startOfQueryPeriod = queryTime.withDayOfMonth(1);
            QuoteData lastQuoteData = data.get(data.size() - 1);
            if (!lastQuoteData.tradeDate.isBefore(startOfQueryPeriod)) {
                data.remove(data.size() - 1);
            }
        }

        if (queryType == QueryType.FUTURE) {
            int lastIndexOfCurrData = data.size() - 1;
            QuoteData lastQuoteData = data.get(lastIndexOfCurrData);
            // Compares with the avg line's last priced point using only the month number, not the
            // year; the bar stays when no such point exists.
            QuoteData lastQuotePriceData = QuoteDataProviderFactory.getDataProvider(categoryId, LineType.avg).getLastQuoteDataWithQuotePrice();
            if (lastQuotePriceData != null
                    && lastQuoteData.tradeDate.getMonthOfYear() == lastQuotePriceData.tradeDate.getMonthOfYear()) {
                data.remove(lastIndexOfCurrData);
            }
        }
    }
}
