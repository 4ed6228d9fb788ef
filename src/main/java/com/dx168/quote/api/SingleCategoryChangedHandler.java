/*
 * Filters category-reload maps down to one id and hands that wrapper to a category listener; ids
 * absent from the map produce no call.
 */
package com.dx168.quote.api;

import java.util.Map;

public class SingleCategoryChangedHandler implements OnMultipleCategoryChangedListener {
    protected OnCategoryChangedListener mOnCategoryChangedListener;
    protected String mCategoryId;

    /**
     * With only an id the listener stays null, so onCategoriesChanged does nothing.
     */
    public SingleCategoryChangedHandler(String categoryId) {
        this.mCategoryId = categoryId;
    }

    public SingleCategoryChangedHandler(String categoryId, OnCategoryChangedListener listener) {
        this.mCategoryId = categoryId;
        this.mOnCategoryChangedListener = listener;
    }

    @Override
    public void onCategoriesChanged(Map<String, CategoryWrapper> wrapperMap) {
        if (wrapperMap == null || mCategoryId == null || mOnCategoryChangedListener == null) {
            return;
        }
        CategoryWrapper wrapper = wrapperMap.get(mCategoryId);
        if (wrapper != null) {
            mOnCategoryChangedListener.onCategoryChanged(wrapper);
        }
    }
}
