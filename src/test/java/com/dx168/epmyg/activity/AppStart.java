/*
 * Boots the app the way the launcher does. splash starts ApiServer, QuoteFeed and TradeServer,
 * launches the package's launch intent, lets two seconds of looper time pass and returns the
 * intent the splash started. first and later follow that intent, through the guide on a first
 * start, and open records every screen it builds in screens. close runs from after when this class
 * is used as a JUnit rule, or directly from a test. It waits for outstanding HTTP calls, drains
 * the main looper and destroys the screens in opening order.
 */
package com.dx168.epmyg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dx168.epmyg.R;
import com.zhy.http.okhttp.OkHttpUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Dispatcher;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.ApiServer;
import standin.QuoteFeed;
import standin.TradeServer;

/**
 * Test helper: the app started as Android starts it, from the launcher through the screens it
 * opens, with the stand-in servers running. As a test's rule, it closes each screen opened and logs
 * the user out after the test.
 */
public final class AppStart extends ExternalResource {

    /**
     * Every screen built by open, in opening order. The list is public so a test that does not use
     * this class as a rule can take the screens over and destroy them itself.
     */
    public final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    /** The first start: the splash, the guide and its 随便逛逛, the main screen. */
    public MainActivity first() throws Exception {
        // The splash must have asked for the guide here; the assertion fails early if it went
        // anywhere else.
        Activity guide = open(splash());
        assertEquals(GuideActivity.class, guide.getClass());
        // Tapping text_look on the guide's decor view yields the main screen's intent, which open
        // then builds.
        return (MainActivity) open(click(guide.getWindow().getDecorView(), R.id.text_look));
    }

    /** A later start: the splash opens the main screen. */
    public MainActivity later() throws Exception {
        return (MainActivity) open(splash());
    }

    /** The splash from the launcher, and the screen it asks for after its moment. */
    public Intent splash() throws Exception {
        ApiServer.start();
        QuoteFeed.start();
        TradeServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Activity splash = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Two seconds of looper time let the splash's delayed launch run, so the next started
        // activity is the screen it chose.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        return shadowOf(splash).getNextStartedActivity();
    }

    /** Starts the screen the intent names, as Android does. */
    public Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
        // Recorded before the screen is returned, so close tears it down even if the test fails
        // afterwards.
        screens.add(screen);
        return screen.get();
    }

    /**
     * Back on the screen once the one opened above it has finished, as Android brings it back: it
     * was paused and stopped under it, and restarts and resumes.
     */
    public void backTo(Activity screen) {
        for (ActivityController<? extends Activity> controller : screens) {
            if (controller.get() == screen) {
                // Matches by identity; that controller goes through pause, stop, restart and
                // resume, the lifecycle Android runs when a screen comes back to the front.
                controller.pause().stop().restart().resume();
            }
        }
    }

    /** Taps the view and returns the intent of the screen that the tap started. */
    public static Intent click(View parent, int id) {
        // Clearing first makes sure the returned intent comes from this tap; it is null if the tap
        // started nothing.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        parent.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The last shown dialog of this type, showing (the main screen may show its adverts meanwhile). */
    public static Dialog shown(Class<? extends Dialog> type) {
        Dialog found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Keeps the last match in shown order, so a later dialog of another type, such as an
            // advert, does not hide it.
            found = type.isInstance(dialog) ? dialog : found;
        }
        // Fails with the type's simple name if no dialog of that type was shown or the last one is
        // no longer showing.
        assertTrue(type.getSimpleName(), found != null && found.isShowing());
        return found;
    }

    @Override
    protected void after() {
        close();
        // Logs out after the screens are closed, so the next test starts without a user.
        LoginScreen.logOut();
    }

    /** Closes the screens opened so far. */
    public void close() {
        // What the screens asked the servers for lands while they are still open.
        Dispatcher requests = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        // Waits up to 300 rounds of 10 ms, about three seconds, for OkHttp's running and queued
        // calls to drain. Their replies post to the main looper, which the idle below runs before
        // the screens are destroyed.
        for (int i = 0; i < 300 && requests.runningCallsCount() + requests.queuedCallsCount() > 0; i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and stops waiting, but still goes on to close the
                // screens.
                Thread.currentThread().interrupt();
                break;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        for (ActivityController<? extends Activity> screen : screens) {
            screen.pause().stop().destroy();
        }
        screens.clear();
    }
}
