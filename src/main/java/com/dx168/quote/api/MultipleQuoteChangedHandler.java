/*
 * Adapts a quote listener for several category ids to category-reload events. On each delivered
 * map it attaches one shared proxy to the wrappers for those ids, and the proxy forwards non-null
 * quotes. destory detaches the proxy from every wrapper it was attached to and clears the fields.
 */
package com.dx168.quote.api;

import com.nortevio.quotation.Quote;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class MultipleQuoteChangedHandler implements OnMultipleCategoryChangedListener {
    private static final String TAG = MultipleQuoteChangedHandler.class.getSimpleName();
    private OnQuoteChangedListener mOnQuoteChangedListener;
    private String[] mCategoryIds;
    private List<CategoryWrapper> categoryWrapperList = new ArrayList<>();

    public MultipleQuoteChangedHandler(String[] categoryIds, OnQuoteChangedListener listener) {
        this.mCategoryIds = categoryIds;
        this.mOnQuoteChangedListener = listener;
    }

    @Override
    public void onCategoriesChanged(Map<String, CategoryWrapper> wrapperMap) {
        if (wrapperMap == null || mCategoryIds == null || mOnQuoteChangedListener == null) {
            return;
        }
        // Ids missing from the map are skipped; every delivery appends, so the list gathers
        // wrappers from each reload for destory to detach from.
        for (String categoryId : mCategoryIds) {
            CategoryWrapper wrapper = wrapperMap.get(categoryId);
            if (wrapper != null) {
                categoryWrapperList.add(wrapper);
                // The same proxy instance is used for every wrapper, so a wrapper's contains check
                // stops double registration, and registering fires the current quote right away.
                wrapper.registerOnQuoteChangedListener(quoteChangedProxy);
            }
        }
    }

    //避免相同合约的行情重复推送
    private OnQuoteChangedListener quoteChangedProxy = new OnQuoteChangedListener() {
        @Override
        public void onQuoteChanged(String categoryId, Quote quote) {
            if (quote != null && mOnQuoteChangedListener != null) {
                mOnQuoteChangedListener.onQuoteChanged(categoryId, quote);
            }
        }
    };


    public OnQuoteChangedListener getOnQuoteChangedListener() {
        return mOnQuoteChangedListener;
    }

    public void destory() {
        for (CategoryWrapper categoryWrapper : categoryWrapperList) {
            categoryWrapper.unregisterOnQuoteChangedListener(quoteChangedProxy);
        }
        // Once these are null, later onCategoriesChanged calls return early and the proxy drops
        // quotes.
        mCategoryIds = null;
        mOnQuoteChangedListener = null;
        categoryWrapperList = null;
    }

    @Override
    public String toString() {
        return "MultipleQuoteChangedHandler{" +
                "mOnQuoteChangedListener=" + mOnQuoteChangedListener +
                ", mCategoryIds=" + Arrays.toString(mCategoryIds) +
                '}';
    }
}
