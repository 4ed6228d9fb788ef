/*
 * Formats y-axis float labels with a fixed number of decimal places, and keeps one shared instance
 * per decimal count in a static cache.
 */
package com.nortevio.chart.formatter;

import android.util.SparseArray;

public class DefaultAxisYValueFormatter extends AxisYValueFormatter {
    private static final SparseArray<DefaultAxisYValueFormatter> formatters = new SparseArray<>();
    private int scale = 0;

    public DefaultAxisYValueFormatter(int scale) {
        this.scale = scale;
    }

    /**
     * Creates the formatter for a scale on first request and caches it, so later calls with the
     * same scale return the same instance.
     */
    public static final DefaultAxisYValueFormatter get(int scale) {
        DefaultAxisYValueFormatter formatter = formatters.get(scale);
        if (formatter == null) {
            formatter = new DefaultAxisYValueFormatter(scale);
            formatters.put(scale, formatter);
        }
        return formatter;
    }

    @Override
    public String format(Float value) {
        if (value == null) {
            value = new Float(0);
        }
        // Builds a pattern such as "%.02f" for scale 2, so 3.14159 prints as "3.14"; a null value
        // is formatted as zero.
        return String.format("%.0" + scale + "f", value);
    }
}
