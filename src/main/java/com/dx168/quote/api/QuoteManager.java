/*
 * Keeps a process-wide cache of category wrappers and latest quotes, and routes both to listeners.
 * init configures the domain and message proxy, listens for stored category changes and starts a
 * load. Each load runs on a single background thread and rebuilds every wrapper while keeping
 * known quotes. It then swaps the cache, posts a copy of it to each category listener on the
 * handler's thread and resubscribes to all categories. Incoming quotes get their lastPrice set,
 * are stored by category id and passed to the matching wrapper, which notifies its quote
 * listeners.
 */
package com.dx168.quote.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.nortevio.data.e.Server;
import com.nortevio.quotation.Category;
import com.nortevio.quotation.CategoryHelper;
import com.nortevio.quotation.MessageProxy;
import com.nortevio.quotation.Qiankun;
import com.nortevio.quotation.Quote;
import com.nortevio.tools.Util;
import com.belromex.library.provider.Domain;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class QuoteManager implements
        SharedPreferences.OnSharedPreferenceChangeListener,
        MessageProxy.OnQuoteListener {
    private static final String TAG = QuoteManager.class.getSimpleName();
    protected final List<OnMultipleCategoryChangedListener> mListeners = Collections.synchronizedList(new ArrayList<OnMultipleCategoryChangedListener>());
    protected Context mApplicationContext;
    //合约信息缓存池
    protected final Map<String, CategoryWrapper> mCategoryWrapperCacheMap = new ConcurrentHashMap<>();
    //行情缓存池
    protected final Map<String, Quote> mQuoteMap = new ConcurrentHashMap<>();
    /**
     * Created without a Looper argument, so it binds to the thread that first calls getInstance,
     * which must have a Looper; category listeners are called back there after each load.
     */
    protected Handler handler = new Handler();
    /**
     * One worker thread, so overlapping loadData calls run one after another and never rebuild the
     * cache at the same time.
     */
    private ExecutorService threadPool = Executors.newSingleThreadExecutor();

    protected QuoteManager() {
    }

    private static QuoteManager instance;

    public synchronized static QuoteManager getInstance() {
        if (instance == null) {
            instance = new QuoteManager();
        }
        return instance;
    }

    public void init(final Context applicationContext,
                     Config config) {
        // The context must be stored before the preference registration and loadData, which both
        // use it.
        this.mApplicationContext = applicationContext;
        Domain.setIsDebug(config.isDebug());
        Domain.setDOMAIN(Server.from(Util.getCompanyId(applicationContext)));
        MessageProxy.setClientType(config.getClientType());
        MessageProxy.getInstance().init(applicationContext, "");
        // A change to the categories key then triggers a reload through onSharedPreferenceChanged.
        CategoryHelper.registerCategoryChangedListener(mApplicationContext, this);
        syncCategories();
        loadData();
    }

    private void loadData() {
        threadPool.submit(new Runnable() {
            @Override
            public void run() {
                Map<String, Category> map = CategoryHelper.getCategories(mApplicationContext);
                List<Category> categoryList = new ArrayList<>();
                if (map != null) {
                    categoryList.addAll(map.values());
                }
                Map<String, CategoryWrapper> wrapperMap = new HashMap<>();
                for (Category category : categoryList) {
                    CategoryWrapper wrapper = new CategoryWrapper();
                    wrapper.setCategory(category);
                    //从缓存池里面取行情
                    if (mCategoryWrapperCacheMap != null) {
                        // A wrapper already cached for this id hands over its quote, so listeners
                        // see the last price without waiting for the next push.
                        CategoryWrapper oldData = mCategoryWrapperCacheMap.get(category.id);
                        if (oldData != null) {
                            wrapper.setQuote(oldData.getQuote());
                            //销毁之前的数据
                            oldData.destory();
                        } else {
                            // Snapshot errors are caught per category, so one failure does not
                            // abort the whole load.
                            try {
                                Quote snapshotQuote = CategoryHelper.getSnapshotById(wrapper.getCategory().id);
                                if (snapshotQuote != null) {
                                    Log.d(TAG, "行情快照: " + snapshotQuote.toJson());
                                    wrapper.setQuote(snapshotQuote);
                                }
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    wrapperMap.put(category.id, wrapper);
                }
                // Cleared and refilled, so wrappers for removed categories drop out of the cache.
                mCategoryWrapperCacheMap.clear();
                mCategoryWrapperCacheMap.putAll(wrapperMap);
                Log.d(TAG, "category load complete: " + mCategoryWrapperCacheMap);
                // Iterates a copy of the listener list, so registrations made during dispatch do
                // not disturb the loop; the map copy is taken when each posted task runs.
                for (final OnMultipleCategoryChangedListener listener : new ArrayList<>(mListeners)) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            //创建新的map，防止map中内容在回调的时候发生变化
                            listener.onCategoriesChanged(new HashMap<>(mCategoryWrapperCacheMap));
                        }
                    });
                }
                Log.d(TAG, "重新订阅: " + categoryList);
                // Unsubscribes first so the new subscription covers exactly the freshly loaded
                // category list, with this object receiving the quotes.
                MessageProxy.getInstance().unsubscribe();
                MessageProxy.getInstance().subscribe(categoryList, QuoteManager.this);
            }
        });
    }

    public static void syncCategories() {
        MessageProxy.getInstance().syncCategoriesByTimestamp();
    }

    public void registerOnMultipleCategoryChangedListener(OnMultipleCategoryChangedListener listener) {
        // A listener already in the list is not added again but still gets the current cache at
        // once on the calling thread; before the first load finishes that map can be empty.
        if (listener != null) {
            if (!mListeners.contains(listener)) {
                mListeners.add(listener);
            }
            //创建新的map，防止map中内容在回调的时候发生变化
            listener.onCategoriesChanged(new HashMap<>(mCategoryWrapperCacheMap));
            Log.d(TAG, "register category listener: " + listener + " data: " + mCategoryWrapperCacheMap);
        }
    }

    public void unregisterOnMultipleCategoryChangedListener(OnMultipleCategoryChangedListener listener) {
        if (listener != null) {
            mListeners.remove(listener);
        }
    }

    /**
     * Each call wraps the listener in a new SingleCategoryChangedHandler;
     * unregisterOnCategoryChangedListener finds it again by the wrapped listener.
     */
    public void registerOnCategoryChangedListener(final String categoryId, OnCategoryChangedListener listener) {
        if (!TextUtils.isEmpty(categoryId) && listener != null) {
            registerOnMultipleCategoryChangedListener(new SingleCategoryChangedHandler(categoryId, listener));
        }
    }

    /**
     * Empty or null ids inside the array are skipped one by one by the single-id overload.
     */
    public void registerOnCategoryChangedListener(final String[] categoryIds, OnCategoryChangedListener listener) {
        if (categoryIds == null || categoryIds.length == 0 || listener == null) {
            return;
        }
        for (String categoryId : categoryIds) {
            registerOnCategoryChangedListener(categoryId, listener);
        }
    }

    /**
     * Removes every handler that wraps this exact listener instance, across all ids; matches are
     * collected first and removed afterwards rather than during the loop.
     */
    public void unregisterOnCategoryChangedListener(OnCategoryChangedListener listener) {
        if (listener != null) {
            List<OnMultipleCategoryChangedListener> prepareDelList = new ArrayList<>();
            for (OnMultipleCategoryChangedListener l : mListeners) {
                if (l instanceof SingleCategoryChangedHandler) {
                    SingleCategoryChangedHandler sl = (SingleCategoryChangedHandler) l;
                    if (sl.mOnCategoryChangedListener == listener) {
                        prepareDelList.add(sl);
                    }
                }
            }
            mListeners.removeAll(prepareDelList);
        }
    }

    /**
     * One handler serves all given ids, so a single registration covers the whole array.
     */
    public void registerOnQuoteChangedListener(String[] categoryIds, OnQuoteChangedListener listener) {
        if (categoryIds == null || categoryIds.length == 0 || listener == null) {
            return;
        }
        registerOnMultipleCategoryChangedListener(new MultipleQuoteChangedHandler(categoryIds, listener));
    }

    public void registerOnQuoteChangedListener(String categoryId, final OnQuoteChangedListener listener) {
        registerOnQuoteChangedListener(new String[]{categoryId}, listener);
    }

    /**
     * Each matching handler is destroyed before removal, detaching its proxy from the wrappers so
     * it stops getting quotes, not just future category loads.
     */
    public void unregisterOnQuoteChangedListener(OnQuoteChangedListener listener) {
        if (listener != null) {
            List<OnMultipleCategoryChangedListener> prepareDelList = new ArrayList<>();
            for (OnMultipleCategoryChangedListener l : mListeners) {
                if (l instanceof MultipleQuoteChangedHandler) {
                    MultipleQuoteChangedHandler sl = (MultipleQuoteChangedHandler) l;
                    if (sl.getOnQuoteChangedListener() == listener) {
                        Log.d(TAG, "remove : " + sl);
                        sl.destory();
                        prepareDelList.add(sl);
                    }
                }
            }
            Log.d(TAG, "remove : " + prepareDelList);
            mListeners.removeAll(prepareDelList);
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if ("categories".equals(key)) {
            loadData();
        }
    }

    @Override
    public void onNewQuote(final Quote quote) {
        // Quotes without a category are dropped, since the category id keys both maps.
        if (quote != null && quote.category != null) {
            CategoryWrapper wrapper = mCategoryWrapperCacheMap.get(quote.category.id);
            Quote oldQuote = mQuoteMap.get(quote.category.id);
            //对last涨跌标识赋值
            if (oldQuote != null) {
                // Example: a stored now of 10.5 and a new now of 10.6 give lastPrice 10.5; another
                // 10.6 keeps 10.5. So lastPrice holds the latest differing price, and the first
                // quote for an id keeps its own value.
                if (oldQuote.now != quote.now) {
                    quote.lastPrice = oldQuote.now;
                } else {
                    quote.lastPrice = oldQuote.lastPrice;
                }
            }
            // Stored even when no wrapper exists yet, so the next quote for this id can still
            // compare against it.
            mQuoteMap.put(quote.category.id, quote);
            if (wrapper != null) {
                // setQuote applies the wrapper's throttle, so not every incoming quote reaches
                // listeners.
                wrapper.setQuote(quote);
            }
        }
    }

    @Override
    public void onQiankun(Qiankun qiankun) {

    }
}
