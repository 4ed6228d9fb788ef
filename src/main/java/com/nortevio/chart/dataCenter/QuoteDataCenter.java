/*
 * Loads chart quote data for one category and line type through four paths: an initial load, a
 * repeating refresh of the newest bars, on-demand loading of older bars and a separate repeating
 * price poll. Subclasses supply the request observable, the "fetched today" check and the cache
 * update. Every network response passes through updateQuoteDataCache before the ResponseListener
 * sees it. fetchNormal runs on a shared executor and ends by starting the 30-second timer that
 * drives fetchFuture. The refresh timer, the price timer and their two subscriptions belong to
 * this instance and are released by cancelScheduleAndRequest, cancelQuotePriceSchedule or
 * finalize.
 */
package com.nortevio.chart.dataCenter;

import android.content.Context;

import com.nortevio.chart.SwitcherOfQueryHistory;
import com.nortevio.chart.dataProvider.QuoteDataProvider;
import com.nortevio.chart.dataProvider.QuoteDataProviderFactory;
import com.nortevio.chart.db.KLineDataHelper;
import com.nortevio.chart.model.LineType;
import com.nortevio.chart.model.QueryType;
import com.nortevio.chart.model.QuoteDataList;
import com.nortevio.chart.service.QuoteService;
import com.nortevio.chart.service.ServiceAdapter;
import com.nortevio.chart.util.CachedPriorityExecutor;
import com.nortevio.chart.util.PreferencesUtil;
import com.nortevio.logutil.LogFunctionSwitch;
import com.nortevio.logutil.YtxLog;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Future;
import java.util.concurrent.locks.ReentrantLock;

import org.joda.time.DateTime;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;

public abstract class QuoteDataCenter {

    /**
     * Passed to YtxLog.df by most debug logs here, so setEnableLog silences or shows them
     * together; schedule and cancelSchedule log without it.
     */
    public static final String LOG_FUNCTION = "QuoteDataCenter";
    /**
     * 30000 ms, the period of the refresh timer and the starting period of the price poll.
     */
    private static final int FETCH_INTERVAL = 30 * 1000;

    /**
     * The hex identity hash tells apart the logs of several instances of the same subclass.
     */
    protected final String TAG = getClass().getSimpleName() + Integer.toHexString(hashCode());
    /**
     * Read only when startQuotePriceSchedule creates its timer, so a new value takes effect at the
     * next start.
     */
    protected int intervalOfQuotePrice = FETCH_INTERVAL;

    /**
     * Held per instance, so a fetchNormal cancels only this instance's own pending load.
     */
    private Future fetchNormalFuture;

    protected String categoryId;
    protected LineType lineType;
    /**
     * The live request made by fetchData; cancelRequest unsubscribes it before a new one is
     * stored, so at most one is active.
     */
    protected Subscription subscription;
    /**
     * Guards scheduleTimestamp and the refresh timer swap, because fetchNormal calls schedule from
     * executor threads.
     */
    ReentrantLock scheduleLock = new ReentrantLock();
    /**
     * Time of the last accepted schedule call, used to drop calls that come within 100 ms of it.
     */
    DateTime scheduleTimestamp;

    private Subscription quotePriceSubscription;
    private Timer scheduleTimer;
    private Timer quotePriceTimer;
    protected String indexName;

    protected ResponseListener responseListener;
    /**
     * A weak reference does not keep the Context alive; once it is collected, isSetUp turns false
     * and fetchNormal, fetchFuture, the price poll and canFetchHistory stop.
     */
    protected WeakReference<Context> contextReference;

    /**
     * Switches the data centers' debug log (the LOG_FUNCTION log of YtxLog) on or off.
     */
    public static void setEnableLog(boolean enable) {
        LogFunctionSwitch.setFunctionSwitch(LOG_FUNCTION, enable);
    }

    public QuoteDataCenter(String categoryId, LineType lineType) {
        this.categoryId = categoryId;
        this.lineType = lineType;
    }

    /**
     * A context must be set before fetchNormal or either timer does any work.
     */
    public QuoteDataCenter withContext(Context context) {
        this.contextReference = new WeakReference<>(context);
        return this;
    }

    public QuoteDataCenter withIndexName(String indexName) {
        this.indexName = indexName;
        return this;
    }

    public QuoteDataCenter withResponseListener(ResponseListener responseListener) {
        this.responseListener = responseListener;
        return this;
    }

    public void removeResponseListener() {
        this.responseListener = null;
    }

    public QuoteService getQuoteService() {
        return ServiceAdapter.getQuoteService();
    }

    /**
     * Returns at once. Without a live context it does nothing; otherwise the work runs on the
     * shared executor.
     */
    public void fetchNormal() {
        if (isSetUp()) {
            if (fetchNormalFuture != null && !fetchNormalFuture.isCancelled()) {
                fetchNormalFuture.cancel(true);
            }
            fetchNormalFuture = CachedPriorityExecutor.getExecutorService()
                    .submit(() -> {
                        YtxLog.df(TAG, LOG_FUNCTION, String.format("===fetchNormal, categoryId:%1$s, lineType:%2$s, time:%3$s",
                                categoryId, lineType.value, DateTime.now().toString()));
                        try {
                            // Today's data counts as present by the subclass's rule; if so, memory
                            // or the local database is used instead of a network load.
                            if (hasFetchedToday(contextReference.get(), categoryId, lineType)) {
                                // Custom line types do nothing on this branch: no load and no
                                // refresh timer.
                                if (!lineType.value.startsWith("custom")) {
                                    QuoteDataProvider quoteDataProvider = QuoteDataProviderFactory.getDataProvider(categoryId, lineType);
                                    // If the provider holds nothing in memory yet, it is filled
                                    // from the local K-line database, so the chart has bars with
                                    // no network request.
                                    if (!quoteDataProvider.isDataInitial()) {
                                        QuoteDataList quoteDataList = KLineDataHelper.getInstance().getKlineData(categoryId, lineType);
                                        quoteDataProvider.setDataList(quoteDataList);
                                    }
                                    // Tells the listener the data is ready in the provider,
                                    // through a success call that carries a null list.
                                    fetchExtraData(responseListener);
                                    schedule();
                                }
                            } else {
                                fetchData(responseListener, QueryType.NORMAL, null);
                                schedule();
                            }
                        } catch (Exception e) {
                            YtxLog.e(TAG, "===fetchNormal error ", e);
                        }
                    }, 10);
        }
    }

    /**
     * Calls onSuccess with a null list, NORMAL and hasLocalData false; the listener must read the
     * bars from the provider.
     */
    protected void fetchExtraData(ResponseListener<QuoteDataList> subscriber) {
        YtxLog.df(TAG, LOG_FUNCTION, "===fetch normal fire onSuccess, time:" + DateTime.now().toString());
        if (subscriber != null) {
            subscriber.onSuccess(null, categoryId, lineType, QueryType.NORMAL, false);
        }
    }

    protected boolean isSetUp() {
        boolean hasContext = contextReference != null && contextReference.get() != null;
        if (!hasContext) {
            YtxLog.e(TAG, "===context is null===");
        }
        return hasContext;
    }

    /**
     * Restarts the refresh timer. A call within 100 ms of the last accepted one is ignored: with
     * an accepted call at 10:00:00.000, a call at 10:00:00.050 returns, while one at 10:00:00.150
     * replaces the timer.
     */
    private void schedule() {
        DateTime now = DateTime.now();
        YtxLog.df(TAG, String.format("===schedule0, categoryId:%s, lineType:%s, time:%3$s", categoryId, lineType.value, now.toString()));
        scheduleLock.lock();
        try {
            if (scheduleTimestamp != null && scheduleTimestamp.plusMillis(100).isAfter(now)) {
                return;
            }
            scheduleTimestamp = now;

            // Stops the old timer first, so only one refresh timer runs per instance.
            cancelSchedule();
            scheduleTimer = new Timer();
            // Delay 0 makes the first fetchFuture run at once on the Timer thread, then every
            // 30000 ms.
            scheduleTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    fetchFuture();
                }
            }, 0, FETCH_INTERVAL);
        } finally {
            scheduleLock.unlock();
        }
    }

    /**
     * Asks only for bars after the provider's newest time. It skips when today's data is not both
     * fetched and loaded, so a refresh never runs on an empty provider.
     */
    private void fetchFuture() {
        if (!isSetUp()) {
            return;
        }
        if (!isDataEffective(contextReference.get(), categoryId, lineType)) {
            YtxLog.df(TAG, LOG_FUNCTION, String.format("===fetchFuture data not initial, categoryId:%1$s, lineType:%2$s, time:%3$s",
                    categoryId, lineType.value, DateTime.now().toString()));
            return;
        }
        YtxLog.df(TAG, LOG_FUNCTION, String.format("===fetchFuture, categoryId:%1$s, lineType:%2$s, time:%3$s",
                categoryId, lineType.value, DateTime.now().toString()));
        if (lineType.value.startsWith("custom")) {
            return;
        }
        QuoteDataProvider quoteDataProvider = QuoteDataProviderFactory.getDataProvider(categoryId, lineType);
        DateTime queryTime = quoteDataProvider.getLastDateTime();
        fetchData(responseListener, QueryType.FUTURE, queryTime);
    }

    /**
     * Requests bars before the provider's oldest time. The shared history switch is set false
     * before anything else, even for custom types, which then return without a request.
     */
    public void fetchHistory() {
        YtxLog.df(TAG, LOG_FUNCTION, String.format("===fetchHistory, categoryId:%1$s, lineType:%2$s, time:%3$s",
                categoryId, lineType.value, DateTime.now().toString()));
        SwitcherOfQueryHistory.getInstance().setCanFetch(false);
        if (lineType.value.startsWith("custom")) {
            return;
        }
        DateTime queryTime;
        QuoteDataProvider quoteDataProvider = QuoteDataProviderFactory.getDataProvider(categoryId, lineType);
        queryTime = quoteDataProvider.getFirstDateTime();
        fetchData(responseListener, QueryType.HISTORY, queryTime);
    }


    /**
     * True only with a live context, today's data fetched and loaded, isHistoryDataInvalid true
     * and the shared history switch open.
     */
    public boolean canFetchHistory() {
        if (isSetUp() && isDataEffective(contextReference.get(), categoryId, lineType)) {
            return isHistoryDataInvalid() && SwitcherOfQueryHistory.getInstance().isCanFetch();
        } else {
            return false;
        }
    }

    /**
     * Weekly and monthly lines ask their provider; every other line type gives true.
     */
    private boolean isHistoryDataInvalid() {
        if (lineType == LineType.k1w || lineType == LineType.k1M) {
            if (lineType.value.startsWith("custom")) {
                return false;
            }
            QuoteDataProvider quoteDataProvider = QuoteDataProviderFactory.getDataProvider(categoryId, lineType);
            boolean canFetchHistory = quoteDataProvider.canFetchHistory();
            return canFetchHistory;
        }
        return true;
    }


    /**
     * Runs on its own timer, apart from the refresh timer. A restart cancels the old timer and any
     * in-flight poll request, then polls at once and every intervalOfQuotePrice ms.
     */
    public void startQuotePriceSchedule() {
        cancelQuotePriceSchedule();
        quotePriceTimer = new Timer();
        quotePriceTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                intervalFetchForQuotePrice();
            }
        }, 0, intervalOfQuotePrice);
    }

    public void cancelQuotePriceSchedule() {
        YtxLog.df(TAG, LOG_FUNCTION, String.format("===cancelQuotePriceSchedule, categoryId:%s, lineType:%s", categoryId, lineType.value));
        if (quotePriceTimer != null) {
            quotePriceTimer.cancel();
            quotePriceTimer.purge();
        }
        cancelQuotePriceRequest();
    }

    private void intervalFetchForQuotePrice() {
        if (!isSetUp()) {
            return;
        }
        YtxLog.df(TAG, LOG_FUNCTION, String.format("===intervalFetchForQuotePrice, categoryId:%1$s, lineType:%2$s, time:%3$s",
                categoryId, lineType.value, DateTime.now().toString()));
        if (lineType.value.startsWith("custom")) {
            return;
        }
        QueryType queryType;
        QuoteDataProvider quoteDataProvider = QuoteDataProviderFactory.getDataProvider(categoryId, lineType);
        // When today's data is not fetched and loaded, the provider is emptied and a NORMAL query
        // is sent. queryTime is then read from the emptied provider.
        if (!isDataEffective(contextReference.get(), categoryId, lineType)) {
            queryType = QueryType.NORMAL;
            quoteDataProvider.clearData();
        } else {
            queryType = QueryType.FUTURE;
            // 数据未初始化时先从本地数据库预加载
            if (!quoteDataProvider.isDataInitial()) {
                quoteDataProvider.setDataList(KLineDataHelper.getInstance().getKlineData(categoryId, lineType));
            }
        }

        DateTime queryTime = quoteDataProvider.getLastDateTime();
        // Drops the previous poll request, so a slow response cannot arrive after a newer one.
        cancelQuotePriceRequest();
        final QueryType type = queryType;
        // The cache is updated before the listener is called; errors are only logged, and the
        // listener's onError is not used here.
        quotePriceSubscription = getRequestObservable(queryType, queryTime).doOnNext(new Action1<QuoteDataList>() {
            @Override
            public void call(QuoteDataList quoteDataList) {
                updateQuoteDataCache(quoteDataList, categoryId, type, lineType);
            }
        }).subscribe(new Subscriber<QuoteDataList>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                YtxLog.e(TAG, "scheduleForQuotePrice error with categoryId:" + categoryId + ", lineType:" + lineType.value, e);
            }

            @Override
            public void onNext(QuoteDataList quoteDataList) {
                YtxLog.df(TAG, LOG_FUNCTION, String.format("===intervalFetchForQuotePrice success, categoryId:%1$s, lineType:%2$s, time:%3$s",
                        categoryId, lineType.value, DateTime.now().toString()));
                if (responseListener != null) {
                    responseListener.onSuccess(quoteDataList, categoryId, lineType, type, false);
                }
            }
        });
    }

    private void cancelQuotePriceRequest() {
        if (quotePriceSubscription != null) {
            quotePriceSubscription.unsubscribe();
        }
    }


    /**
     * Adds the cache update to the request, then hands it to the overload below, which subscribes
     * and reports to the listener.
     */
    protected void fetchData(ResponseListener<QuoteDataList> subscriber,
                             final QueryType queryType, DateTime queryTime) {
        Observable<QuoteDataList> observable = getRequestObservable(queryType, queryTime).doOnNext(new Action1<QuoteDataList>() {
            @Override
            public void call(QuoteDataList quoteDataList) {
                updateQuoteDataCache(quoteDataList, categoryId, queryType, lineType);
            }
        });
        fetchExtraData(subscriber, observable, queryTime, queryType);
    }

    protected void fetchExtraData(final ResponseListener<QuoteDataList> subscriber,
                                  Observable<QuoteDataList> observable, DateTime klineQueryTime, final QueryType queryType) {
        // The previous fetchData request is cancelled, so only the latest request reaches the
        // listener.
        cancelRequest();

        subscription = observable.subscribe(new Observer<QuoteDataList>() {
            @Override
            public void onCompleted() {

            }

            // Errors go to the listener with the line type and query type, so it can tell which
            // load failed.
            @Override
            public void onError(Throwable e) {
                if (subscriber != null) {
                    subscriber.onError(e, lineType, queryType);
                }
            }

            @Override
            public void onNext(QuoteDataList quoteDataList) {
                YtxLog.df(TAG, LOG_FUNCTION, String.format("===fetchDataSuccess, lineType:%s, queryType:%s, time:%s",
                        lineType.value, queryType.value, DateTime.now().toString()));
                if (subscriber != null) {
                    subscriber.onSuccess(quoteDataList, categoryId, lineType, queryType, false);
                }
            }
        });
    }

    /**
     * Builds the request for queryType. fetchNormal passes a null time, FUTURE passes the
     * provider's newest time and HISTORY its oldest.
     */
    protected abstract Observable<QuoteDataList> getRequestObservable(QueryType queryType, DateTime queryTime);

    /**
     * Decides in fetchNormal whether today's data can be reused instead of loaded again.
     */
    protected abstract boolean hasFetchedToday(Context context, String categoryId, LineType lineType);

    /**
     * Called for each response before any listener sees it.
     */
    protected abstract void updateQuoteDataCache(QuoteDataList quoteDataList, String classCode, QueryType queryType, LineType lineType);

    protected void cancelRequest() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    /**
     * Effective means a non-null context, PreferencesUtil reports today's fetch and the provider
     * holds data. Both must hold, so a provider emptied after a fetch counts as not effective.
     */
    protected boolean isDataEffective(Context context, String categoryId, LineType lineType) {
        if (context == null) {
            YtxLog.e(TAG, "activity is null, fuck!");
            return false;
        }
        return PreferencesUtil.hasFetchedToday(context, categoryId, lineType) &&
                QuoteDataProviderFactory.getDataProvider(categoryId, lineType).isDataInitial();
    }

    /**
     * Stops the refresh timer and the fetchData request; the price poll is left running.
     */
    public void cancelScheduleAndRequest() {
        cancelSchedule();
        cancelRequest();
    }

    private void cancelSchedule() {
        if (scheduleTimer != null) {
            YtxLog.df(TAG, String.format("===cancelSchedule, categoryId:%s, lineType:%s", categoryId, lineType.value));
            scheduleTimer.cancel();
            scheduleTimer.purge();
        }
    }

    @Override
    protected void finalize() throws Throwable {
        cancelScheduleAndRequest();
        cancelQuotePriceSchedule();
        super.finalize();
    }

    /**
     * onSuccess may carry a null list, in which case the data is already in the provider. The
     * hasLocalData argument is always false in this class.
     */
    public interface ResponseListener<T> {
        void onSuccess(QuoteDataList quoteDataList, String classCode, LineType lineType,
                       QueryType queryType, boolean hasLocalData);

        void onError(Throwable e, LineType lineType, QueryType queryType);
    }
}
