/*
 * Turns a Quote's now and preClose into the signed percent change shown on quote screens. It uses
 * BigDecimal, so the double prices are rounded as their decimal text.
 */
package com.nortevio.quotation;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * The day's change of a quote as the quote screens show it.
 */
public class QuoteCalculator {

    /**
     * The change of now against the previous close in percent, two decimals rounded half up,
     * e.g. now 3530 on a previous close of 3500 gives "0.86%" and 3470 gives "-0.86%". Without a
     * price or a previous close (either 0) there is no change: "0.00%".
     */
    public static String computeUpdropPercent(Quote quote) {
        if (quote.now == 0 || quote.preClose == 0) {
            return "0.00%";
        }
        BigDecimal updrop = BigDecimal.valueOf(quote.now).subtract(BigDecimal.valueOf(quote.preClose));
        // The scale of 2 is fixed at the division: now 2.5 on a close of 2.0 gives 0.5 × 100 / 2.0
        // = 25.00, shown as "25.00%".
        BigDecimal percent = updrop.multiply(BigDecimal.valueOf(100))
                .divide(BigDecimal.valueOf(quote.preClose), 2, RoundingMode.HALF_UP);
        return new DecimalFormat("0.00").format(percent) + "%";
    }
}
