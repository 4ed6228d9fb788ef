/*
 * Exercises the process-wide QuoteProvider against ApiServer and QuoteFeed. The tests cover a
 * subscribed category's moving quotes, the expiry and refetch of the cached code table, a refused
 * login, and recovery after the feed drops its connections. Every test inits the same singleton,
 * registers under the test instance as its group, and waits by idling the main looper. The
 * teardown destroys that group and stops the private mQuoteSocket through reflection, so the next
 * test does not inherit the previous socket.
 */
package com.dx168.quote.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;

import com.dx168.epmyg.utils.TradeUtil;
import com.nortevio.quotation.Category;
import com.nortevio.quotation.Quote;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ApiServer;
import standin.QuoteFeed;

@RunWith(RobolectricTestRunner.class)
public class QuoteProviderTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final QuoteProvider provider = QuoteProvider.getInstance();
    private final List<Double> prices = new CopyOnWriteArrayList<>();
    private final List<Quote> quotes = new CopyOnWriteArrayList<>();
    /**
     * Keeps both the whole quote and its current price: the tests wait on distinct prices and read
     * other fields from the first quote.
     */
    private final OnQuoteListener listener = quote -> {
        quotes.add(quote);
        prices.add(quote.now);
    };

    @Before
    public void setUp() throws Exception {
        ApiServer.start();
    }

    /** The provider lives as long as the process; stop this test's socket as the process end would. */
    @After
    public void tearDown() throws Exception {
        provider.destroy(this);
        // The field is private, so reflection is the only way the test can reach and stop the
        // socket the provider keeps.
        Field socket = QuoteProvider.class.getDeclaredField("mQuoteSocket");
        socket.setAccessible(true);
        ((QuoteSocket) socket.get(provider)).stop();
    }

    @Test
    public void quotesOfASubscribedCategoryArriveAndMove() throws Exception {
        provider.init(app, new QuoteConfig.Builder().build());
        provider.subscribeAll();
        provider.register(this, "PMEC.GDAG", listener);
        // Two distinct prices show that quotes keep arriving and change, not just that one
        // snapshot came.
        idleUntil(() -> prices.stream().distinct().count() >= 2);

        Quote quote = quotes.get(0);
        assertEquals("粤贵银", quote.category.name);
        assertTrue(quote.preClose > 0);
        assertEquals("", ApiServer.start().quoteLogin.sessions.get(CategoryHelper.getServer(app).key));
    }

    @Test
    public void anExpiredCodeTableIsReportedAndFetchedAgain() throws Exception {
        provider.init(app, new QuoteConfig.Builder().build());
        boolean[] expired = {false};
        provider.setOnCategorisExpireListener(() -> expired[0] = true);
        List<List<Category>> tables = new CopyOnWriteArrayList<>();
        provider.getCategoryList().subscribe(tables::add);
        idleUntil(() -> !tables.isEmpty());
        assertEquals(TradeUtil.getTotalCategoryIds().length, tables.get(0).size());
        // getCategory returns an observable; toBlocking().first() waits for its first item so the
        // decimal digits can be read.
        assertEquals(2, provider.getCategory("INAU.XAU").toBlocking().first().decimalDigits);

        // valid until the next trading day starts, when the provider checks it again (what other
        // sockets posted meanwhile runs first)
        shadowOf(Looper.getMainLooper()).idle();
        long expiresIn = CategoryHelper.getExpireMillis(app) - System.currentTimeMillis();
        // Expiry is wall-clock time while the looper schedules on uptime, so the expected task
        // time is uptime now plus the time left, within 1000 ms; with 2 h left at an uptime of
        // 5000 ms the task is due at about 7205000.
        assertEquals(SystemClock.uptimeMillis() + expiresIn,
                shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis(), 1000);
        // Right after a fresh fetch the expiry listener must not have fired, and the table is
        // valid for at most one day.
        assertTrue(!expired[0] && expiresIn <= 24 * 3600 * 1000L);

        // a table cached under another app version has expired: the next resume reports it and fetches anew
        QuoteFeed feed = QuoteFeed.start();
        // Counts the code-table requests before the resume, so that exactly one more fetch can be
        // awaited.
        int fetched = feed.codeTableRequests;
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "2.0";
        provider.resume(this);
        // The expiry listener fires inside resume itself, before any idling, while the refetch
        // only completes on later looper runs.
        assertTrue(expired[0]);
        idleUntil(() -> feed.codeTableRequests == fetched + 1);
    }

    @Test
    public void aRefusedLoginIsReportedAndNotCached() throws Exception {
        // Client type 1 is refused at login, so getCategoryList must deliver an error instead of a
        // table.
        provider.init(app, new QuoteConfig.Builder().clientType(1).build());
        Throwable[] error = new Throwable[1];
        provider.getCategoryList().subscribe(categories -> fail("no code table without a login"), e -> error[0] = e);
        idleUntil(() -> error[0] != null);

        assertEquals("unknown client type 1", error[0].getMessage());
        assertNull(CategoryHelper.getServer(app));
    }

    @Test
    public void quotesResumeAfterTheFeedDrops() throws Exception {
        provider.init(app, new QuoteConfig.Builder().build());
        provider.subscribeAll();
        provider.register(this, "PMEC.GDAG", listener);
        idleUntil(() -> !prices.isEmpty());

        QuoteFeed feed = QuoteFeed.start();
        feed.dropConnections();
        idleUntil(() -> feed.subscribedIds().contains("PMEC.GDAG"));
        // Prices are cleared only once the feed sees PMEC.GDAG subscribed again, so the last wait
        // needs a quote from the new connection.
        prices.clear();
        idleUntil(() -> !prices.isEmpty());
    }

    /** Runs the main looper until the condition holds, while the servers answer; at most 20 s. */
    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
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
