/*
 * Drives MainActivity under Robolectric against a local ApiServer, QuoteFeed and TradeServer,
 * which are started before each test. The tests cover the category tabs' live prices and charts,
 * the more-products tab for a visitor and for an opened account, the drawer, and the live video.
 * Each test opens one main screen in setUp; it is destroyed afterwards and the logged-in user is
 * cleared. Answers that arrive later are awaited by waitFor, which advances the main looper in 50
 * ms steps and sleeps briefly between checks. click idles the looper so that the work a tap posts
 * has run before the asserts read the views.
 */
package com.dx168.epmyg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dx168.epmyg.R;
import com.dx168.epmyg.basic.LoginUser;
import com.dx168.epmyg.service.QuoteService;
import com.dx168.live2.DXVideoView;
import com.dx168.quote.api.CategoryWrapper;
import com.dx168.quote.api.OnCategoryChangedListener;
import com.nortevio.quotation.Quote;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.ApiServer;
import standin.QuoteFeed;
import standin.TradeServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The main screen this test opened: destroyed after it, so that it hears no later events. */
    private ActivityController<MainActivity> mainController;

    /**
     * Runs pause, stop and destroy in the lifecycle's order. mainController stays null if setUp
     * failed before the screen was built, hence the check.
     */
    @After
    public void destroyMainScreen() {
        if (mainController != null) {
            mainController.pause().stop().destroy();
        }
    }

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // The three servers are started before the screen is built, so they already listen while
        // setup() runs the screen's lifecycle.
        ApiServer.start();
        QuoteFeed.start();
        TradeServer.start();
        // setup() takes the activity through create, start and resume. The controller is kept so
        // that destroyMainScreen can close the screen.
        main = (mainController = Robolectric.buildActivity(MainActivity.class).setup()).get();
    }

    @After
    public void tearDown() {
        // LoginUser is static, so a user set by one test would otherwise still be logged in for
        // the next test.
        LoginUser.set(null);
    }

    @Test
    public void eachCategoryTabShowsItsLivePriceAndChart() {
        // Keeps the last wrapper per category id. The waits compare the screen with it, so a price
        // is only checked once the feed has delivered one for that category.
        final Map<String, CategoryWrapper> wrappers = new HashMap<>();
        QuoteService.getInstance().registerOnCategoryChangedListener(new String[]{"PMEC.GDAG", "PMEC.GDPD"},
                new OnCategoryChangedListener() {
                    @Override
                    public void onCategoryChanged(CategoryWrapper categoryWrapper) {
                        wrappers.put(categoryWrapper.getCategory().id, categoryWrapper);
                    }
                });

        // The first tab: 粤贵银's price as the quote feed sends it, and its chart.
        waitFor(() -> shows(main, R.id.tv_silver_price, wrappers.get("PMEC.GDAG")));
        assertEquals("粤贵银", text(main, R.id.tv_quote_name));
        // Only chart 0 is shown on the first tab.
        assertShownChart(0);

        // The second tab: 粤贵钯's price and its chart.
        click(main, R.id.ll_tab_02);
        assertEquals("粤贵钯", text(main, R.id.tv_quote_name));
        // On the second tab both price views must show the second category's current price.
        waitFor(() -> shows(main, R.id.tv_silver_price, wrappers.get("PMEC.GDPD"))
                && shows(main, R.id.tv_quote_price, wrappers.get("PMEC.GDPD")));
        assertShownChart(1);
    }

    @Test
    public void moreProductsListsTheQuoteOnlyCategoriesForAnOpenedAccount() {
        // A visitor is asked to open an account first.
        click(main, R.id.ll_tab_04);
        // A visitor's tap only starts the open-account screen.
        assertEquals(OpenAccountActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // A user whose two user types both say the account is open. Set as the current user, it
        // makes the same tap show the category list.
        LoginUser user = new LoginUser();
        user.setUserType(LoginUser.USER_TYPE_ALREADY_OPEN_ACCOUNT);
        user.setYgDpUserType(LoginUser.USER_TYPE_ALREADY_OPEN_ACCOUNT);
        LoginUser.set(user);
        click(main, R.id.ll_tab_04);
        // For an opened account the list container replaces the quotation view.
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_lv_container).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.quotation_view).getVisibility());
        final ListView lv = (ListView) main.findViewById(R.id.lv);
        // Waits for the list to load; only then is the progress bar expected to be hidden.
        waitFor(() -> lv.getAdapter().getCount() > 0);
        assertEquals(View.GONE, main.findViewById(R.id.category_pb).getVisibility());
        // No listed category may be one of these three ids.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            String id = ((com.nortevio.quotation.Category) lv.getAdapter().getItem(i)).id;
            assertFalse(id, id.equals("PMEC.GDAG") || id.equals("PMEC.GDPD") || id.equals("PMEC.GDPT"));
        }
    }

    @Test
    public void theMenuButtonOpensTheDrawer() {
        click(main, R.id.btn_slide);
        DrawerLayout dl = (DrawerLayout) main.findViewById(R.id.dl);
        // the drawer slides in as the screen is drawn (Robolectric draws only when asked)
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
        waitFor(() -> {
            // Each round draws the window, which moves the drawer's slide forward, until the
            // drawer reports it is open.
            main.getWindow().getDecorView().draw(canvas);
            return dl.isDrawerOpen(main.findViewById(R.id.fl_slide_menu));
        });
    }

    @Test
    public void theVideoButtonPlaysTheLiveRoomsStream() {
        // The stand-in's one room is live, so the top bar offers the video.
        waitFor(() -> main.findViewById(R.id.btn_video).getVisibility() == View.VISIBLE);
        click(main, R.id.btn_video);

        final DXVideoView video = (DXVideoView) main.findViewById(R.id.video_view);
        // The container only becomes visible after the tap's work has run, so the asserts below
        // wait for it first.
        waitFor(() -> main.findViewById(R.id.rl_video_container).getVisibility() == View.VISIBLE);
        assertTrue(video.isPlaying());
        assertEquals("rtmp://live1.evideocloud.net/live/yg-room-1", video.getVideoView().getVideoPath());
        assertEquals("128位小伙伴正在观看直播", text(main, R.id.tv_discuss_count));
        assertEquals(View.GONE, main.findViewById(R.id.preview_view).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.top_bar).getVisibility());
    }

    /** Whether the view shows the wrapper's current price, as the quote formats it. */
    private static boolean shows(MainActivity main, int id, CategoryWrapper wrapper) {
        // A missing wrapper, a missing quote or a price of 0 means no price has arrived yet, so
        // the result is false. Otherwise the view's text must equal now formatted with the quote's
        // own DecimalFormat: with a two-decimal pattern, for example, a now of 4120.5 must read
        // "4120.50".
        Quote quote = wrapper == null ? null : wrapper.getQuote();
        return quote != null && quote.now != 0 && text(main, id).equals(quote.getDecimalFormat().format(quote.now));
    }

    private void assertShownChart(int index) {
        // The three chart fragments are tagged with suffixes 0 to 2. Each must be hidden exactly
        // when its suffix differs from index.
        for (int i = 0; i < 3; i++) {
            Fragment chart = main.getSupportFragmentManager().findFragmentByTag("CHART_FRAGMENT_TAG" + i);
            assertEquals("chart " + i, i != index, chart.isHidden());
        }
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static void click(MainActivity main, int id) {
        main.findViewById(id).performClick();
        // Idling runs what the click posted to the main looper before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, while the stand-ins answer, until the condition holds (10 s at most). */
    private static void waitFor(BooleanSupplier condition) {
        // The condition is checked first, so an already-true condition returns at once. Each round
        // adds 50 ms of looper time, so the limit of 10000 is reached after 200 rounds.
        for (int waited = 0; !condition.getAsBoolean(); waited += 50) {
            assertTrue("timed out", waited < 10000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                // The short real sleep gives threads outside the looper time to answer.
                // Interruption ends the test as a failure.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
