/*
 * Every number method ends in the three-argument double2Str, which builds a new DecimalFormat per
 * call, so no formatter state is shared. The category variants get decimal counts from TradeUtil
 * and turn them into a pattern with pattern(). Time methods take milliseconds (time2Str) or
 * seconds (formatData, timeToGMT); only timeToGMT fixes the zone.
 */
package com.dx168.epmyg.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Number, time and account-number formats of the screens. Numbers go through DecimalFormat with
 * the given pattern; a null RoundingMode, and every method without one, rounds half up (2.345 with
 * two decimals gives "2.35").
 */
public class FormatUtil {

    /**
     * Zone of the trade server's times: the exchange's Beijing time, whatever the device's zone.
     */
    private static final TimeZone EXCHANGE_TIME_ZONE = TimeZone.getTimeZone("GMT+08:00");

    /**
     * Rounds half up to the given number of decimals, e.g. (3.5, 0) gives "4" and (2, 2) "2.00".
     */
    public static String format(double value, int decimalDigitCount) {
        return double2Str(value, pattern(decimalDigitCount), null);
    }

    /**
     * Price with the category's price decimals.
     */
    public static String formatPrice(double price, String categoryId, RoundingMode roundingMode) {
        // TradeUtil gives the category's decimal count, and pattern() turns it into "0", "0.0",
        // "0.00" and so on.
        return double2Str(price, pattern(TradeUtil.getPriceDecimalDigitCountByCategoryId(categoryId)), roundingMode);
    }

    /**
     * Weight with the category's weight decimals; screens pass FLOOR so that a weight is never
     * rounded up past what can be afforded or is held.
     */
    public static String formatWeight(double weight, String categoryId, RoundingMode roundingMode) {
        return double2Str(weight, pattern(TradeUtil.getWeightDecimalDigitCountByCategoryId(categoryId)), roundingMode);
    }

    /**
     * Amount with two decimals, e.g. 1234.5 gives "1234.50".
     */
    public static String double2Str(double value) {
        return double2Str(value, "0.00", null);
    }

    public static String double2Str(double value, String pattern) {
        return double2Str(value, pattern, null);
    }

    /**
     * A finite value is rounded as the decimal it prints as, so (1.005, "0.00") gives "1.01"; NaN
     * and infinities are formatted as they are.
     */
    public static String double2Str(double value, String pattern, RoundingMode roundingMode) {
        DecimalFormat df = new DecimalFormat(pattern);
        df.setRoundingMode(roundingMode == null ? RoundingMode.HALF_UP : roundingMode);
        // BigDecimal.valueOf throws NumberFormatException for NaN and infinities, so those go
        // straight to DecimalFormat, which prints its own symbols for them.
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return df.format(value);
        }
        // BigDecimal.valueOf uses the shortest decimal text of the double, so 1.005 is rounded as
        // 1.005 and not as the binary value just below it, which would give 1.00.
        return df.format(BigDecimal.valueOf(value));
    }

    public static String float2Str(float value, String pattern, RoundingMode roundingMode) {
        // Going through Float.toString keeps the float's short decimal form: 0.1f becomes 0.1,
        // whereas direct widening gives 0.10000000149011612.
        return double2Str(Double.parseDouble(Float.toString(value)), pattern, roundingMode);
    }

    /**
     * The value rounded by the pattern, as a double: (2.3459, "0.000", FLOOR) gives 2.345.
     */
    public static double formatDouble2Db(double value, String pattern, RoundingMode roundingMode) {
        // The pattern must give text that Double.parseDouble accepts, so no grouping separators.
        return Double.parseDouble(double2Str(value, pattern, roundingMode));
    }

    /**
     * The value rounded by a pattern without decimals, as an int: (4000.4, "0", null) gives 4000.
     */
    public static int formatDouble2Int(double value, String pattern, RoundingMode roundingMode) {
        // The pattern must give a whole number without grouping, or parseInt throws; a result
        // outside the int range also throws.
        return Integer.parseInt(double2Str(value, pattern, roundingMode));
    }

    /**
     * Formats epoch milliseconds in the device's zone.
     */
    public static String time2Str(long millis, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    /**
     * Formats a trade server time (epoch seconds) in the device's zone.
     */
    public static String formatData(long seconds, String pattern) {
        // Multiplied in long arithmetic, so real epoch seconds can't overflow.
        return time2Str(seconds * 1000, pattern);
    }

    /**
     * Formats a trade server time (epoch seconds) in the exchange's zone, GMT+8.
     */
    public static String timeToGMT(long seconds, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        // Fixed to GMT+8, so the same instant prints the same wall time on any device: epoch
        // second 0 with "HH:mm" gives "08:00".
        format.setTimeZone(EXCHANGE_TIME_ZONE);
        return format.format(new Date(seconds * 1000));
    }

    /**
     * Hides the middle four digits of a mobile number: "13812345678" gives "138****5678"; a number
     * shorter than eight characters, or null, is returned as it is.
     */
    public static String encryptPhone(String phone) {
        if (phone == null || phone.length() < 8) {
            return phone;
        }
        // Keeps the first three characters and everything from index 7: an eight-character
        // "12345678" becomes "123****8", and an 11-digit number keeps its last four.
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /**
     * Groups a card number in fours, e.g. "6222 0212 3456 7890"; with hide, every digit but the
     * last four becomes "*" ("**** **** **** 7890").
     */
    public static String formatBankCard(String cardNo, boolean hide) {
        StringBuilder sb = new StringBuilder();
        // Negative for numbers shorter than four digits, in which case nothing is hidden.
        int visibleFrom = cardNo.length() - 4;
        for (int i = 0; i < cardNo.length(); i++) {
            // Puts a space before every fourth index after the first: a 16-digit number gets
            // spaces before indexes 4, 8 and 12, giving four groups.
            if (i > 0 && i % 4 == 0) {
                sb.append(' ');
            }
            sb.append(hide && i < visibleFrom ? '*' : cardNo.charAt(i));
        }
        return sb.toString();
    }

    private static String pattern(int decimalDigitCount) {
        StringBuilder sb = new StringBuilder("0");
        // Zero or a negative count gives "0", a whole-number pattern; 3 gives "0.000".
        if (decimalDigitCount > 0) {
            sb.append('.');
            for (int i = 0; i < decimalDigitCount; i++) {
                sb.append('0');
            }
        }
        return sb.toString();
    }
}
