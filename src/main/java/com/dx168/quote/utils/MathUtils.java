/*
 * Static helpers for double arithmetic; only div rounds its result (through scale), while add, sub
 * and mul return plain double results.
 */
package com.dx168.quote.utils;

public class MathUtils {


    public static double sub(double value1, double value2) {
        return value1 - value2;
    }


    public static double scale(double v, int scale) {
        double power = Math.pow(10, scale);
        // Rounds to scale decimal places by shifting, rounding and shifting back, e.g. 1.236 with
        // scale 2 gives 123.6, then 124, then 1.24.
        return (double) Math.round(v * power) / power;
    }

    public static double div(double value1, double value2, int scale) {
        return scale(value1 / value2, scale);
    }

    public static double mul(double value1, double value2) {
        return value1 * value2;
    }


    public static double add(double... values) {
        // A null or empty argument list sums to 0.
        if (values == null || values.length == 0) {
            return 0;
        }
        double result = 0;
        for (double value : values) {
            result = result + value;
        }
        return result;
    }

}
