/*
 * Both scale by the display metrics: dp by density, and sp by scaledDensity, which also follows
 * the user's font size. For example, 10dp at density 2 gives 20px.
 */
package com.nortevio.chart.util;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * Converts dp and sp sizes to pixels of the resources' display.
 */
public class DeviceUtil {

    public static float dp2px(Resources resources, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    public static float sp2px(Resources resources, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, resources.getDisplayMetrics());
    }
}
