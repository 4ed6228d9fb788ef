// Stand-in for MPAndroidChart 2.x (no registry serves the library): only what the chart code calls.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.YAxis;

import java.text.DecimalFormat;

/**
 * Axis labels as percentages with a fixed number of decimals, e.g. 80 with 0 gives "80%".
 */
public class PercentFormatter implements YAxisValueFormatter {

    private final DecimalFormat mFormat;

    public PercentFormatter(int digits) {
        mFormat = DefaultYAxisValueFormatter.decimalFormat(digits);
    }

    @Override
    public String getFormattedValue(float value, YAxis yAxis) {
        return mFormat.format(value) + "%";
    }
}
