/*
 * Callback that receives the full map of category wrappers, keyed by category id.
 */
package com.dx168.quote.api;

import java.util.Map;

public interface OnMultipleCategoryChangedListener {
    void onCategoriesChanged(Map<String, CategoryWrapper> wrapperMap);
}
