/*
 * Three fixed Joda formatters are built once and shared; Joda formatters are immutable, so
 * concurrent use needs no locking. Parsing uses the default time zone.
 */
package com.nortevio.chart.util;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * The date forms of the quote server: "yyyy-MM-dd HH:mm:ss" and "yyyy-MM-dd" in replies, and
 * "yyyyMMddHHmmss" in queries.
 */
public class DateUtil {

    private static final DateTimeFormatter DATE_TIME = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter DATE = DateTimeFormat.forPattern("yyyy-MM-dd");
    private static final DateTimeFormatter QUERY_TIME = DateTimeFormat.forPattern("yyyyMMddHHmmss");

    /**
     * Throws IllegalArgumentException for text of another form.
     */
    public static DateTime parse_yyyyddMM_hhmmss(String text) {
        return DATE_TIME.parseDateTime(text);
    }

    /**
     * Gives the start of that day in the default time zone.
     */
    public static DateTime parse_yyyyddMM(String text) {
        return DATE.parseDateTime(text);
    }

    /**
     * Null stays null, so a request without a time asks from the start.
     */
    public static String format_yyyyMMddHHmmss(DateTime dateTime) {
        // e.g. a time of 9:05:03 ends in "090503".
        return dateTime == null ? null : QUERY_TIME.print(dateTime);
    }
}
