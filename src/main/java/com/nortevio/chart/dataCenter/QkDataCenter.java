/*
 * Fetches extra index data for one category, line type and index name, keeps the in-memory
 * QkDataProvider and the local database in step, and reports results through ResponseListener.
 * fetchQkData() first seeds an uninitialised provider from the database. It goes to the network
 * only when the latest priced K-line bar is past the provider's next trade date, and queues each
 * response for a background database write. Callers either subscribe to that stream alone or zip
 * it with a quote stream. Both paths push the result into the provider before calling onSuccess.
 * Subclasses supply the network observable.
 */
package com.nortevio.chart.dataCenter;

import android.util.Log;

import com.nortevio.chart.dataProvider.QkDataProvider;
import com.nortevio.chart.dataProvider.QkDataProviderFactory;
import com.nortevio.chart.dataProvider.QuoteDataProviderFactory;
import com.nortevio.chart.db.QkDataHelperFactory;
import com.nortevio.chart.exception.NotImplementedException;
import com.nortevio.chart.model.LineType;
import com.nortevio.chart.model.QkDataList;
import com.nortevio.chart.model.QueryType;
import com.nortevio.chart.model.QuoteData;
import com.nortevio.chart.model.QuoteDataList;
import com.nortevio.chart.service.QuoteService;
import com.nortevio.chart.service.ServiceAdapter;
import com.nortevio.chart.util.CachedPriorityExecutor;
import com.nortevio.chart.util.DateUtil;

import org.joda.time.DateTime;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * 奇葩数据中心,用于获取奇葩数据和维护本地缓存
 */
public abstract class QkDataCenter implements QkDataCenterInterface {
    private static final String TAG = "QkDataCenter";
    /**
     * Only fetchQkData(subscriber, queryType) stores its subscription here. The zip overload
     * returns its subscription to the caller, so cancelQkRequest does not reach those.
     */
    private Subscription qkSubscription;
    protected String indexName;
    protected String categoryId;
    protected LineType lineType;

    QkDataCenter(String categoryId, LineType lineType, String indexName) {
        this.categoryId = categoryId;
        this.lineType = lineType;
        this.indexName = indexName;
    }

    public QuoteService getQuoteService() {
        return ServiceAdapter.getQuoteService();
    }

    //获取历史奇葩数据
    protected abstract Observable<? extends QkDataList> getObservable(DateTime qkQueryTime);

    public Observable<? extends QkDataList> fetchQkData() {
        QkDataProvider qkDataProvider = QkDataProviderFactory.get(categoryId, lineType, indexName);
        //奇葩数据在内存中没有初始化时，获取本地缓存的奇葩数据，并设置给dataProvider
        if (!qkDataProvider.isDataInitial()) {
            QkDataList qkDataList = QkDataHelperFactory.get(indexName)
                    .getQkData(categoryId, lineType);
            qkDataProvider.setQkDataList(qkDataList);
        }
        //和k线数据比较看是否需要去请求奇葩数据
        QuoteData lastQuoteData = QuoteDataProviderFactory
                .getDataProvider(categoryId, lineType)
                .getLastQuoteDataWithQuotePrice();
        // A missing last bar leaves klineQueryTime null, which forces a query below.
        DateTime klineQueryTime = lastQuoteData == null ? null : lastQuoteData.tradeDate;
        DateTime tradeDateNext = qkDataProvider.getTradeDateNext();
        // Queries when either date is unknown or the bar is strictly later. Example: last bar
        // 10:05 and tradeDateNext 10:00 gives a query; a bar at 10:00 gives none.
        boolean needQueryQkData = tradeDateNext == null || klineQueryTime == null || klineQueryTime.isAfter(tradeDateNext);
        Observable<? extends QkDataList> observable;
        if (needQueryQkData) {
            // The network query resumes from the provider's latest query time.
            DateTime qkQueryTime = qkDataProvider.getLatestQueryTime();
            Log.d(TAG, "===fetchQKData, qkQueryTime:" + qkQueryTime);
            observable = getObservable(qkQueryTime)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .doOnNext(new Action1<QkDataList>() {
                        @Override
                        public void call(QkDataList qkDataList) {
                            // doOnNext runs before the subscriber's onNext, so the database write
                            // is queued before the provider is updated.
                            updateQkDataCache(qkDataList);
                        }
                    });
        } else {
            // Emits a single null. A zip still pairs it with the quote stream, and updateQkData
            // ignores it.
            observable = Observable.just(null);
        }
        return observable;
    }

    public void fetchQkData(final QuoteDataCenter.ResponseListener<QuoteDataList> subscriber, final QueryType queryType) {
        // Drops any earlier standalone request, so only the newest one reports to a listener.
        cancelQkRequest();
        qkSubscription = fetchQkData()
                .subscribe(new Observer<QkDataList>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (subscriber != null) {
                            subscriber.onError(e, lineType, queryType);
                        }
                    }

                    @Override
                    public void onNext(QkDataList qkDataList) {
                        updateQkData(qkDataList);
                        boolean hasData = qkDataList != null && !qkDataList.data.isEmpty();
                        if (subscriber != null) {
                            // The quote list is null because this path fetches index data only.
                            // hasData is false for a null or empty result.
                            subscriber.onSuccess(null, categoryId, lineType, queryType, hasData);
                        }
                    }
                });
    }

    /**
     * 通知触发时获取奇葩数据， K线的才需要实现
     */
    @Override
    public void fetchQkDataForNotification(DateTime qkQueryTime) {
        // Always throws. Notification refreshes must use the two-argument overload, which
        // KlineQuoteDataCenter calls.
        throw new NotImplementedException("You must call the instance of KlineQuoteDataCenter implementation.");
    }

    /**
     * 通知触发时获取奇葩数据
     */
    public void fetchQkDataForNotification(DateTime qkQueryTime, final QuoteDataCenter.ResponseListener<QuoteDataList> responseListener) {
        QkDataProvider qkDataProvider = QkDataProviderFactory.get(categoryId, lineType, indexName);
        DateTime currentTradeDateNext = qkDataProvider.getTradeDateNext();
        if (qkDataProvider.isDataInitial()) {
            // Fetches only when the provider is initialised and its next trade date is strictly
            // before qkQueryTime. Example: next 10:00 with a notification at 10:05 triggers a
            // FUTURE fetch; a notification at 10:00 or earlier triggers none.
            if (!currentTradeDateNext.isEqual(qkQueryTime) && !currentTradeDateNext.isAfter(qkQueryTime)) {
                fetchQkData(responseListener, QueryType.FUTURE);
            }
        }
    }

    public Subscription fetchQkData(Observable<QuoteDataList> observable, final QueryType queryType, final QuoteDataCenter.ResponseListener<QuoteDataList> subscriber) {
        cancelQkRequest();
        // zip pairs the two streams item by item, so each result carries both the quote list and
        // the index list, either of which may be null.
        return Observable.zip(observable,
                fetchQkData(), new Func2<QuoteDataList, QkDataList, QKResponseResult>() {
                    @Override
                    public QKResponseResult call(QuoteDataList quoteDataList, QkDataList qkDataList) {
                        return new QKResponseResult(quoteDataList, qkDataList);
                    }
                }).subscribe(new Observer<QKResponseResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (subscriber != null) {
                    subscriber.onError(e, lineType, queryType);
                }
            }

            @Override
            public void onNext(QKResponseResult result) {
                QkDataList qkDataList = result.qkDataList;
                updateQkData(qkDataList);
                boolean hasData = qkDataList != null && !qkDataList.data.isEmpty();
                Log.d(TAG, "===fetchQkDataSuccess, qkDataSize:" + (hasData ? qkDataList.data.size() : 0));
                if (subscriber != null) {
                    subscriber.onSuccess(result.quoteDataList, categoryId, lineType, queryType, hasData);
                }
            }
        });
    }

    private void cancelQkRequest() {
        if (qkSubscription != null) {
            qkSubscription.unsubscribe();
        }
    }

    /**
     * An empty list updates only the provider's info. A non-empty list adds its entries. null is
     * ignored.
     */
    private void updateQkData(QkDataList qkDataList) {
        if (qkDataList != null) {
            QkDataProvider qkDataProvider = QkDataProviderFactory.get(categoryId, lineType, indexName);
            if (qkDataList.data.isEmpty()) {
                qkDataProvider.updateInfo(qkDataList.info);
            } else {
                qkDataProvider.add(qkDataList);
            }
        }
    }

    private void updateQkDataCache(QkDataList qkDataList) {
        if (qkDataList != null) {
            // The background write uses the result of copy() rather than the emitted list.
            final QkDataList copiedDataList = qkDataList.copy();
            CachedPriorityExecutor.getExecutorService().submit(() -> QkDataHelperFactory.get(indexName)
                    .add(copiedDataList, categoryId, lineType));
        }
    }

    public String formatQkQueryTime(DateTime qkLastDateTime) {
        return DateUtil.format_yyyyMMddHHmmss(qkLastDateTime);
    }

    public static class QKResponseResult {
        public QkDataList qkDataList;
        public QuoteDataList quoteDataList;

        public QKResponseResult(QuoteDataList quoteDataList, QkDataList qkDataList) {
            this.quoteDataList = quoteDataList;
            this.qkDataList = qkDataList;
        }
    }
}
