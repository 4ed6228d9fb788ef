package com.nortevio.chart.util;

public class MathUtil {

    public static int between(int min, int max, int value) {
        //value in [min, max]
        return Math.min(Math.max(value, min), max);
    }
}
