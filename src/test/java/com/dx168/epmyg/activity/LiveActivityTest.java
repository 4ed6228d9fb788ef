/*
 * Checks the drawer's live item and LiveService's room polling. RxJava's computation scheduler is
 * swapped for a TestScheduler, so the 30-second poll fires when the test advances the clock. The
 * test taps the live item and expects a LiveActivity intent with id "1". It builds that activity
 * and checks its title and the page loaded from the local server. Then it adds a room on the
 * server, advances 30 seconds and expects the service's pop list to hold two entries, the new one
 * last. tearDown removes the room, closes the main screen, runs any timers left on the test clock
 * and puts the original scheduler back.
 */
package com.dx168.epmyg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dx168.epmyg.R;
import com.dx168.epmyg.service.LiveService;
import com.dx168.framework.jsbridge.BridgeWebView;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import rx.Scheduler;
import rx.schedulers.Schedulers;
import rx.schedulers.TestScheduler;
import standin.ApiServer;
import standin.MainApi;
import standin.QuoteFeed;
import standin.TradeServer;

@RunWith(RobolectricTestRunner.class)
public class LiveActivityTest {

    /**
     * The room added partway through; kept as a field so that tearDown removes the same object
     * from the server's list.
     */
    private final MainApi.Room goldRoom = new MainApi.Room("2", "Gold live room", true, "yg-room-2", "Gold opens now", 64);
    private ApiServer server;
    /**
     * The test clock used as the computation scheduler during the test.
     */
    private final TestScheduler clock = new TestScheduler();
    /**
     * The original computation scheduler, returned by setComputation and restored in tearDown.
     */
    private Scheduler computation;
    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() throws Exception {
        server.main.rooms.remove(goldRoom);
        controller.pause().stop().destroy();
        // Timers the app set on the test clock meanwhile (retries) run now, before the real
        // scheduler is back.
        clock.advanceTimeBy(1, TimeUnit.HOURS);
        setComputation(computation);
    }

    /**
     * The drawer's live item asks LiveService for the rooms and opens the live room page; the
     * service asks again every 30 seconds and so sees a room that opened since.
     */
    @Test
    public void theDrawerOpensTheLiveRoomAndTheRoomsArePolled() throws Exception {
        server = ApiServer.start();
        QuoteFeed.start();
        TradeServer.start();
        // Swapped before the main screen is set up, so the service's delay is scheduled on the
        // test clock.
        computation = setComputation(clock);
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName());
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity main = controller.get();
        // Runs the work posted during startup before the drawer is used.
        shadowOf(Looper.getMainLooper()).idle();

        shadowOf(main).clearNextStartedActivities();
        main.getLeftMenuFragment().getView().findViewById(R.id.ll_live).performClick();
        // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity below
        // still returns it.
        BridgePage.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(LiveActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1", opened.getStringExtra("id"));
        LiveActivity room = Robolectric.buildActivity(LiveActivity.class, opened).setup().get();
        assertEquals("Silver live room", ((TextView) room.findViewById(R.id.tv_title)).getText().toString());
        BridgeWebView page = (BridgeWebView) room.findViewById(R.id.webView);
        BridgePage.idleUntil(() -> BridgePage.last(page).endsWith("/index.html?live=true"));
        // The page comes from the local server on 127.0.0.1.
        assertTrue(BridgePage.last(page).startsWith("http://127.0.0.1:"));

        server.main.rooms.add(goldRoom);
        // Advancing exactly 30 seconds fires the service's next poll, which now sees two rooms.
        clock.advanceTimeBy(30, TimeUnit.SECONDS);
        BridgePage.idleUntil(() -> LiveService.getDefault().getNewPopList().size() == 2);
        assertEquals("Gold opens now", LiveService.getDefault().getNewPopList().get(1).getOperationCopy());
    }

    /**
     * Puts the scheduler in place of RxJava's computation scheduler, on which the service's
     * 30-second delay runs, and returns the one it replaced.
     */
    private static Scheduler setComputation(Scheduler scheduler) throws Exception {
        // Calling computation() first makes sure the Schedulers instance exists before its field
        // is read through reflection.
        Schedulers.computation();
        // INSTANCE holds the Schedulers object in an AtomicReference; these reflective reads
        // depend on the private field names INSTANCE and computationScheduler.
        Field instance = Schedulers.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        Object schedulers = ((AtomicReference<?>) instance.get(null)).get();
        Field field = Schedulers.class.getDeclaredField("computationScheduler");
        field.setAccessible(true);
        Scheduler replaced = (Scheduler) field.get(schedulers);
        // The field is replaced in place, so every later Schedulers.computation() call returns the
        // given scheduler.
        field.set(schedulers, scheduler);
        return replaced;
    }
}
