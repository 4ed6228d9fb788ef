/*
 * Copies each edit of a filter field, trimmed, into the screen's listing or comdName field as the
 * user types, so the screen's field always matches the text shown. One instance serves one field;
 * the flag chosen at construction decides which screen field it writes.
 */
package com.midalin.trade.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the listing filter's typed listing number or goods name in the screen's field that the
 * search passes on.
 */
class ListingFilterTextWatcher implements TextWatcher {
    final V3ListingFilterActivity activity;
    /** True for the listing number, false for the goods name. */
    private final boolean forListing;

    ListingFilterTextWatcher(V3ListingFilterActivity activity, boolean forListing) {
        this.activity = activity;
        this.forListing = forListing;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Input of spaces only stores an empty string, not null.
        if (forListing) {
            activity.listing = s.toString().trim();
        } else {
            activity.comdName = s.toString().trim();
        }
    }
}
