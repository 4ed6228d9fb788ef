/*
 * Thin lookup over a QuoteSection given at construction. getHoldingDetail passes the holding id
 * straight to its getItem and returns whatever that finds.
 */
package com.midalin.core.model.http;

/**
 * The held positions of the last holding detail query, looked up by holding id.
 */
public class HoldingDetailList {

    private final QuoteSection holdings;

    public HoldingDetailList(QuoteSection holdings) {
        this.holdings = holdings;
    }

    /**
     * Null when the holding is no longer held.
     */
    public QuoteSectionItem getHoldingDetail(String holdingId) {
        return holdings.getItem(holdingId);
    }
}
