/*
 * An immutable value: title, url and time are set once by the constructor and only read
 * afterwards. Nulls are not checked.
 */
package com.nortevio.chart.model;

import org.joda.time.DateTime;

/**
 * A trade plan pinned to the intraday chart at its time; tapping it opens its url.
 */
public class TradePlan {

    private final String title;
    private final String url;
    private final DateTime dateTime;

    public TradePlan(String title, String url, DateTime dateTime) {
        this.title = title;
        this.url = url;
        this.dateTime = dateTime;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public DateTime getDateTime() {
        return dateTime;
    }
}
