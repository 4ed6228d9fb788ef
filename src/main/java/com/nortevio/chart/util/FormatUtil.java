/*
 * Formats value to accuracy decimal places; accuracy 2 builds "%.02f", so 3.14159 gives "3.14".
 */
package com.nortevio.chart.util;

public class FormatUtil {

    public static String format(double value, int accuracy) {
        return String.format("%." + "0" + accuracy + "f", value);
    }
}
