/*
 * Callback that receives the wrapper of one category when category data is delivered.
 */
package com.dx168.quote.api;

public interface OnCategoryChangedListener {
    void onCategoryChanged(CategoryWrapper category);
}
