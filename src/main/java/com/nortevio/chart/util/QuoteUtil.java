/*
 * Computes a quote's change against the previous close and formats that change as a percent string
 * with two decimals, using BigDecimalUtil for the arithmetic.
 */
package com.nortevio.chart.util;

import java.text.DecimalFormat;

public class QuoteUtil {

    public static float computeUpdrop(final float close, final float preClose) {
        float updrop = 0f;
        // If either price is zero, the change stays 0.
        if (close != 0 && preClose != 0) {
            updrop = (float) BigDecimalUtil.sub(close,preClose);
        }
        return updrop;
    }

    public static String computeUpdropPercent(final float updrop, final float preClose) {
        String percentStr = "0.00%";
        // Skips the division when preClose is zero, and also when there is no change, so the
        // default string is returned.
        if (updrop != 0 && preClose != 0) {
            double percent = BigDecimalUtil.div(BigDecimalUtil.mul(updrop,100.0),preClose,2);
            percentStr = new DecimalFormat("0.00").format(percent) + "%";
        }
        return percentStr;
    }

}
