/*
 * Holds one category's prices in public fields for screens to read. build ties a new Quote to a
 * Category, and update(Snapshot) copies the feed's prices in. getDecimalFormat and isValidQuote
 * depend on that category being set. CategoryHelper builds a fresh Quote for each snapshot, and
 * QuoteCalculator reads now and preClose from it.
 */
package com.nortevio.quotation;

import com.google.gson.Gson;

import java.text.DecimalFormat;

/**
 * The live price of one category: the latest price (now), the price a buyer pays (buy, the ask)
 * and a seller gets (sell, the bid), and the day's open, high, low and the previous close.
 */
public class Quote {

    public Category category;

    public String quoteName;

    public double now;

    /**
     * The previous price that differed from now; QuoteManager keeps it up to date.
     */
    public double lastPrice;

    public double buy;

    public double sell;

    public double open;

    public double high;

    public double low;

    /**
     * Stays 0 unless a snapshot carries a previous close, and a 0 makes QuoteCalculator report no
     * change.
     */
    public double preClose;

    public static Quote build(Category category) {
        Quote quote = new Quote();
        quote.update(category);
        return quote;
    }

    public void update(Category category) {
        this.category = category;
        this.quoteName = category.name;
    }

    /**
     * Takes the prices of a snapshot from the feed; the previous close only when the snapshot
     * carries one (an SHG snapshot with a positive prevClosePx), else the one set before stays.
     */
    public void update(Snapshot snapshot) {
        now = snapshot.lastPx;
        // The ask is what a buyer pays, so it becomes buy, and the bid becomes sell.
        buy = snapshot.askPx1;
        sell = snapshot.bidPx1;
        open = snapshot.openPx;
        high = snapshot.highPx;
        low = snapshot.lowPx;
        if (snapshot instanceof SHGSnapshot && ((SHGSnapshot) snapshot).prevClosePx > 0) {
            preClose = ((SHGSnapshot) snapshot).prevClosePx;
        }
    }

    /**
     * A format with the category's number of decimals, e.g. "0.00" for two.
     */
    public DecimalFormat getDecimalFormat() {
        StringBuilder pattern = new StringBuilder("0");
        // With 0 decimals the pattern is a plain "0" and prices show as whole numbers, e.g. 3530.4
        // as 3530, since DecimalFormat rounds half-even by default.
        if (category.decimalDigits > 0) {
            pattern.append('.');
            for (int i = 0; i < category.decimalDigits; i++) {
                pattern.append('0');
            }
        }
        return new DecimalFormat(pattern.toString());
    }

    /**
     * A quote of a known category that has a price.
     */
    public boolean isValidQuote() {
        return category != null && now > 0;
    }

    public String toJson() {
        // Gson writes every field, the whole category included.
        return new Gson().toJson(this);
    }
}
