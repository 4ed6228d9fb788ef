/*
 * Formats dates by pattern and maps Calendar weekday numbers to short Chinese names.
 */
package com.dx168.epmyg.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date texts of the information screens.
 */
public class DateUtil {

    /**
     * Weekday names by Calendar.DAY_OF_WEEK, 1 (Sunday) to 7 (Saturday).
     */
    private static final String[] CHINESE_WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    public static String formatDate(Date date, String pattern) {
        // Makes a new SimpleDateFormat on each call, in the default locale and zone, so no
        // formatter is shared between threads.
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * Chinese weekday of a Calendar.DAY_OF_WEEK value, e.g. Calendar.MONDAY (2) gives "周一".
     */
    public static String getChineseWeek(int dayOfWeek) {
        // dayOfWeek must be 1 to 7; the array starts at 0, hence the minus one.
        return CHINESE_WEEK[dayOfWeek - 1];
    }
}
