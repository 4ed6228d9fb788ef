/*
 * Singleton hub that keeps the category list and live quotes in step and hands each quote to
 * registered listeners. init must run first: it stores the application context and config, wipes
 * the category cache when the saved check string differs or the list has expired, and builds the
 * socket. subscribe hands categories to the socket with this object as listener, so each incoming
 * quote arrives in onNewQuote and is passed to every QuoteContext in mQuoteContexts. Callers
 * register a tag and listener pair with category ids, then drive it through resume, pause and
 * destroy. Expiry is rechecked on resume and by a timer that getCategoryList schedules on
 * mHandler.
 */
package com.dx168.quote.core;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.nortevio.quotation.Category;
import com.nortevio.quotation.Quote;
import com.dx168.framework.dxrpc.RetryUntilSuccess;
import com.dx168.quote.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * Acts as the OnQuoteListener given to QuoteSocket, so socket quotes and the replay in
 * checkCategoryListExpire both reach listeners through onNewQuote.
 */
public final class QuoteProvider implements OnQuoteListener {

    private static final String TAG = QuoteProvider.class.getSimpleName();

    private Context mContext;
    private QuoteConfig mConfig;

    private QuoteSocket mQuoteSocket;

    /**
     * Copy-on-write, so each loop below iterates a snapshot and adds or removes during a loop do
     * not throw ConcurrentModificationException.
     */
    private final List<QuoteContext> mQuoteContexts = new CopyOnWriteArrayList<>();

    /**
     * Notified from checkCategoryListExpire before the refresh request starts; anything it throws
     * is caught and printed.
     */
    private OnCategorisExpireListener mOnCategorisExpireListener;

    /**
     * Lazy holder: INSTANCE is built when QuoteProviderHolder is first initialised, which the JVM
     * does once and thread-safely.
     */
    public static QuoteProvider getInstance() {
        return QuoteProviderHolder.INSTANCE;
    }

    private QuoteProvider() {
    }

    /**
     * Must run before any method that calls checkIsInit. The application context is kept rather
     * than the caller's, and a lifecycle binder is attached only when config.isLifecycle() is
     * true.
     */
    public void init(Context context, QuoteConfig config) {
        this.mContext = context.getApplicationContext();
        this.mConfig = config;
        Logger.setDebugOn(config.isDebug());
        clearCacheIfNeed();
        // Saved only after clearCacheIfNeed has compared against the previous value; saving first
        // would hide a version change from isExpire.
        CategoryHelper.saveCheckExpireString(mContext, getCurrentCheckExpireString().toString());
        mQuoteSocket = new QuoteSocket(mContext, config.getClientType(), config.getClientVersion());
        if (config.isLifecycle()) {
            QuoteLifecycleBinder.bind(context, this);
        }
    }

    /**
     * Returns true when the cache was wiped; init ignores the result.
     */
    private boolean clearCacheIfNeed() {
        boolean clearCache = false;
        if (isExpire()) {
            Logger.d(TAG, "Clear quote cache");
            CategoryHelper.clearCache(mContext);
            clearCache = true;
        }
        return clearCache;
    }

    /**
     * Example: version name 2.1, client type 3 and client version 5 give "2.1-3-5"; a change in
     * any of the three makes isExpire true on the next check.
     */
    private String getCurrentCheckExpireString() {
        return Utils.getCurrentVersionName(mContext) + "-" + mConfig.getClientType() + "-" + mConfig.getClientVersion();
    }

    /**
     * Created with the looper of the thread that constructs the singleton, so checkExpireRunnable
     * runs on that thread.
     */
    private Handler mHandler = new Handler();

    private Runnable checkExpireRunnable = new Runnable() {
        @Override
        public void run() {
            checkCategoryListExpire();
        }
    };

    /**
     * Returns whether expiry was detected; the refresh runs asynchronously and is not awaited. On
     * expiry it looks up the quote server, fetches the category list from it, retrying until
     * success, updates cached categories and snapshots, replays every cached quote through
     * onNewQuote and finally stores the new list. Errors are swallowed.
     */
    private boolean checkCategoryListExpire() {
        boolean result = isExpire();
        if (result) {
            if (mOnCategorisExpireListener != null) {
                try {
                    mOnCategorisExpireListener.onExpire();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
            // Skips the refresh when init has not run, since the requests below need both context
            // and config.
            if (mContext != null && this.mConfig != null) {
                QuoteAPI.getInstance().getQuoteServer(mContext, mConfig.getClientType(), mConfig.getClientVersion())
                        .flatMap(new Func1<QuoteServer, Observable<List<Category>>>() {
                            @Override
                            public Observable<List<Category>> call(QuoteServer quoteServer) {
                                return QuoteAPI.getInstance().getCategoryList(mConfig.getClientType(), mConfig.getClientVersion(), quoteServer.ip, quoteServer.port);
                            }
                        })
                        .retryWhen(new RetryUntilSuccess())
                        .subscribe(new Subscriber<List<Category>>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onNext(List<Category> categoryList) {
                                if (categoryList != null) {
                                    for (Category newCategory : categoryList) {
                                        // Categories already cached receive the new data through
                                        // apply; ids without a cached entry are skipped here.
                                        Category category = CategoryHelper.getCategoryById(mContext, newCategory.id);
                                        if (category != null) {
                                            category.apply(newCategory);
                                        }

                                        Quote quote = CategoryHelper.getOrCreateSnapshotById(newCategory);
                                        if (quote != null) {
                                            quote.update(newCategory);
                                        }

                                    }

                                    // Copies the cache values first so onNewQuote iterates a fixed
                                    // list even if the cache map changes meanwhile.
                                    List<Quote> quoteCaches = new ArrayList<>();
                                    if(CategoryHelper.quoteCache != null) {
                                        quoteCaches.addAll(CategoryHelper.quoteCache.values());
                                    }
                                    for (Quote quoteCache : quoteCaches) {
                                        onNewQuote(quoteCache);
                                    }

                                    // Stored last, after snapshots are updated, as a fresh
                                    // ArrayList rather than the response list.
                                    CategoryHelper.setCategories(mContext, new ArrayList<>(categoryList));
                                }
                            }
                        });
            }
        }
        return result;
    }

    /**
     * True when the saved check string differs from the current one (app or client version
     * changed, or nothing saved yet, since equals on null is false) or CategoryHelper reports the
     * list as expired.
     */
    public boolean isExpire() {
        String checkExpireStr = CategoryHelper.getCheckExpireString(mContext);
        return !getCurrentCheckExpireString().equals(checkExpireStr)
                || CategoryHelper.isCategoryListExpire(mContext);
    }

    public void setOnCategorisExpireListener(OnCategorisExpireListener listener) {
        this.mOnCategorisExpireListener = listener;
    }

    /**
     * Reads the cache synchronously and never returns null: an empty list stands in for no cached
     * data.
     */
    public List<Category> getCategoryListSnapshot() {
        checkIsInit();
        List<Category> categoryList = CategoryHelper.getCategoryList(mContext);
        if (categoryList == null) {
            categoryList = new ArrayList<>();
        }
        return categoryList;
    }

    /**
     * Fetches the list and, while mapping, reschedules the expiry check. Example: an expire time
     * 60000 ms after now posts the runnable with a 60000 ms delay; removeCallbacks first keeps at
     * most one check pending however often this is called.
     */
    public Observable<List<Category>> getCategoryList() {
        checkIsInit();
        return QuoteAPI.getInstance().getCategoryList(mContext, mConfig.getClientType(), mConfig.getClientVersion())
                .map(new Func1<List<Category>, List<Category>>() {
                    @Override
                    public List<Category> call(List<Category> categoryList) {
                        Long expireMillis = CategoryHelper.getExpireMillis(mContext);
                        long current = System.currentTimeMillis();


                        /**
                         *  类型未过期时，设置一个定时器，在过期时间重新检测行情类型是否过期
                         */

                        if (expireMillis != null && !CategoryHelper.isCategoryListExpire(mContext)
                                && (expireMillis - current) > 0) {
                            mHandler.removeCallbacks(checkExpireRunnable);
                            mHandler.postDelayed(checkExpireRunnable, expireMillis - current);
                        }
                        return categoryList;
                    }
                });
    }

    /**
     * The fetched list itself is ignored; once the fetch emits, the result is looked up in
     * CategoryHelper by the given ids. Null or empty ids fall back to the full list.
     */
    public Observable<List<Category>> getCategoryList(final List<String> categoryIds) {
        if (categoryIds != null && !categoryIds.isEmpty()) {
            return getCategoryList().map(new Func1<List<Category>, List<Category>>() {
                @Override
                public List<Category> call(List<Category> categories) {
                    return CategoryHelper.getCategoryByIds(mContext, categoryIds);
                }
            });
        } else {
            return getCategoryList();
        }
    }

    /**
     * An empty id yields an error Observable instead of throwing, so the failure reaches the
     * subscriber's onError; otherwise the fetch runs and the category is then looked up by id.
     */
    public Observable<Category> getCategory(final String categoryId) {
        Observable<Category> categoryObservable;
        if(TextUtils.isEmpty(categoryId)) {
            Log.e(TAG, "getCategory error, categoryId is empty");
            categoryObservable = Observable.error(new IllegalArgumentException("categoryId is empty"));
        } else {
            categoryObservable = getCategoryList().map(new Func1<List<Category>, Category>() {
                @Override
                public Category call(List<Category> categories) {
                    return CategoryHelper.getCategoryById(mContext, categoryId);
                }
            });
        }
        return categoryObservable;
    }

    /**
     * Retries the fetch until it succeeds, then subscribes the socket to every returned category;
     * errors never reach a caller.
     */
    public void subscribeAll() {
        getCategoryList().retryWhen(new RetryUntilSuccess()).subscribe(new Subscriber<List<Category>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(List<Category> categories) {
                subscribe(categories);
            }
        });
    }

    /**
     * A null category is ignored without the init check.
     */
    public void subscribe(Category category) {
        if (category != null) {
            checkIsInit();
            List<Category> categoryList = new ArrayList<>();
            categoryList.add(category);
            subscribe(categoryList);
        }
    }

    /**
     * Passes this provider as the socket listener, so quotes flow into onNewQuote.
     */
    public void subscribe(List<Category> categoryList) {
        if (categoryList != null && !categoryList.isEmpty()) {
            checkIsInit();
            mQuoteSocket.subscribe(categoryList, this);
        }
    }

    public void unsubscribe() {
        if (mQuoteSocket != null) {
            mQuoteSocket.unsubscribe();
        }
    }

    /**
     * Every register overload reduces to the Set<String> version; this one wraps the single
     * category in a list.
     */
    public void register(Object tag, final Category category, OnQuoteListener listener) {
        register(tag, new ArrayList<Category>() {
            {
                add(category);
            }
        }, listener);
    }

    /**
     * Duplicate categories collapse into one id; a null list gives an empty set, on which the Set
     * overload returns at once.
     */
    public void register(Object tag, List<Category> categoryList, OnQuoteListener listener) {
        Set<String> categoryIdSet = new HashSet<>();
        if (categoryList != null) {
            for (Category category : categoryList) {
                categoryIdSet.add(category.id);
            }
        }
        register(tag, categoryIdSet, listener);
    }

    public void register(Object tag, String categoryId, OnQuoteListener listener) {
        register(tag, new String[]{categoryId}, listener);
    }

    public void register(Object tag, String[] categoryIds, OnQuoteListener listener) {
        register(tag, new HashSet<>(Arrays.asList(categoryIds)), listener);
    }

    /**
     * Merges into an existing context only when both tag and listener are the same objects,
     * compared by ==; otherwise a new context is added. Example: registering {A} then {A, B} with
     * the same pair grows that set to {A, B} and triggers a replay, while registering {A} again
     * returns early. After a change every context, not just this one, is called back with the
     * whole quote cache.
     */
    public void register(Object tag, Set<String> categoryIdSet, OnQuoteListener listener) {
        checkIsInit();

        // An empty set returns before tag and listener are validated, so nulls pass silently here.
        if (categoryIdSet == null || categoryIdSet.isEmpty()) {
            return;
        }

        if (tag == null) {
            throw new IllegalArgumentException("tag con not be null");
        }

        if (listener == null) {
            throw new IllegalArgumentException("quote listener con not be null");
        }

        // These branches only log; nothing here unregisters automatically. For an Activity the
        // warning is skipped when lifecycle binding is on.
        if (tag instanceof Activity) {
            if (!mConfig.isLifecycle()) {
                Logger.w(TAG, "Tag is activity,please call QuoteProvider.getInstance().unregister(Antivity tag) when the activity is destroyed");
            }
        } else if (isFragment(tag)) {
            Logger.w(TAG, "Tag is fragment,please call QuoteProvider.getInstance().unregister(Fragment tag) when the fragment is destroyed");
        } else {
            Logger.w(TAG, "Please call QuoteProvider.getInstance().unregister(Object tag) when the current context is destroyed");
        }

        boolean contain = false;
        boolean categoryChanged = false;
        for (QuoteContext quoteContext : mQuoteContexts) {
            if (quoteContext.tag == tag && quoteContext.listener == listener) {
                int oldSize = quoteContext.categoryIdSet.size();
                quoteContext.categoryIdSet.addAll(categoryIdSet);
                if (quoteContext.categoryIdSet.size() > oldSize) {
                    categoryChanged = true;
                }
                contain = true;
                break;
            }
        }

        if (contain && !categoryChanged) {
            return;
        }

        if (!contain) {
            mQuoteContexts.add(new QuoteContext(tag, categoryIdSet, listener));
        }

        for (QuoteContext quoteContext : mQuoteContexts) {
            quoteContext.callback(CategoryHelper.quoteCache);
        }
    }

    private boolean isFragment(Object tag) {
        return tag instanceof Fragment || tag instanceof android.support.v4.app.Fragment;
    }

    /**
     * Matches contexts by tag or listener identity, sets both resume flags so a context paused
     * either way delivers again, and replays cached quotes to it. An expiry check runs first and
     * may start a background refresh.
     */
    public void resume(Object tagOrListener) {
        if (tagOrListener != null) {
            checkCategoryListExpire();
            for (QuoteContext quoteContext : mQuoteContexts) {
                if (quoteContext.tag == tagOrListener || quoteContext.listener == tagOrListener) {
                    quoteContext.resume = true;
                    quoteContext.listenerResume = true;
                    quoteContext.callback(CategoryHelper.quoteCache);

                    if (quoteContext.tag == tagOrListener) {
                        Logger.d(TAG, "Resume quote callback by tag: " + tagOrListener);
                    } else {
                        Logger.d(TAG, "Resume quote callback by listener: " + tagOrListener);
                    }
                }
            }
        }
    }

    /**
     * A tag match wins: a context whose tag and listener are both the argument has only resume
     * cleared. The two flags let callers pause by tag or by listener independently.
     */
    public void pause(Object tagOrListener) {
        if (tagOrListener != null) {
            for (QuoteContext quoteContext : mQuoteContexts) {
                if (quoteContext.tag == tagOrListener) {
                    quoteContext.resume = false;
                    Logger.d(TAG, "Stop quote callback by tag: " + tagOrListener);
                } else if (quoteContext.listener == tagOrListener) {
                    quoteContext.listenerResume = false;
                    Logger.d(TAG, "Stop quote callback by listener: " + tagOrListener);
                }
            }
        }
    }

    /**
     * Matches are collected and removed in one removeAll. In the same pass any context whose
     * SafeOnQuoteListener returns null from getObject is removed too, whatever argument was given.
     */
    public void destroy(Object tagOrListener) {
        if (tagOrListener != null) {
            Set<QuoteContext> preDelSet = new HashSet<>();
            for (QuoteContext quoteContext : mQuoteContexts) {
                OnQuoteListener listener = quoteContext.listener;
                if (quoteContext.tag == tagOrListener || listener == tagOrListener) {
                    preDelSet.add(quoteContext);
                    if (quoteContext.tag == tagOrListener) {
                        Logger.d(TAG, "Destroy quote callback by tag: " + tagOrListener);
                    } else {
                        Logger.d(TAG, "Destroy quote callback by listener: " + tagOrListener);
                    }
                }
                if (listener instanceof SafeOnQuoteListener) {
                    if (((SafeOnQuoteListener) listener).getObject() == null) {
                        preDelSet.add(quoteContext);
                        Logger.d(TAG, "Destroy quote callback");
                    }
                }
            }
            mQuoteContexts.removeAll(preDelSet);
        }
    }

    /**
     * Throws IllegalStateException when the snapshot belongs to a different category id than
     * requested; a null snapshot is returned as is.
     */
    public Quote getQuoteSnapshot(String categoryId) {
        Quote currentQuote = CategoryHelper.getOrCreateSnapshotById(mContext, categoryId);
        if (currentQuote != null && !TextUtils.equals(categoryId, currentQuote.category.id)) {
            throw new IllegalStateException("categoryId: " + categoryId + " but quote category id is " + currentQuote.category.id);
        }
        return currentQuote;
    }

    public QuoteConfig getConfig() {
        return mConfig;
    }

    /**
     * Throws until init has stored both context and config.
     */
    private void checkIsInit() {
        if (mContext == null || mConfig == null) {
            throw new IllegalStateException("context == null || config == null");
        }
    }

    /**
     * Quotes lacking a category or category id are dropped; each valid quote goes to every
     * context's callback.
     */
    @Override
    public void onNewQuote(Quote quote) {
        if (quote != null && quote.category != null && quote.category.id != null) {
            for (QuoteContext quoteContext : mQuoteContexts) {
                quoteContext.callback(quote);
            }
        }
    }

    public static class QuoteProviderHolder {
        private static final QuoteProvider INSTANCE = new QuoteProvider();
    }
}
