/*
 * Checks the text QuoteCalculator.computeUpdropPercent gives for Quotes that hold only a current
 * price and a previous close, built by quote().
 */
package com.nortevio.quotation;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuoteCalculatorTest {

    private static Quote quote(double now, double preClose) {
        Quote quote = new Quote();
        quote.now = now;
        quote.preClose = preClose;
        return quote;
    }

    @Test
    public void percentIsTheChangeAgainstThePreviousCloseRoundedHalfUp() {
        // (3530 - 3500) / 3500 = 0.857 %, shown to two places as 0.86%; the drop to 3470 gives
        // -0.86% and no change gives 0.00%.
        assertEquals("0.86%", QuoteCalculator.computeUpdropPercent(quote(3530, 3500)));
        assertEquals("-0.86%", QuoteCalculator.computeUpdropPercent(quote(3470, 3500)));
        assertEquals("0.00%", QuoteCalculator.computeUpdropPercent(quote(3500, 3500)));
        // 1.005 % rounds up; worked out in doubles it would be 1.00499… and round down
        assertEquals("1.01%", QuoteCalculator.computeUpdropPercent(quote(202.01, 200)));
    }

    @Test
    public void noPriceOrNoPreviousCloseIsNoChange() {
        // A zero price must give 0.00% rather than the -100% the plain ratio (0 - 3500) / 3500
        // would give, and a zero previous close must give 0.00% rather than a division by zero.
        assertEquals("0.00%", QuoteCalculator.computeUpdropPercent(quote(0, 3500)));
        assertEquals("0.00%", QuoteCalculator.computeUpdropPercent(quote(3530, 0)));
    }
}
