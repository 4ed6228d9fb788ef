// Stand-in for MPAndroidChart 2.x (no registry serves the library): only what the chart code calls.
package com.github.mikephil.charting.utils;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import com.github.mikephil.charting.components.MarkerView;

/**
 * Text measuring, dp conversion and marker placement for the charts. init must be called before
 * convertDpToPixel; before it, dp are returned as they are.
 */
public class Utils {

    private static DisplayMetrics mMetrics;

    public static void init(Context context) {
        mMetrics = context.getResources().getDisplayMetrics();
    }

    public static float convertDpToPixel(float dp) {
        return mMetrics == null ? dp : dp * mMetrics.density;
    }

    public static int calcTextWidth(Paint paint, String text) {
        return (int) paint.measureText(text);
    }

    public static int calcTextHeight(Paint paint, String text) {
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.height();
    }

    /**
     * The baseline, from the top of a box of the height, that centres the paint's text in it.
     */
    public static float calcTextAlignVerticalPosition(int height, Paint paint) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        return (height - metrics.ascent - metrics.descent) / 2f;
    }

    /**
     * The decimals needed to tell apart values that differ by the number, plus one: 0.25 gives 2,
     * 12 gives 0.
     */
    public static int getDecimals(float number) {
        if (number == 0 || Float.isNaN(number) || Float.isInfinite(number)) {
            return 0;
        }
        return Math.max((int) Math.ceil(-Math.log10(Math.abs(number))) + 1, 0);
    }

    /**
     * Where a measured marker goes in the content: at the top, on the side away from the touch so
     * the finger does not cover it.
     */
    public static float[] getMarkerViewPosition(float contentWidth, float contentHeight, int top, MarkerView markerView,
                                                float downX, float downY) {
        float x = downX < contentWidth / 2 ? contentWidth - markerView.getMeasuredWidth() : 0f;
        return new float[]{Math.max(x, 0f), 0f};
    }
}
