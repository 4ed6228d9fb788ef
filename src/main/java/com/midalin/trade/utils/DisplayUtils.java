/*
 * Converts dp to pixels using the display density.
 */
package com.midalin.trade.utils;

import android.content.Context;

/**
 * Screen unit conversions.
 */
public class DisplayUtils {

    /**
     * Density-independent pixels to pixels, rounded to the nearest pixel.
     */
    public static int dpToPx(Context context, float dp) {
        // Example: 10 dp at density 1.5 is 15 plus 0.5, cast down to 15 pixels.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
