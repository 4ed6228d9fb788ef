/*
 * Every method goes through the decimal string of its inputs, so 0.1f is taken as 0.1, not its
 * binary value.
 */
package com.nortevio.chart.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Decimal arithmetic and formatting of prices without binary rounding errors; halves round up.
 */
public class BigDecimalUtil {

    /**
     * The value with exactly digits decimals, e.g. 1.5f with 2 gives "1.50".
     */
    public static String format(float value, int digits) {
        return new BigDecimal(Float.toString(value)).setScale(digits, RoundingMode.HALF_UP).toPlainString();
    }

    public static String format(double value, int digits) {
        return new BigDecimal(Double.toString(value)).setScale(digits, RoundingMode.HALF_UP).toPlainString();
    }

    public static double sub(double v1, double v2) {
        // The result is a double again, e.g. 0.3 - 0.1 gives 0.2 instead of 0.19999999999999998;
        // NaN or infinite inputs throw NumberFormatException.
        return new BigDecimal(Double.toString(v1)).subtract(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    public static double mul(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).multiply(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    /**
     * v1 / v2 rounded to scale decimals.
     */
    public static double div(double v1, double v2, int scale) {
        // v2 of 0 throws ArithmeticException.
        return new BigDecimal(Double.toString(v1)).divide(new BigDecimal(Double.toString(v2)), scale, RoundingMode.HALF_UP).doubleValue();
    }
}
