package com.nortevio.chart.util;

/**
 * 一些公用的方法
 */

public class IndexUtil {
    /**
     * 把下标 [start, end) 内的数设为NaN
     *
     * @param array
     * @param start
     * @param end   最后一个元素的下标+1
     */
    public static void setNaN(float[] array, int start, int end) {
        // Throws ArrayIndexOutOfBoundsException when start is negative or end is past the array
        // length; start >= end does nothing.
        for (int i = start; i < end; i++) {
            array[i] = Float.NaN;
        }
    }
}
