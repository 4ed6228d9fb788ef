/*
 * Drives QuoteService against ApiServer from start to finish. It initialises the service with a
 * client type and registers a change listener for one category id. It then runs the main looper
 * until at least two quotes with different current prices have arrived. The last quote is checked
 * for its category name and for positive last and previous-close prices.
 */
package com.dx168.quote.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dx168.epmyg.service.QuoteService;
import com.nortevio.quotation.Quote;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class QuoteServiceTest {

    @Test
    public void aCategorysQuoteArrivesAndChanges() throws Exception {
        ApiServer.start();
        Config config = new Config();
        config.setClientType(2120001003);
        QuoteService.getInstance().init(RuntimeEnvironment.getApplication(), config);
        List<Quote> quotes = new CopyOnWriteArrayList<>();
        QuoteService.getInstance().registerOnQuoteChangedListener("PMEC.GDAG", (id, quote) -> quotes.add(quote));
        // Waits for a real price move rather than just a second callback, by comparing the newest
        // quote's now with the first one's.
        idleUntil(() -> quotes.size() >= 2 && quotes.get(quotes.size() - 1).now != quotes.get(0).now);

        Quote last = quotes.get(quotes.size() - 1);
        assertEquals("粤贵银", last.quoteName);
        // the wrapper passes a change on at most every 2 s; lastPrice holds the price before it
        assertTrue(last.lastPrice > 0 && last.preClose > 0);
    }

    /** Runs the main looper until the condition holds, while the servers answer; at most 20 s. */
    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // The idle runs whatever has been posted to the main looper meanwhile; the sleep gives the
        // server and socket threads time to answer before the next check.
        for (int i = 0; i < 2000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }
}
