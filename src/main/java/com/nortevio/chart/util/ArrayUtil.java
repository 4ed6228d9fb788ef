/*
 * Holds a helper that appends one float by building a new array.
 */
package com.nortevio.chart.util;

public class ArrayUtil {
    /**
     * The input stays unchanged and the result is one element longer, with the value last.
     */
    public static float[] copyAndAdd(float[] originalData, float value) {
        float[] newData = new float[originalData.length + 1];
        System.arraycopy(originalData, 0, newData, 0, originalData.length);
        newData[newData.length - 1] = value;
        return newData;
    }
}
