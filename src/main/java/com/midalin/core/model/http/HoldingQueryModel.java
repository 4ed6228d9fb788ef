/*
 * Adds only a listing-named accessor to QuoteGroupItem; the listing id is whatever getCode
 * returns.
 */
package com.midalin.core.model.http;

/**
 * One row of the holdings summary (holding_query REC): the lots held on one listing.
 */
public class HoldingQueryModel extends QuoteGroupItem {

    /**
     * The listing (LISTING_ID), the same as getCode.
     */
    public String getListingId() {
        return getCode();
    }
}
