/*
 * Turns a chart value into a short label with a magnitude unit. Both overrides, for drawn entry
 * values and for Y-axis labels, route through format, which picks the unit by threshold and prints
 * one decimal.
 */
package com.github.mikephil.charting.formatter;

import android.support.annotation.NonNull;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * All values are drawn with this format.
 */
public class VolumeValueFormatter implements ValueFormatter, YAxisValueFormatter {

    private static final int TEN_THOUSAND = 10 * 1000;
    private static final int A_HUNDRED_MILLION = 100 * 1000 * 1000;

    private static final String UNIT_TEN_THOUSAND = "万"; // Unit of ten thousand
    private static final String UNIT_HUNDRED_MILLION = "亿"; //Unit of a hundred million
    private static final String DEFAULT_UNIT = "手";

    @Override
    public String getFormattedValue(float value, Entry entry, ViewPortHandler viewPortHandler) {
        return format(value);
    }

    @NonNull
    private String format(float value) {
        // Below ten thousand the value is truncated, not rounded: 9999.7 gives 9999 with the
        // default unit. Negative values also land in this branch.
        if (value < TEN_THOUSAND) {
            return (int) value + DEFAULT_UNIT;
        } else if (value < A_HUNDRED_MILLION) {
            // For example, 12345 / 10000 = 1.2345, which is printed as 1.2 followed by the
            // ten-thousand unit.
            return formatDigit(value / TEN_THOUSAND) + UNIT_TEN_THOUSAND;
        } else {
            return formatDigit(value / A_HUNDRED_MILLION) + UNIT_HUNDRED_MILLION;
        }
    }

    private String formatDigit(float digit ) {
        // String.format uses the default locale, so the decimal separator can vary by device.
        return String.format("%.01f", digit);
    }

    @Override
    public String getFormattedValue(float value, YAxis yAxis) {
        return format(value);
    }
}
