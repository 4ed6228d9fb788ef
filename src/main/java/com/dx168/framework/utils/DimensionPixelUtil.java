/*
 * Converts lengths to pixels through TypedValue.applyDimension and the display metrics of the
 * context's resources; the sp form also follows the user's font scale setting.
 */
package com.dx168.framework.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * Converts dp and sp sizes to pixels of the context's display.
 */
public class DimensionPixelUtil {

    /**
     * Example: 16 dp at density 2.0 gives 32.0 px; the result is a float and is not rounded.
     */
    public static float dip2px(Context context, float dip) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                context.getResources().getDisplayMetrics());
    }

    public static float sp2px(Context context, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics());
    }
}
