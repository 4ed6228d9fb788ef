/*
 * Each period carries its key, its bar span in minutes and the pattern that request times are
 * written in. getByValue maps a stored key back to its constant by a linear search over all
 * constants.
 */
package com.nortevio.chart.model;

import org.joda.time.DateTime;

/**
 * The chart periods: intraday (avg, avg2d), minute, day, week and month K lines, the TJ and BY
 * K lines and the host's custom content. value is the key the tabs, preferences and caches use;
 * minutesOfAdjacentData is the span of one bar.
 */
public enum LineType {
    avg("avg", 1, "yyyyMMddHHmmss"),
    avg2d("avg2d", 1, "yyyyMMddHHmmss"),
    k5m("k5m", 5, "yyyyMMddHHmmss"),
    k15m("k15m", 15, "yyyyMMddHHmmss"),
    k30m("k30m", 30, "yyyyMMddHHmmss"),
    k60m("k60m", 60, "yyyyMMddHHmmss"),
    k120m("k120m", 120, "yyyyMMddHHmmss"),
    k180m("k180m", 180, "yyyyMMddHHmmss"),
    k240m("k240m", 240, "yyyyMMddHHmmss"),
    /**
     * Day and longer periods count whole days: 1440 minutes a day, so a week is 10080 and a month
     * is taken as 30 days, 43200.
     */
    k1d("k1d", 60 * 24, "yyyyMMdd"),
    k1w("k1w", 60 * 24 * 7, "yyyyMMdd"),
    k1M("k1M", 60 * 24 * 30, "yyyyMMdd"),
    tj("tj", 60, "yyyyMMddHHmmss"),
    tj60m("tj60m", 60, "yyyyMMddHHmmss"),
    tj180m("tj180m", 180, "yyyyMMddHHmmss"),
    tj240m("tj240m", 240, "yyyyMMddHHmmss"),
    by("by", 120, "yyyyMMddHHmmss"),
    /**
     * custom has a bar span of 0 minutes.
     */
    custom("custom", 0, "yyyyMMddHHmmss");

    public final String value;
    public final int minutesOfAdjacentData;
    private final String queryTimePattern;

    LineType(String value, int minutesOfAdjacentData, String queryTimePattern) {
        this.value = value;
        this.minutesOfAdjacentData = minutesOfAdjacentData;
        this.queryTimePattern = queryTimePattern;
    }

    /**
     * The line type with this value, or null for an unknown or null value.
     */
    public static LineType getByValue(String value) {
        for (LineType lineType : values()) {
            // value is never null on a constant, so a null argument fails every equals and the
            // loop ends in null.
            if (lineType.value.equals(value)) {
                return lineType;
            }
        }
        return null;
    }

    /**
     * The time a request asks from, in this period's precision (date and time for intraday bars,
     * the date for day and longer bars); null stays null, so the request asks from the start.
     */
    public String formatQueryTime(DateTime queryTime) {
        // Day, week and month periods drop the time part and give only the eight date digits;
        // every other period also gives hours, minutes and seconds.
        return queryTime == null ? null : queryTime.toString(queryTimePattern);
    }
}
