/*
 * Formats price, position and direction strings for display, using "--" for values that are zero
 * or missing. Price precision comes from TradeUtil by product name, and position is scaled to a
 * percentage.
 */
package com.dx168.epmyg.utils;

import android.text.TextUtils;

import java.math.RoundingMode;

public class NoticeUtils {
    /**
     * 根据产品名称格式化价格
     *
     * @param price       价格
     * @param productName 产品名称
     */
    public static String formatPrice(String price, String productName) {
        int decimalDigitCount = TradeUtil.getPriceDecimalDigitCountByProductName(productName);
        double douPrice = 0;
        String formatPrice = "--";
        try {
            // A null or non-numeric price throws here and is caught below, so the result stays
            // "--". Only a parsed value that is not zero gets formatted.
            douPrice = Double.parseDouble(price);
            if (douPrice == 0){
                formatPrice = "--";
            }else {
                formatPrice = FormatUtil.format(douPrice, decimalDigitCount);
            }
        } catch (Exception e) {

        }
        return formatPrice;
    }

    /**
     * 仓位格式化
     */
    public static String formatPositon(String positon) {
        String position = "--";
        // Null or empty input gives "--" without parsing. A non-numeric string, however, throws
        // NumberFormatException out of this method.
        if (positon == null || TextUtils.equals(positon, "") || Double.parseDouble(positon) == 0) {
            position = "--";
        } else {
            // The value is treated as a fraction. "0.256" becomes 25.6, which is passed to
            // FormatUtil with RoundingMode.FLOOR and then has "%" appended.
            double positionNum = Double.parseDouble(positon) * 100;
            String int2Double = String.valueOf(FormatUtil.formatDouble2Int(positionNum, "0", RoundingMode.FLOOR));
            position = int2Double + "%";
        }
        return position;
    }

    /**
     * 格式化方向
     */
    public static String formatDirection(String direction) {
        String direction1 = "做多";
        // Only "1" and null or empty input map to 做多 (long); every other value, such as "2" or
        // "0", maps to 做空 (short).
        if (direction == null || TextUtils.equals("",direction)) {
            direction1 = "做多";
        } else if (TextUtils.equals("1", direction)) {
            direction1 = "做多";
        } else {
            direction1 = "做空";
        }
        return direction1;
    }
}
