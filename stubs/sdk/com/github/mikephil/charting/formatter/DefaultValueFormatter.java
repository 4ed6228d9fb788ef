// Stand-in for MPAndroidChart 2.x (no registry serves the library): only what the chart code calls.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

/**
 * Values with a fixed number of decimals and grouped thousands, e.g. 1234.5 with 2 gives
 * "1,234.50".
 */
public class DefaultValueFormatter implements ValueFormatter {

    private DecimalFormat mFormat;

    public DefaultValueFormatter(int digits) {
        withDigits(digits);
    }

    /**
     * Changes the number of decimals of this formatter and returns it.
     */
    public DefaultValueFormatter withDigits(int digits) {
        mFormat = DefaultYAxisValueFormatter.decimalFormat(digits);
        return this;
    }

    @Override
    public String getFormattedValue(float value, Entry entry, ViewPortHandler viewPortHandler) {
        return mFormat.format(value);
    }
}
