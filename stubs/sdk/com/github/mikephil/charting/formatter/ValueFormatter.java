// Stand-in for MPAndroidChart 2.x (no registry serves the library): only what the chart code calls.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Turns a drawn value into its text.
 */
public interface ValueFormatter {

    String getFormattedValue(float value, Entry entry, ViewPortHandler viewPortHandler);
}
