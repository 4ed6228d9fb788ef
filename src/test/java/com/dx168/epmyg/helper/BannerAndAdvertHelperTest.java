/*
 * Checks the main screen's adverts against local API, quote and trade servers. The popup advert
 * must show one page per server popup, with the first page starting OpenAccountActivity. The top
 * bar's banner must start BridgeWebViewActivity with the URL the server gave. shownAdvert finds
 * the advert among Robolectric's shown dialogs. The file's own idleUntil advances the main looper
 * until a condition holds. The @After method dismisses a showing advert before destroying the main
 * screen kept in mainController.
 */
package com.dx168.epmyg.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dx168.epmyg.R;
import com.dx168.epmyg.activity.BridgeWebViewActivity;
import com.dx168.epmyg.activity.MainActivity;
import com.dx168.epmyg.activity.OpenAccountActivity;
import com.dx168.epmyg.view.dialog.AdvertDialog;
import com.dx168.framework.view.AutoImageViewPager;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.ApiServer;
import standin.QuoteFeed;
import standin.TradeServer;

@RunWith(RobolectricTestRunner.class)
public class BannerAndAdvertHelperTest {

    /** The main screen this test opened: destroyed after it, so that it hears no later events. */
    private ActivityController<MainActivity> mainController;

    /**
     * Closes the advert with the main screen: its window, left showing, would lay out an image
     * that arrives later while the next test's application is being set up.
     */
    @After
    public void destroyMainScreen() {
        if (shownAdvert() != null) {
            // shownAdvert is called a second time here. It finds the same dialog, since that
            // dialog is still showing.
            shownAdvert().dismiss();
        }
        if (mainController != null) {
            mainController.pause().stop().destroy();
        }
    }

    @Test
    public void theBannerAndThePopupAdvertOpenTheServersPages() throws Exception {
        ApiServer server = ApiServer.start();
        QuoteFeed.start();
        TradeServer.start();
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName());
        MainActivity main = (mainController = Robolectric.buildActivity(MainActivity.class, intent).setup()).get();

        // The first start of the day shows the popup advert; its page opens the advert's target.
        idleUntil(() -> shownAdvert() != null);
        AutoImageViewPager pages = (AutoImageViewPager) shownAdvert().findViewById(R.id.avp);
        // There is one page per popup the server holds.
        assertEquals(server.mainPanels.popups.size(), pages.getAdapter().getCount());
        // The pager makes its pages when it is measured.
        pages.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        // Cleared so that the intent read after the click is the one from the advert page.
        shadowOf(main).clearNextStartedActivities();
        pages.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(OpenAccountActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The top bar's banner (jump type 3) opens the trade plan page the server named.
        View topBar = main.findViewById(R.id.top_bar);
        // Clicking before a listener is attached would start nothing, so the test waits for one.
        idleUntil(topBar::hasOnClickListeners);
        shadowOf(main).clearNextStartedActivities();
        topBar.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(BridgeWebViewActivity.class.getName(), opened.getComponent().getClassName());
        // The URL is built from the local loopback address, the port that ApiServer reads from its
        // system property, and the path the server named.
        assertEquals("http://127.0.0.1:" + System.getProperty(ApiServer.PORT_SETTING) + "/live-apis/plan/today",
                opened.getStringExtra("url"));
    }

    /**
     * Returns the first AdvertDialog still showing, or null. Dismissed dialogs remain in
     * getShownDialogs, which is why isShowing is checked.
     */
    private static Dialog shownAdvert() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AdvertDialog && dialog.isShowing()) {
                return dialog;
            }
        }
        return null;
    }

    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked after each 50 ms looper advance. With 200 rounds that allows 10
        // seconds of looper time and about 2 seconds of real sleep before the test fails with
        // "timed out".
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }
}
