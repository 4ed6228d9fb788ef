/*
 * Builds and holds the app-wide chart color scheme for one of two themes. ThemeConfig.Builder
 * calls a separate builder for each of the Kline, LineType, IndexType, IndexSetting, MarkerView
 * and Calendar sections. Each section builder fills its public fields from a switch on the theme.
 * The result sits in the static themeConfig field, which starts as WHITE when the class loads and
 * is replaced as a whole by setThemeConfig. Readers take colors and drawable resource ids straight
 * from these public fields.
 */
package com.nortevio.chart.config;

import android.graphics.Color;

import com.nortevio.chart.R;

public class ThemeConfig {

    /**
     * Built with the WHITE theme when the class loads, so reads before any setThemeConfig call get
     * the white scheme.
     */
    public static ThemeConfig themeConfig = new Builder(Theme.WHITE).build();

    /**
     * Section fields are public and mutable, but edits to them last only until the next
     * setThemeConfig, which builds a fresh object.
     */
    public Kline kline;
    public LineType lineType;
    public IndexType indexType;
    public MarkerView markerView;
    public IndexSetting indexSetting;
    public Calendar calendar;

    /**
     * Private so that instances come only from Builder, which fills every section field before
     * returning.
     */
    private ThemeConfig() {
    }

    /**
     * Builds a new object instead of changing the current one, so code holding an earlier
     * ThemeConfig or section reference keeps the old colors. A null theme throws
     * NullPointerException from the first section builder's switch, leaving themeConfig unchanged.
     */
    public static void setThemeConfig(Theme theme) {
        themeConfig = new Builder(theme).build();
    }

    public static class Builder {

        /**
         * Used only to pass to each section builder, so one Builder can call build repeatedly and
         * get independent configs.
         */
        private Theme theme;

        public Builder(Theme theme) {
            this.theme = theme;
        }

        /**
         * Each section builder receives the same theme and none reads another section, so the
         * order of these calls does not change the result.
         */
        public ThemeConfig build() {
            ThemeConfig config = new ThemeConfig();
            config.kline = new Kline.Builder(theme).build();
            config.lineType = new LineType.Builder(theme).build();
            config.indexType = new IndexType.Builder(theme).build();
            config.indexSetting = new IndexSetting.Builder(theme).build();
            config.markerView = new MarkerView.Builder(theme).build();
            config.calendar = new Calendar.Builder(theme).build();
            return config;
        }
    }

    /**
     * Colors for the index settings UI plus drawable resource ids for its setting button; both
     * kinds are plain ints, so nothing at compile time keeps a color field from receiving a
     * resource id.
     */
    public static class IndexSetting {
        /**
         * 二级指标名 背景色，以下背景色
         */
        public int index_name_background;

        /**
         * 二级指标名 字体色，以下字体色
         */
        public int index_name_color;
        /**
         * 设置菜单按钮
         */
        public int btn_setting_enable, btn_setting_disable;
        /**
         * 重置按钮
         */
        public int reset_btn_background, reset_btn_color;
        /**
         * 主背景色
         */
        public int background;
        /**
         * 名字色，以上字体色
         */
        public int setting_name_color;


        /**
         * 取消按钮 背景色和字体色
         */
        public int cancel_btn_background, cancel_btn_color;

        /**
         * 确定按钮 背景色和字体色
         */
        public int confirm_btn_background, confirm_btn_color;

        /**
         * 默认值字体色
         */
        public int setting_value_color;

        /**
         * seek_bar的分割线色彩
         */
        public int seek_bar_line_color;

        /**
         * Package-private, so only classes in this package, such as ThemeConfig.Builder, can build
         * an IndexSetting.
         */
        static class Builder {
            private Theme theme;

            public Builder(Theme theme) {
                this.theme = theme;
            }

            public IndexSetting build() {
                IndexSetting indexSetting = new IndexSetting();
                // The default label shares the WHITE branch, so every theme other than BLACK gets
                // the white values; the same pattern repeats in each section builder.
                switch (theme) {
                    case BLACK:

                        // Color.parseColor reads a six-digit string as fully opaque, so "#2a2e36"
                        // yields the same int as the literal 0xff2a2e36.
                        indexSetting.index_name_background = Color.parseColor("#2a2e36");
                        indexSetting.index_name_color = Color.parseColor("#c9c9c9");

                        indexSetting.reset_btn_background = Color.parseColor("#373c45");
                        indexSetting.reset_btn_color = Color.parseColor("#FFFFFF");

                        indexSetting.background = Color.parseColor("#2a2e36");
                        indexSetting.setting_name_color = Color.parseColor("#666666");
                        indexSetting.setting_value_color = Color.parseColor("#c9c9c9");
                        indexSetting.cancel_btn_background = Color.parseColor("#3c4045");
                        indexSetting.cancel_btn_color = Color.parseColor("#FFFFFF");

                        indexSetting.confirm_btn_background = Color.parseColor("#0b9328");
                        indexSetting.confirm_btn_color = Color.parseColor("#FFFFFF");
                        // Given as an ARGB literal instead of a parsed string; its top byte 0xFF
                        // makes it opaque, the same as parseColor would.
                        indexSetting.seek_bar_line_color = 0xFF888888;
                        // Enable and disable use the same drawable in both themes, so the button's
                        // image does not change with its state.
                        indexSetting.btn_setting_enable = R.drawable.setting;
                        indexSetting.btn_setting_disable = R.drawable.setting;

                        break;
                    case WHITE:
                    default:

                        indexSetting.index_name_background = Color.parseColor("#ffffff");
                        indexSetting.index_name_color = Color.parseColor("#585d66");

                        indexSetting.reset_btn_background = Color.parseColor("#AAAAAA");
                        indexSetting.reset_btn_color = Color.parseColor("#FFFFFF");

                        indexSetting.background = Color.parseColor("#F5F5F5");
                        indexSetting.setting_name_color = Color.parseColor("#C9C9C9");
                        indexSetting.setting_value_color = Color.parseColor("#666666");
                        indexSetting.cancel_btn_background = Color.parseColor("#AAAAAA");
                        indexSetting.cancel_btn_color = Color.parseColor("#FFFFFF");

                        indexSetting.confirm_btn_background = Color.parseColor("#AAAAAA");
                        indexSetting.confirm_btn_color = Color.parseColor("#2987EE");
                        indexSetting.seek_bar_line_color = Color.parseColor("#cccccc");
                        indexSetting.btn_setting_enable = R.drawable.setting;
                        indexSetting.btn_setting_disable = R.drawable.setting;
                        break;
                }
                // Every field declared in IndexSetting is assigned in both branches, so none is
                // left at the int default of zero.
                return indexSetting;
            }
        }
    }

    /**
     * Colors, sizes and drawable ids for the main chart and its axes; the two label sizes keep
     * their declared 9 because neither branch sets them.
     */
    public static class Kline {

        /**
         * 背景色
         */
        public int background;
        /**
         * 左边YAxis 涨的字体颜色
         */
        public int left_axis_label_color_up;

        /**
         * 左边YAxis 跌的字体颜色
         */
        public int left_axis_label_color_below;

        /**
         * 左边YAxis 显示字体颜色
         */
        public int left_axis_label_color;

        /**
         * 左边YAxis 字体大小
         */
        public int left_axis_label_size = 9;

        /**
         * k线网路断开后背景
         */
        public int net_remind_background;
        /**
         * k线网路断开后图片
         */
        public int net_remind_image;
        /**
         * 底部显示字体颜色
         */
        public int bottom_axis_label_color;

        /**
         * 底部字体大小
         */
        public int bottom_axis_label_size = 9;

        /**
         * 底部显示线颜色
         */
        public int bottom_axis_line_color;

        /**
         * 分割线颜色
         */
        public int grid_color;
        /**
         * 边框颜色
         */
        public int border_color;

        /**
         * 蜡烛图颜色
         */
        public int candle_increasing_color;
        /**
         * Together with candle_increasing_color these cover rising, falling and unchanged candles,
         * each set per theme.
         */
        public int candle_decreasing_color;
        public int candle_immobile_color;

        /**
         * 选中图框颜色
         */
        public int high_light_color;

        /**
         * 交易量图颜色
         */
        public int volume_line_color;

        /**
         * 主图ma线颜色
         */
        public int avg_line_color;

        /**
         * 封闭线颜色
         */
        public int close_line_color;

        /**
         * 指标在主图的位置，主图顶部还是底部
         */
        public boolean is_line_type_top;

        /**
         * 可以全屏显示的箭头资源
         */
        public int to_landscape_drawable;

        /**
         * Package-private like the other section builders; build returns a new Kline on each call.
         */
        static class Builder {

            private Theme theme;

            public Builder(Theme theme) {
                this.theme = theme;
            }

            public Kline build() {
                Kline kline = new Kline();
                switch (this.theme) {
                    case BLACK:
                        kline.background = Color.parseColor("#202326");
                        kline.left_axis_label_color_up = Color.parseColor("#F22547");
                        kline.left_axis_label_color = Color.parseColor("#bdbec1");
                        kline.left_axis_label_color_below = Color.parseColor("#33fd33");
                        kline.bottom_axis_label_color = Color.parseColor("#666666");
                        kline.bottom_axis_line_color = 0xff333232;
                        // The chained assignment gives the grid and the border one color, so
                        // changing this value changes both.
                        kline.grid_color = kline.border_color = 0xff3a3f48;
                        kline.candle_increasing_color = 0xffff0000;
                        kline.candle_decreasing_color = 0xff00ff00;
                        kline.candle_immobile_color = 0xffffffff;
                        kline.high_light_color = 0xffffffff;
                        kline.volume_line_color = 0xff336699;
                        // Unlike the colors, this layout flag also differs by theme: false here
                        // and true in the WHITE branch.
                        kline.is_line_type_top = false;

                        kline.net_remind_background = Color.parseColor("#161616");
                        // Holds a drawable resource id, not a color; each theme points at its own
                        // image.
                        kline.net_remind_image = R.drawable.net_remind_black;

                        kline.avg_line_color = 0xff93ac01;
                        kline.close_line_color = 0xffff6600;

                        kline.to_landscape_drawable = R.drawable.quote_img_to_landscape_black;

                        break;
                    case WHITE:
                    default:
                        // An eight-digit string is read as alpha followed by RGB, so "#ffffffff"
                        // parses to 0xffffffff.
                        kline.background = Color.parseColor("#ffffffff");
                        kline.left_axis_label_color_up = 0xfff23e59;
                        kline.left_axis_label_color = 0xff686c74;
                        kline.left_axis_label_color_below = 0xff00c82b;
                        kline.bottom_axis_label_color = 0xffadadad;
                        kline.bottom_axis_line_color = 0xffdddddd;
                        kline.grid_color = kline.border_color = 0xffdddddd;
                        kline.candle_increasing_color = 0xfff5493d;
                        kline.candle_decreasing_color = 0xff10bc65;
                        kline.candle_immobile_color = 0xff000000;
                        kline.high_light_color = 0xff000000;
                        kline.volume_line_color = 0xff2987ee;
                        kline.is_line_type_top = true;

                        kline.net_remind_background = Color.parseColor("#dddddd");
                        kline.net_remind_image = R.drawable.net_remind_white;

                        kline.avg_line_color = 0xffff8300;
                        kline.close_line_color = 0xff2987ee;

                        kline.to_landscape_drawable = R.drawable.quote_img_to_landscape;


                        break;
                }
                return kline;
            }

        }
    }

    /**
     * Text and background colors for the line-type labels in normal and selected states; text_size
     * keeps its declared 16 in both themes.
     */
    public static class LineType {
        /**
         * k线分钟周期文字 默认颜色，背景，选中颜色，选中背景
         */
        public int text_color, background;
        public int selected_text_color, selected_background;
        /**
         * 边框颜色
         */
        public int border_color;

        /**
         * k线分钟周期文字大小
         */
        public int text_size = 16;


        static class Builder {
            private Theme theme;

            public Builder(Theme theme) {
                this.theme = theme;
            }

            public LineType build() {
                LineType lineType = new LineType();
                switch (theme) {
                    case BLACK:
                        lineType.background = Color.parseColor("#1f222a");
                        lineType.selected_background = Color.parseColor("#ff6600");
                        // The top byte 0xaa makes this color partly transparent, while every other
                        // value in this branch has alpha 0xff.
                        lineType.text_color = 0xaa666666;
                        lineType.selected_text_color = Color.parseColor("#ff6600");
                        lineType.border_color = 0xff1f222a;
                        break;
                    case WHITE:
                    default:
                        lineType.background = 0xffffffff;
                        // selected_background matches the BLACK branch; only the other four colors
                        // differ between themes.
                        lineType.selected_background = Color.parseColor("#ff6600");
                        lineType.text_color = 0xffc1c1c1;
                        lineType.selected_text_color = 0xff585d66;
                        lineType.border_color = 0xffdddddd;
                        break;
                }
                return lineType;
            }
        }

    }

    /**
     * Colors for index-type labels in normal and selected states; text_size keeps its declared 12
     * in both themes.
     */
    public static class IndexType {

        /**
         * 指标号背景色，以下背景色
         */
        public int background, selected_background;

        /**
         * 指标号 字体色，以下字体色
         */
        public int text_color, text_selected_color;


        /**
         * 指标号文字大小
         */
        public int text_size = 12;

        static class Builder {
            private Theme theme;

            public Builder(Theme theme) {
                this.theme = theme;
            }

            public IndexType build() {
                IndexType indexType = new IndexType();
                switch (theme) {
                    case BLACK:
                        // background and selected_background are identical in both branches, so
                        // switching theme changes only the two text colors here.
                        indexType.background = 0xffffffff;
                        indexType.selected_background = Color.parseColor("#ff6600");
                        indexType.text_color = Color.parseColor("#666666");
                        indexType.text_selected_color = Color.parseColor("#e8e8e8");
                        break;
                    case WHITE:
                    default:
                        indexType.background = 0xffffffff;
                        indexType.selected_background = Color.parseColor("#ff6600");
                        indexType.text_color = 0xffc1c1c1;
                        indexType.text_selected_color = 0xff585d66;
                        break;
                }
                return indexType;
            }
        }
    }

    /**
     * Colors for the marker view's background, border, title and labels, plus value colors chosen
     * by whether a value rose, fell or stayed level.
     */
    public static class MarkerView {

        /**
         * 背景色
         */
        public int background;

        /**
         * 边框颜色
         */
        public int border_color;

        /**
         * 标题字体颜色
         */
        public int title_color;

        /**
         * 数值字体颜色
         */
        public int label_color;

        /**
         * 数值字体涨颜色
         */
        public int value_up_color;
        /**
         * 数值字体跌颜色
         */
        public int value_down_color;
        /**
         * 数值字体不涨不跌颜色
         */
        public int value_eq_color;

        static class Builder {
            private Theme theme;

            public Builder(Theme theme) {
                this.theme = theme;
            }

            public MarkerView build() {
                MarkerView markerView = new MarkerView();
                switch (theme) {
                    case BLACK:
                        // In BLACK the border gets the same color as the background; WHITE gives
                        // it a different value.
                        markerView.background = Color.parseColor("#31353d");
                        markerView.border_color = Color.parseColor("#31353d");
                        markerView.title_color = Color.parseColor("#666666");
                        markerView.label_color = Color.parseColor("#c8c8c8");
                        markerView.value_up_color = Color.parseColor("#e02f30");
                        markerView.value_eq_color = Color.parseColor("#ffffffff");
                        markerView.value_down_color = Color.parseColor("#00af50");
                        break;
                    case WHITE:
                    default:
                        markerView.background = 0xffffffff;
                        markerView.border_color = 0xff000000;
                        markerView.title_color = 0xff585d66;
                        markerView.label_color = 0xffb5b5b5;
                        markerView.value_up_color = 0xfff6564c;
                        markerView.value_eq_color = 0xff585d66;
                        markerView.value_down_color = 0xff0fbc65;
                        break;
                }
                return markerView;
            }
        }
    }

    /**
     * Four plain colors for the calendar display; unlike the other sections it has no size fields
     * and no drawable ids.
     */
    public static class Calendar {
        public int background;
        public int title_color;
        public int value_color;
        public int time_color;

        static class Builder {
            private Theme theme;

            public Builder(Theme theme) {
                this.theme = theme;
            }

            public Calendar build() {
                Calendar calendar = new Calendar();
                switch (theme) {
                    case BLACK:
                        calendar.background = Color.parseColor("#2a2e36");
                        // A literal mixed with parsed strings; 0xff666666 equals
                        // Color.parseColor("#666666").
                        calendar.time_color = 0xff666666;
                        calendar.title_color = Color.parseColor("#c9c9c9");
                        // Title and value share one color in BLACK, but differ in WHITE, where
                        // value matches time instead.
                        calendar.value_color = Color.parseColor("#c9c9c9");
                        break;
                    case WHITE:
                    default:
                        calendar.background = Color.parseColor("#ffffff");
                        calendar.time_color = Color.parseColor("#aaaaaa");
                        calendar.title_color = Color.parseColor("#585d66");
                        calendar.value_color = Color.parseColor("#aaaaaa");
                        break;
                }
                return calendar;
            }
        }
    }

    /**
     * Each section builder sends BLACK to its own branch and every other value, here only WHITE,
     * to the shared WHITE and default branch.
     */
    public enum Theme {
        BLACK, WHITE
    }
}
