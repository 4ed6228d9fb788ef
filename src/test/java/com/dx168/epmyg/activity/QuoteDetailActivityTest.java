/*
 * Drives the quote detail screen against the ApiServer and QuoteFeed started before each test. It
 * checks the category name and chart, a live price that changes, the buy bar and the alert link,
 * and the BBI tab, which depends on a grant held by the server. Every screen is built through
 * start(), which records its controller so tearDown can end them all before logging out. waitFor
 * advances the main looper while real time passes, because the answers come from other threads.
 */
package com.dx168.epmyg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dx168.epmyg.R;
import com.dx168.epmyg.YGApp;
import com.dx168.epmyg.basic.Constants;
import com.dx168.epmyg.basic.LoginUser;
import com.dx168.epmyg.view.BbiDefaultView;
import com.dx168.epmyg.view.BbiView;
import com.dx168.ygsocket.TradeSession;
import com.nortevio.chart.ChartFragment;
import com.nortevio.chart.model.LineType;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ApiServer;
import standin.QuoteFeed;

@RunWith(RobolectricTestRunner.class)
public class QuoteDetailActivityTest {

    private ApiServer server;
    /** The screens started here, destroyed after each test (they register with the quote and trade services). */
    private final List<ActivityController<QuoteDetailActivity>> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        QuoteFeed.start();
    }

    @After
    public void tearDown() {
        for (ActivityController<QuoteDetailActivity> controller : started) {
            // Each screen is taken through pause, stop and destroy before the logout, so none is
            // still attached when the next test starts its servers.
            controller.pause().stop().destroy();
        }
        YGApp.getInstance().onLogout();
    }

    @Test
    public void showsTheCategorysLivePriceAndChart() {
        QuoteDetailActivity detail = start("PMEC.GDAG");
        assertEquals("粤贵银", text(detail, R.id.tv_current_category));
        assertTrue(detail.getSupportFragmentManager().findFragmentById(R.id.ll_chart) instanceof ChartFragment);

        // The feed's price arrives, then moves.
        waitFor(() -> text(detail, R.id.tv_silver_price).matches("[0-9.]+"));
        // The first numeric price is kept so the next wait can prove that a later quote replaced
        // it.
        final String first = text(detail, R.id.tv_silver_price);
        waitFor(() -> !text(detail, R.id.tv_silver_price).equals(first));
    }

    @Test
    public void tradeCategoriesBuyAndEveryCategorySetsAlerts() throws Exception {
        // a trade login, so that the buy screen opens directly
        TradeSession.appLogin(1000);
        QuoteDetailActivity detail = start("PMEC.GDAG");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_deal).getVisibility());
        click(detail, R.id.btn_buy_short);
        // The click started BuyActivity; the shadow keeps the intent, which carries open_type 1
        // for the buy-short button and the category shown.
        Intent buy = shadowOf(detail).getNextStartedActivity();
        assertEquals(BuyActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals(1, buy.getIntExtra("open_type", -1));
        assertEquals("PMEC.GDAG", buy.getStringExtra("category_id"));

        click(detail, R.id.tv_my_early_warning);
        Intent alert = shadowOf(detail).getNextStartedActivity();
        assertEquals(MyEarlyWarningActivity.class.getName(), alert.getComponent().getClassName());
        assertEquals("PMEC.GDAG", alert.getStringExtra(Constants.KEY_CATEGORY_ID));

        // A quote-only category has no buy bar.
        QuoteDetailActivity more = start("INAU.XAU");
        assertEquals(View.GONE, more.findViewById(R.id.ll_deal).getVisibility());
    }

    @Test
    public void theBbiTabIsRefusedUntilTheUserIsGranted() {
        LoginUser user = new LoginUser();
        user.setToken("token-bbi");
        // Logged in as the app does it, so that the visitor login at the start keeps off.
        YGApp.getInstance().onLogin(user);
        // This user holds no BBI grant yet, so the tab's content ends with the default view.
        QuoteDetailActivity refused = start("PMEC.GDAG");
        click(refused, R.id.tv_bbi);
        assertEquals(View.VISIBLE, bbiContent(refused).getVisibility());
        waitFor(() -> bbiContent(refused).getChildAt(0) instanceof BbiDefaultView);

        // The grant is checked by a newly started screen, whose BBI tab then shows BbiView with
        // the long percentage "50".
        server.quoteScreens.grant("token-bbi", "BBI");
        QuoteDetailActivity granted = start("PMEC.GDAG");
        click(granted, R.id.tv_bbi);
        waitFor(() -> bbiContent(granted).getChildAt(0) instanceof BbiView);
        assertEquals("50", text(granted, R.id.tv_long_percent));
    }

    private static ViewGroup bbiContent(QuoteDetailActivity detail) {
        // The BBI content sits in the ChartFragment placed in ll_chart, under LineType.custom.
        ChartFragment chart = (ChartFragment) detail.getSupportFragmentManager().findFragmentById(R.id.ll_chart);
        return (ViewGroup) chart.getContentView(LineType.custom);
    }

    private QuoteDetailActivity start(String categoryId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuoteDetailActivity.class)
                .putExtra(Constants.KEY_CATEGORY_ID, categoryId);
        // setup() takes the screen through create, start and resume; the controller is kept so
        // tearDown can end the screen.
        ActivityController<QuoteDetailActivity> controller = Robolectric.buildActivity(QuoteDetailActivity.class, intent).setup();
        started.add(controller);
        return controller.get();
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void click(android.app.Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling the main looper runs whatever the click posted, so the next started activity or
        // changed view is there to read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, while the stand-ins answer, until the condition holds (20 s at most). */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline uses the real clock; each round advances the looper 50 ms and sleeps 40 ms,
        // and the assertion fails with "timed out" once 20 s have passed.
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
