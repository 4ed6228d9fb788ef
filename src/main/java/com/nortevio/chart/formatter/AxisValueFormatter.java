/*
 * Contract for turning an axis value of type T into label text.
 */
package com.nortevio.chart.formatter;

public interface AxisValueFormatter<T> {
    public String format(T value);
}
