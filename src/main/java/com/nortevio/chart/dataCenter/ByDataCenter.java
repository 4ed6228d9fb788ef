/*
 * Fetches the supplementary BoYi series for one category and line type and delivers it together
 * with a caller-supplied quote observable. fetch first checks whether stored BoYi data is still
 * current, then either loads it from ByDataHelper into the in-memory ByDataProvider or wipes both.
 * fetchData then compares the provider's time range with the K-line provider's last priced point
 * to decide whether a BoYi request is needed. Results pass through processSuccess or processError,
 * which clear inFetchNormal, merge rows into the provider and notify the listener.
 */
package com.nortevio.chart.dataCenter;

import android.content.Context;

import com.nortevio.chart.dataProvider.ByDataProvider;
import com.nortevio.chart.dataProvider.ByDataProviderFactory;
import com.nortevio.chart.dataProvider.QuoteDataProviderFactory;
import com.nortevio.chart.db.ByDataHelper;
import com.nortevio.chart.model.ByDataList;
import com.nortevio.chart.model.LineType;
import com.nortevio.chart.model.QueryType;
import com.nortevio.chart.model.QuoteData;
import com.nortevio.chart.model.QuoteDataList;
import com.nortevio.chart.service.QuoteService;
import com.nortevio.chart.service.ServiceAdapter;
import com.nortevio.chart.util.CachedPriorityExecutor;
import com.nortevio.chart.util.DateUtil;
import com.nortevio.chart.util.PreferencesUtil;

import org.joda.time.DateTime;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class ByDataCenter {

    private static final String TAG = ByDataCenter.class.getSimpleName();

    protected String categoryId;
    protected LineType lineType;
    /**
     * Holds only the combined quote-plus-BoYi subscription, which cancelRequest unsubscribes
     * before a new BoYi request starts.
     */
    protected Subscription subscription;
    /**
     * Set when a NORMAL fetch starts and cleared by any success or error; while set, HISTORY and
     * FUTURE queries that would need a BoYi request are skipped.
     */
    protected boolean inFetchNormal;//是否正在下载正常块数据

    public ByDataCenter(String categoryId, LineType lineType) {
        this.categoryId = categoryId;
        this.lineType = lineType;
    }

    public void fetch(Context context, Observable<QuoteDataList> observable, QueryType queryType,
                      QuoteDataCenter.ResponseListener<QuoteDataList> subscriber) {
        if (queryType == QueryType.NORMAL) {
            inFetchNormal = true;
        }
        // Stored data that is still current is loaded only into an empty provider, so an in-memory
        // series is never replaced; stale data is dropped from both the database and memory before
        // fetching.
        if (hasFetchedToday(context, categoryId, lineType, queryType)) {
            ByDataProvider byDataProvider = ByDataProviderFactory.get(categoryId, lineType);
            if (!byDataProvider.isDataInitial()) {
                ByDataList byDataList = ByDataHelper.getInstance().getDataList(categoryId, lineType);
                byDataProvider.setDataList(byDataList);
            }
        } else {
            ByDataHelper.getInstance().delete(categoryId, lineType.value);
            ByDataProviderFactory.get(categoryId, lineType).clearData();
        }
        fetchData(context, observable, queryType, subscriber);
    }

    private void fetchData(final Context context, final Observable<QuoteDataList> observable, final QueryType queryType,
                           final QuoteDataCenter.ResponseListener<QuoteDataList> subscriber) {
        DateTime byQueryTime;
        ByDataProvider byDataProvider = ByDataProviderFactory.get(categoryId, lineType);
        // HISTORY pages backwards from the earliest BoYi point held; NORMAL and FUTURE continue
        // from the latest one.
        if (queryType == QueryType.HISTORY) {
            byQueryTime = byDataProvider.getFirstDateTime();
        } else {
            byQueryTime = byDataProvider.getLastDateTime();
        }
        // custom line types are not fetched
        if (!lineType.value.startsWith("custom")) {
            // Reached only for line types whose value does not start with custom; for those,
            // nothing is subscribed and the listener is never called.
            QuoteData lastQuoteData = QuoteDataProviderFactory.getDataProvider(categoryId, lineType).getLastQuoteDataWithQuotePrice();
            DateTime klineQueryTime = (lastQuoteData == null ? null : lastQuoteData.tradeDate);
            boolean needFetch;
            // A request is needed when either time is unknown, when BoYi data ends before the last
            // priced K-line point, or on every HISTORY query: BoYi ending at 10:00 with K-line at
            // 10:05 fetches, both at 10:05 does not.
            if (byQueryTime == null || klineQueryTime == null || byQueryTime.isBefore(klineQueryTime) || queryType == QueryType.HISTORY) {
                needFetch = true;
            } else {
                needFetch = false;
            }
            observable.onBackpressureDrop();
            // BoYi data is already up to date, so only the quote observable is subscribed and the
            // listener gets null extra data, making hasExtraData false.
            if (!needFetch) {
                observable
                        .subscribe(new Observer<QuoteDataList>() {
                            @Override
                            public void onCompleted() {
                                //do nothing
                            }

                            @Override
                            public void onError(Throwable e) {
                                processError(e, subscriber, queryType);
                            }

                            @Override
                            public void onNext(QuoteDataList quoteDataList) {
                                processSuccess(new CombinedResponse<ByDataList>(quoteDataList, null), queryType, subscriber);
                            }
                        });
            } else if (queryType != QueryType.NORMAL && inFetchNormal) {
                //do nothing
            } else {
                // Runs for NORMAL, or for other types while no NORMAL fetch is in flight; a
                // HISTORY or FUTURE query during a NORMAL fetch subscribes to nothing and gets no
                // callback.
                QuoteService quoteService = ServiceAdapter.getQuoteService();
                cancelRequest();
                QueryType byQueryType = queryType;
                // A NORMAL query with BoYi data already held is sent as FUTURE from byQueryTime;
                // with none held it stays NORMAL and byQueryTime is null.
                if (queryType == QueryType.NORMAL && byQueryTime != null) {
                    byQueryType = QueryType.FUTURE;
                }
                // doOnNext tags each list with its category and line type and caches it as it
                // arrives, before combining with the quotes.
                Observable<ByDataList> byObservable = quoteService.getBoYiData(categoryId, Constants.LINE_TYPE_TO_QUOTATION_TYPE.get(lineType)
                        , formatQueryTime(byQueryTime), byQueryType.value)
                        .doOnNext(new Action1<ByDataList>() {
                            @Override
                            public void call(ByDataList byDataList) {
                                byDataList.info.categoryId = categoryId;
                                byDataList.info.lineType = lineType.value;
                                updateCache(context, byDataList, categoryId, lineType);
                            }
                        })
                        .onBackpressureDrop();
                // combineLatest emits only after both sources have produced a value, then again
                // whenever either emits, pairing it with the other's latest value.
                subscription = Observable
                        .combineLatest(
                                observable,
                                byObservable.subscribeOn(Schedulers.io()).observeOn(Schedulers.computation()),
                                new Func2<QuoteDataList, ByDataList, CombinedResponse<ByDataList>>() {
                                    @Override
                                    public CombinedResponse<ByDataList> call(QuoteDataList quoteDataList, ByDataList byDataList) {
                                        return new CombinedResponse<ByDataList>(quoteDataList, byDataList);
                                    }
                                })
                        .subscribe(new Observer<CombinedResponse<ByDataList>>() {
                            @Override
                            public void onCompleted() {
                                //do nothing
                            }

                            @Override
                            public void onError(Throwable e) {
                                processError(e, subscriber, queryType);
                            }

                            @Override
                            public void onNext(CombinedResponse<ByDataList> result) {
                                processSuccess(result, queryType, subscriber);
                            }
                        });
            }
        }
    }

    private void processSuccess(CombinedResponse<ByDataList> result, QueryType queryType, QuoteDataCenter.ResponseListener<QuoteDataList> subscriber) {
        // The flag is cleared on any success, including HISTORY or FUTURE; the listener learns
        // whether non-empty BoYi rows came with the quotes.
        inFetchNormal = false;
        ByDataList byDataList = result.extraData;
        updateByData(byDataList, queryType);
        boolean hasExtraData = (byDataList == null || byDataList.data.isEmpty()) ? false : true;
        if (subscriber != null) {
            subscriber.onSuccess(result.quoteDataList, categoryId, lineType,
                    queryType, hasExtraData);
        }
    }

    private void processError(Throwable e, QuoteDataCenter.ResponseListener<QuoteDataList> subscriber, QueryType queryType) {
        // An error from either source ends the combined stream and also releases the flag.
        inFetchNormal = false;
        if (subscriber != null) {
            subscriber.onError(e, lineType, queryType);
        }
    }

    private void cancelRequest() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    private void updateByData(ByDataList byDataList, QueryType queryType) {
        // Null or empty BoYi results leave the provider unchanged; HISTORY rows are older, so they
        // go in front, others are appended.
        if (byDataList == null || byDataList.data.isEmpty()) {
            return;
        }
        ByDataProvider byDataProvider = ByDataProviderFactory.get(categoryId, lineType);
        if (queryType == QueryType.HISTORY) {
            byDataProvider.preAppend(byDataList);
        } else {
            byDataProvider.append(byDataList);
        }
    }

    private void updateCache(Context context, ByDataList byDataList, String categoryId, LineType lineType) {
        // The timestamp is set on the emitting thread, while the insert runs on
        // CachedPriorityExecutor with a copy, since the original list continues downstream to the
        // provider.
        PreferencesUtil.setBoYiFetchTimestamp(context, categoryId, lineType);
        final ByDataList copiedDataList = byDataList.copy();
        CachedPriorityExecutor.getExecutorService().submit(new Runnable() {
            @Override
            public void run() {
                ByDataHelper.getInstance().add(copiedDataList);
            }
        });
    }

    public String formatQueryTime(DateTime qkLastDateTime) {
        return DateUtil.format_yyyyMMddHHmmss(qkLastDateTime);
    }

    /**
     * Starts as true; an expired timestamp makes it false for every type, and NORMAL also needs
     * stored rows while other types need an initialised provider.
     */
    private boolean hasFetchedToday(Context context, String categoryId, LineType lineType, QueryType queryType) {
        boolean hasFetched = true;
        if (queryType == QueryType.NORMAL) {
            if (PreferencesUtil.isBoYiDataExpired(context, categoryId, lineType)
                    || ByDataHelper.getInstance().count(categoryId, lineType) <= 0) {
                hasFetched = false;
            }
        } else {
            if (PreferencesUtil.isBoYiDataExpired(context, categoryId, lineType)
                    || !ByDataProviderFactory.get(categoryId, lineType).isDataInitial()) {
                hasFetched = false;
            }
        }

        return hasFetched;
    }
}
