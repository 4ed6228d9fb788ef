/*
 * Drives the main screen's left drawer against local API, quote and trade servers, checking which
 * screen each item opens. The test starts the servers, builds MainActivity with setup() and drains
 * the main looper before it reads the drawer. open() clicks an item, takes the intent MainActivity
 * recorded and builds that activity, so the test can check the activity's class or its content.
 * mainController is kept in a field so the @After method can take the main screen through pause,
 * stop and destroy. main is a field because open() reads the intents recorded on it.
 */
package com.dx168.epmyg.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.dx168.epmyg.R;
import com.dx168.epmyg.activity.AppStart;
import com.dx168.epmyg.activity.CallMeActivity;
import com.dx168.epmyg.activity.LoginActivity;
import com.dx168.epmyg.activity.MainActivity;
import com.dx168.epmyg.activity.OpenAccountActivity;
import com.dx168.epmyg.activity.PrizeListActivity;
import com.dx168.epmyg.activity.TradePlanActivity;
import com.dx168.epmyg.basic.LoginUser;
import com.dx168.epmyg.view.dialog.TradeLoginDialog;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import standin.ApiServer;
import standin.DrawerApi;
import standin.QuoteFeed;
import standin.TradeServer;

@RunWith(RobolectricTestRunner.class)
public class LeftMenuFragmentTest {

    /** The main screen this test opened: destroyed after it, so that it hears no later events. */
    private ActivityController<MainActivity> mainController;

    @After
    public void destroyMainScreen() {
        if (mainController != null) {
            mainController.pause().stop().destroy();
        }
    }

    private MainActivity main;

    @Test
    public void theDrawersItemsOpenTheirScreens() throws Exception {
        ApiServer server = ApiServer.start();
        QuoteFeed.start();
        TradeServer.start();
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName());
        main = (mainController = Robolectric.buildActivity(MainActivity.class, intent).setup()).get();
        // Idling runs the work posted while the main screen was being created, so the drawer is in
        // place before getView() is read.
        shadowOf(Looper.getMainLooper()).idle();
        View drawer = main.getLeftMenuFragment().getView();

        // A visitor sees the log-in and register buttons; register is the voice-code screen.
        assertEquals(View.VISIBLE, drawer.findViewById(R.id.ll_unlogin).getVisibility());
        // open() returns the built activity, so comparing its class checks the intent's target and
        // not just that some activity started.
        assertEquals(CallMeActivity.class, open(drawer, R.id.btn_regist).getClass());
        assertEquals(LoginActivity.class, open(drawer, R.id.btn_login).getClass());
        assertEquals(OpenAccountActivity.class, open(drawer, R.id.tv_openacc_label).getClass());
        assertEquals(TradePlanActivity.class, open(drawer, R.id.ll_trade_plan).getClass());
        // Trade history, the account and the orders ask for a trade login first, and open nothing.
        for (int id : new int[]{R.id.ll_today_close, R.id.ll_account, R.id.btn_kill}) {
            // For these items no activity is started, so AppStart.click returns null. The
            // trade-login dialog that appears instead is closed each time, so every item in the
            // loop is tried from the same state.
            assertNull(AppStart.click(drawer, id));
            AppStart.shown(TradeLoginDialog.class).findViewById(R.id.ib_close).performClick();
        }

        // The prize list shows what the server holds for the user, under the day's header.
        server.drawer.addPrize(LoginUser.get().getToken(), new DrawerApi.Prize("Silver bar", 1, System.currentTimeMillis(), false));
        PrizeListActivity prizes = (PrizeListActivity) open(drawer, R.id.ll_prize);
        ListView lv = (ListView) prizes.findViewById(R.id.lv);
        // The list arrives from the server on another thread. Each round advances the looper's
        // clock by 50 ms and sleeps 10 ms in real time. There are at most 100 rounds, and the loop
        // stops early once two rows are present.
        for (int i = 0; i < 100 && lv.getAdapter().getCount() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        // Two rows for one prize means the adapter holds a String header item ahead of the prize,
        // at position 0.
        assertEquals(2, lv.getAdapter().getCount());
        assertTrue(lv.getAdapter().getItem(0) instanceof String);
    }

    /** Clicks a drawer item and starts the screen it asked for, as Android would. */
    private Activity open(View drawer, int id) {
        // Clearing first means the intent read back below is the one this click caused, not one
        // left over from the main screen's start or from earlier clicks.
        shadowOf(main).clearNextStartedActivities();
        drawer.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // If the click started nothing, started is null and the next line throws
        // NullPointerException rather than an assertion message.
        Intent started = shadowOf(main).getNextStartedActivity();
        try {
            // The class name is taken from the intent's component, and asSubclass makes a
            // non-Activity target fail with ClassCastException.
            Class<? extends Activity> screen = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
            // The recorded intent is passed to the new activity so it sees the extras the drawer
            // put in. Its own start-up work is drained before it is returned.
            Activity activity = Robolectric.buildActivity(screen, started).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            // The checked lookup failure is rethrown as an AssertionError, so open() fails the
            // test without having to declare the exception.
            throw new AssertionError(e);
        }
    }
}
