/*
 * Routes K-line requests by index name. "QK" and "QKT" go through a shared QkDataCenter, which
 * fetches the extra index data and can zip it with the quote stream. "BY" goes to ByDataCenter,
 * and any other value falls back to the parent QuoteDataCenter. Also decides whether today's data
 * is already cached, and writes fetched quote lists to KLineDataHelper on a background executor,
 * with the write depending on the query type. Subclasses supply the request observable.
 */
package com.nortevio.chart.dataCenter;

import android.content.Context;

import com.nortevio.chart.db.KLineDataHelper;
import com.nortevio.chart.model.LineType;
import com.nortevio.chart.model.QueryType;
import com.nortevio.chart.model.QuoteDataList;
import com.nortevio.chart.util.CachedPriorityExecutor;
import com.nortevio.chart.util.PreferencesUtil;
import com.nortevio.logutil.YtxLog;
import com.google.common.collect.ImmutableMap;

import org.joda.time.DateTime;

import rx.Observable;

/**
 * K 线行情数据处理中心
 */
public abstract class KlineQuoteDataCenter extends QuoteDataCenter implements QkDataCenterInterface {

    /**
     * Quotation-type code sent to the quote service for each line type. Codes are shared: k30m and
     * k1M both map to "30", k60m and tj60m to "60", k120m and by to "120". A line type that is not
     * listed gets null from get().
     */
    protected static final ImmutableMap<LineType, String> LINE_TYPE_TO_QUOTATION_TYPE
            = new ImmutableMap.Builder<LineType, String>().put(LineType.k5m, "5")
            .put(LineType.k15m, "15").put(LineType.k30m, "30")
            .put(LineType.k60m, "60").put(LineType.k120m, "120")
            .put(LineType.k180m, "180").put(LineType.k240m, "240")
            .put(LineType.k1d, "1").put(LineType.k1w, "7")
            .put(LineType.k1M, "30").put(LineType.tj60m, "60")
            .put(LineType.tj180m, "180").put(LineType.tj240m, "240")
            .put(LineType.by, "120").build();

    public KlineQuoteDataCenter(String categoryId, LineType lineType) {
        super(categoryId, lineType);
    }

    @Override
    protected void fetchExtraData(ResponseListener<QuoteDataList> subscriber) {
        // This overload always queries as NORMAL.
        QueryType queryType = QueryType.NORMAL;
        if(isQkIndex() || isQkTuIndex()) {
            // The factory returns null for an index name other than "QK" or "QKT". In that case
            // nothing is fetched and subscriber is never called back.
            QkDataCenter qkDataCenter = QkDataCenterFactory.get(categoryId, lineType, indexName);
            //qkDataCenter 可以为null
            if(qkDataCenter != null)
                qkDataCenter.fetchQkData(subscriber, queryType);
        }else if (isByIndex()){
            ByDataCenter byDataCenter = ByDataCenterFactory.get(categoryId,lineType);
            // Observable.just(null) stands in for the quote stream, so only BY data is requested.
            // Results go to the responseListener field rather than to the subscriber parameter.
            byDataCenter.fetch(contextReference.get(),Observable.just(null),queryType,responseListener);
        } else {
            super.fetchExtraData(subscriber);
        }
    }

    private boolean isByIndex() {
        // Exact, case-sensitive match. A null indexName means no index is selected.
        return indexName != null && indexName.equals("BY");
    }

    /**
     * 去请求行情
     */
    @Override
    protected void fetchExtraData(ResponseListener<QuoteDataList> subscriber
            , Observable<QuoteDataList> observable, DateTime klineQueryTime, QueryType queryType) {
        YtxLog.df(TAG, "QuoteDataCenter"
                , String.format("===fetch fetchExtraData, categoryId:%s, lineType:%s, index:%s, queryType:%s", categoryId, lineType, indexName,queryType.value));
        //请求K线的历史数据时不会回调奇葩数据
        if((isQkIndex() || isQkTuIndex()) && queryType != QueryType.HISTORY) {
            fetchQkData(observable, queryType, subscriber);
        } else if (isByIndex()){
            ByDataCenter byDataCenter = ByDataCenterFactory.get(categoryId,lineType);
            byDataCenter.fetch(contextReference.get(),observable,queryType,responseListener);
        } else {
            super.fetchExtraData(subscriber, observable, klineQueryTime, queryType);
        }
    }

    private boolean isQkTuIndex() {
        return indexName != null && indexName.equals("QKT");
    }

    private boolean isQkIndex() {
        return indexName != null && indexName.equals("QK");
    }

    /**
     * 通知触发时获取奇葩数据
     */
    @Override
    public void fetchQkDataForNotification(DateTime qkQueryTime) {
        QkDataCenter qkDataCenter = QkDataCenterFactory.get(categoryId, lineType, indexName);
        if(qkDataCenter != null)
            qkDataCenter.fetchQkDataForNotification(qkQueryTime, responseListener);
    }

    /**
     * If the factory gives no center, no request is started, the current subscription is left
     * untouched, and subscriber is not notified.
     */
    private void fetchQkData(Observable<QuoteDataList> observable, QueryType queryType, ResponseListener<QuoteDataList> subscriber) {
        QkDataCenter qkDataCenter = QkDataCenterFactory.get(categoryId, lineType, indexName);
        if(qkDataCenter != null) {
            YtxLog.df(TAG, "QuoteDataCenter",
                    String.format("===fetchQkData, categoryId:%s, lineType:%s, indexName:%s",
                            categoryId, lineType.value, indexName));
            // Cancels the in-flight quote request first, so only one request owns subscription at
            // a time.
            cancelRequest();
            subscription = qkDataCenter.fetchQkData(observable, queryType, subscriber);
        }
    }

    @Override
    protected boolean hasFetchedToday(Context context, String categoryId, LineType lineType) {
        // True only when context is non-null, the preference marks this category and line type as
        // fetched today, and the database holds at least one row for them. A null context yields
        // false, which forces a fresh fetch.
        boolean result = false;
        if (context == null) {
            YtxLog.e(TAG, "activity is null, fuck!");
        } else {
            result = PreferencesUtil.hasFetchedToday(context, categoryId, lineType)
                    && KLineDataHelper.getInstance().count(categoryId, lineType) > 0;
        }
        return result;
    }

    @Override
    protected void updateQuoteDataCache(final QuoteDataList quoteDataList, final String categoryId, final QueryType queryType, final LineType lineType) {
        // A null or empty list is skipped, so it never overwrites or appends to the cache.
        if (quoteDataList == null || quoteDataList.data.isEmpty()) {
            return;
        }
        // The background task works on the result of copy() rather than on the caller's list.
        final QuoteDataList copiedQuoteDataList = quoteDataList.copy();
        CachedPriorityExecutor.getExecutorService().submit(() -> {
            YtxLog.df(TAG, "QuoteDataCenter"
                    , String.format("===updateQuoteDataCache before, categoryId:%s, lineType:%s, queryType:%s, size:%d, time:%s", categoryId, lineType.value, queryType.value, copiedQuoteDataList.data.size(), DateTime.now().toString()));
            // NORMAL saves or updates the whole list and, when isSetUp() is true, records the last
            // fetch time from info. FUTURE only appends bars. HISTORY appends bars and updates the
            // stored info. Any other query type writes nothing.
            switch (queryType) {
                case NORMAL:
                    KLineDataHelper.getInstance().saveOrUpdate(copiedQuoteDataList, categoryId, lineType);
                    if (isSetUp()) {
                        PreferencesUtil.updateLastFetchTime(contextReference.get(), categoryId, lineType, copiedQuoteDataList.info);
                    }
                    break;
                case FUTURE:
                    KLineDataHelper.getInstance().add(copiedQuoteDataList.data, categoryId, lineType);
                    break;
                case HISTORY:
                    KLineDataHelper.getInstance().add(copiedQuoteDataList.data, categoryId, lineType);
                    KLineDataHelper.getInstance().updateInfo(categoryId, lineType, copiedQuoteDataList.info);
                    break;
            }
            YtxLog.df(TAG, "QuoteDataCenter"
                    , String.format("===updateQuoteDataCache after, categoryId:%s, lineType:%s, queryType:%s, size:%d, time:%s", categoryId, lineType.value, queryType.value, copiedQuoteDataList.data.size(), DateTime.now().toString()));
        });
    }

}
