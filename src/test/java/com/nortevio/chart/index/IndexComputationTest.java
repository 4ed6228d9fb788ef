/*
 * Sets each index's parameters on the shared IndexFactory config, runs its IndexLine over ten
 * synthetic bars and compares chosen points with hand-worked values. compute() stores the lines
 * under TEST.INDEX and k1d. The incremental check relies on that key to append a second run after
 * the stored lines. restoreDefaults resets every config after each test, since the configs live
 * for the whole process.
 */
package com.nortevio.chart.index;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nortevio.chart.model.LineType;
import com.nortevio.chart.model.QuoteData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Each index the K-line charts draw, computed on ten closes (high and low one above and below),
 * with short parameters; the expected values are worked out by hand from the indexes' formulas.
 */
@RunWith(RobolectricTestRunner.class)
public class IndexComputationTest {

    /**
     * Each close becomes a bar with open equal to close, high one above and low one below, so
     * every bar's range is 2.
     */
    private static final float[] CLOSES = {10, 11, 12, 11, 13, 14, 13, 15, 16, 15};
    private static final float DELTA = 0.001f;

    @After
    public void restoreDefaults() {
        // Every index the tests change is reset, so none of them carries parameters into the next
        // test.
        for (String name : new String[]{"MA", "BOLL", "MACD", "KDJ", "RSI", "BIAS"}) {
            IndexConfig config = IndexFactory.getIndexConfig(name);
            config.setIndexValues(config.getDefaultIndexValues());
        }
    }

    @Test
    public void movingAverageAndBollingerBands() {
        // MA 3: mean of the last three closes, none before three exist.
        List<IndexLineData> ma = compute("MA", 3, 5, 10);
        // Index 1 has only two closes, so MA 3 is NaN; index 2 is (10 + 11 + 12) / 3 = 11.
        assertTrue(Float.isNaN(ma.get(0).data[1]));
        assertEquals(11f, ma.get(0).data[2], DELTA);
        // Closes 15, 16 and 15 at indexes 7 to 9 give 46 / 3 = 15.333.
        assertEquals(15.333f, ma.get(0).data[9], DELTA);
        // MA 5 at index 9 is (14 + 13 + 15 + 16 + 15) / 5 = 14.6, and MA 10 is the sum of all ten
        // closes, 130, over 10, giving 13.
        assertEquals(14.6f, ma.get(1).data[9], DELTA);
        assertEquals(13f, ma.get(2).data[9], DELTA);

        // BOLL 3, 2: MA 3 plus and minus twice the population deviation of the three closes.
        List<IndexLineData> boll = compute("BOLL", 3, 2);
        assertTrue(Float.isNaN(boll.get(1).data[2]));
        // At index 3 the closes 11, 12 and 11 have mean 11.333 and variance 0.667 / 3 = 0.222. The
        // deviation is 0.471, so the bands are 11.333 ± 0.943, giving 12.276 and 10.391.
        assertEquals(12.276f, boll.get(0).data[3], DELTA);
        assertEquals(11.333f, boll.get(1).data[3], DELTA);
        assertEquals(10.391f, boll.get(2).data[3], DELTA);
    }

    @Test
    public void macdKdjRsiAndBias() {
        // MACD 3, 2, 5: DIF = EMA3 - EMA5 (both seeded with the first close), DEA = EMA2 of DIF,
        // MACD = 2 (DIF - DEA).
        List<IndexLineData> macd = compute("MACD", 3, 2, 5);
        assertEquals(0.5501f, macd.get(0).data[9], DELTA);
        assertEquals(0.4886f, macd.get(1).data[9], DELTA);
        assertEquals(-0.1231f, macd.get(2).data[9], DELTA);

        // KDJ 3, 3, 3: RSV over three bars, K and D smoothed from 50, J = 3K - 2D.
        List<IndexLineData> kdj = compute("KDJ", 3, 3, 3);
        assertEquals(55.754f, kdj.get(0).data[9], DELTA);
        assertEquals(58.450f, kdj.get(1).data[9], DELTA);
        assertEquals(50.360f, kdj.get(2).data[9], DELTA);

        // RSI 3, 5: mean of ups over the mean of ups and downs, smoothed after the first window.
        List<IndexLineData> rsi = compute("RSI", 3, 5);
        // Index 2 has only two price changes, so NaN. At index 3 the changes +1, +1 and -1 give
        // mean up 0.667 over total 1, which is 66.667.
        assertTrue(Float.isNaN(rsi.get(0).data[2]));
        assertEquals(66.667f, rsi.get(0).data[3], DELTA);
        assertEquals(61.297f, rsi.get(0).data[9], DELTA);
        assertEquals(68.236f, rsi.get(1).data[9], DELTA);

        // BIAS 3: the close's distance from MA 3, in percent.
        List<IndexLineData> bias = compute("BIAS", 3);
        // At index 3, MA 3 is 11.333 and the close is 11: (11 - 11.333) / 11.333 × 100 = -2.941.
        // At index 9, (15 - 15.333) / 15.333 × 100 = -2.174.
        assertEquals(-2.941f, bias.get(0).data[3], DELTA);
        assertEquals(-2.174f, bias.get(0).data[9], DELTA);
    }

    /**
     * The chart computes new bars incrementally; run from the first bar, that gives the same lines
     * as the full computation.
     */
    @Test
    public void movingAverageAndKdjComputedIncrementallyFromTheFirstBarEqualTheFullComputation() {
        assertIncrementalFromTheFirstBarEqualsFull("MA", 3, 5, 10);
        assertIncrementalFromTheFirstBarEqualsFull("KDJ", 3, 3, 3);
    }

    /** Computes the lines in full, then appends the same bars computed from index 0 to the end. */
    private static void assertIncrementalFromTheFirstBarEqualsFull(String name, int... parameters) {
        List<IndexLineData> full = compute(name, parameters);
        float[][] expected = new float[full.size()][];
        for (int i = 0; i < full.size(); i++) {
            // the line's arrays may be longer than the bars, from an earlier computation
            expected[i] = Arrays.copyOf(full.get(i).data, CLOSES.length);
        }
        // The cast reaches computeIndexData(quotes, start, end), which takes no key. It appends to
        // the lines compute() just stored under TEST.INDEX and k1d, so values 10 to 19 of each
        // array are the second run.
        IndexLineBase line = (IndexLineBase) IndexFactory.getIndexLine(name);
        line.computeIndexData(quotes(), 0, CLOSES.length);
        List<IndexLineData> both = line.getLine("TEST.INDEX", LineType.k1d);
        for (int i = 0; i < expected.length; i++) {
            // copyOfRange(10, 20) takes the second run, which must match the full run's first ten
            // values one by one within DELTA.
            float[] appended = Arrays.copyOfRange(both.get(i).data, CLOSES.length, 2 * CLOSES.length);
            assertArrayEquals(name + " " + both.get(i).name, expected[i], appended, DELTA);
        }
    }

    private static List<IndexLineData> compute(String name, int... parameters) {
        // The parameters go into the shared config before the line is fetched; compute("MA", 3, 5,
        // 10), for example, yields three lines, read as get(0) to get(2).
        IndexFactory.getIndexConfig(name).setIndexValues(parameters);
        IndexLine line = IndexFactory.getIndexLine(name);
        line.computeIndexData(quotes(), "TEST.INDEX", LineType.k1d);
        return line.getLine("TEST.INDEX", LineType.k1d);
    }

    private static List<QuoteData> quotes() {
        List<QuoteData> quotes = new ArrayList<>();
        for (float close : CLOSES) {
            QuoteData quote = new QuoteData();
            quote.open = close;
            quote.close = close;
            quote.high = close + 1;
            quote.low = close - 1;
            quotes.add(quote);
        }
        return quotes;
    }
}
