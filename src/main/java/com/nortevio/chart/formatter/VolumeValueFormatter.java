/*
 * Formats volume labels on the y axis, switching to larger units as values grow and showing one
 * decimal place once scaled.
 */
package com.nortevio.chart.formatter;

public class VolumeValueFormatter extends AxisYValueFormatter {
    private static final int TEN_THOUSAND = 10000;
    private static final int A_HUNDRED_MILLION = 100000000;
    private static final String DEFAULT_UNIT = "手";
    private static final String UNIT_TEN_THOUSAND = "万";
    private static final String UNIT_HUNDRED_MILLION = "亿";
    public static final VolumeValueFormatter DEFAULT_FORMATTER = new VolumeValueFormatter();

    @Override
    public String format(Float value) {
        if (value == null) {
            value = 0F;
        }
        // Example: 5000 becomes "5000手" after the int cast drops any fraction; 123456 is divided
        // by 10000 to 12.3456 and shown as "12.3万"; 250000000 becomes 2.5 and shows as "2.5亿".
        return value < TEN_THOUSAND ? (int) value.floatValue() + DEFAULT_UNIT
                : value < A_HUNDRED_MILLION ? formatDigit(value.floatValue() / TEN_THOUSAND) + UNIT_TEN_THOUSAND
                        : formatDigit(value.floatValue() / A_HUNDRED_MILLION) + UNIT_HUNDRED_MILLION;
    }

    private String formatDigit(float value) {
        return String.format("%.01f", value);
    }
}
