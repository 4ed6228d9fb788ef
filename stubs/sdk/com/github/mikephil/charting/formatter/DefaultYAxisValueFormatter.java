// Stand-in for MPAndroidChart 2.x (no registry serves the library): only what the chart code calls.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.YAxis;

import java.text.DecimalFormat;

/**
 * Axis labels with a fixed number of decimals and grouped thousands.
 */
public class DefaultYAxisValueFormatter implements YAxisValueFormatter {

    private DecimalFormat mFormat;

    public DefaultYAxisValueFormatter(int digits) {
        withDigits(digits);
    }

    /**
     * Changes the number of decimals of this formatter and returns it.
     */
    public DefaultYAxisValueFormatter withDigits(int digits) {
        mFormat = decimalFormat(digits);
        return this;
    }

    @Override
    public String getFormattedValue(float value, YAxis yAxis) {
        return mFormat.format(value);
    }

    static DecimalFormat decimalFormat(int digits) {
        StringBuilder pattern = new StringBuilder("###,###,###,##0");
        for (int i = 0; i < digits; i++) {
            pattern.append(i == 0 ? ".0" : "0");
        }
        return new DecimalFormat(pattern.toString());
    }
}
