/*
 * Holds the chart palette as mutable static ARGB ints that renderers read at draw time.
 * Reassigning a field changes later draws without recreating any renderer.
 */
package com.nortevio.chart.config;

import android.graphics.Color;

public class DxColor {
    public static int line_color = Color.rgb(40, 135, 238);
    public static int polygon_up_line = Color.rgb(40, 135, 238);
    public static int polygon_down_line = Color.rgb(191, 202, 215);
    public static int polygon_start = Color.rgb(190, 219, 250);
    public static int polygon_end = Color.WHITE;
    public static int polygon_bg = Color.rgb(220, 236, 252);
    public static int bg_text_color = Color.rgb(87, 93, 102);
    /**
     * Transparent, so whatever lies beneath the chart view shows through.
     */
    public static int bg_color = Color.TRANSPARENT;
    public static int bg_rect_line = Color.rgb(191, 202, 215);
    public static int bg_dashed_line = Color.rgb(199, 208, 220);
    public static int order_price_line = Color.RED;
    public static int order_price_text = Color.WHITE;
    public static int order_price_text_bg = Color.RED;
    public static int mark_view_high_line = Color.RED;
    public static int kline_view_increase_rect = Color.rgb(245, 67, 55);
    public static int kline_view_decrease_rect = Color.rgb(18, 188, 101);
}
