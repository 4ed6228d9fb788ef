/*
 * Opens MainActivity against the local API, quote and trade servers and checks its expandable
 * panel. Closed, the panel summarises the running and waiting plans it loaded. A tap on the
 * waiting tab opens it, and an item in the waiting-long list starts TradePlanActivity for that
 * plan. The main screen's controller is kept in a field so the After method can tear it down.
 * idleUntil here advances the looper clock, so delayed loads also run.
 */
package com.dx168.epmyg.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.dx168.epmyg.R;
import com.dx168.epmyg.activity.MainActivity;
import com.dx168.epmyg.activity.TradePlanActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import standin.ApiServer;
import standin.QuoteFeed;
import standin.TradeServer;

@RunWith(RobolectricTestRunner.class)
public class MainExpandableViewTest {

    /** The main screen this test opened: destroyed after it, so that it hears no later events. */
    private ActivityController<MainActivity> mainController;

    @After
    public void destroyMainScreen() {
        if (mainController != null) {
            // Pause, stop, destroy follows the lifecycle order. The field stays null if building
            // the screen threw, and then nothing is torn down.
            mainController.pause().stop().destroy();
        }
    }

    @Test
    public void thePanelShowsTheServersPlansAndOpensOne() throws Exception {
        ApiServer.start();
        QuoteFeed.start();
        TradeServer.start();
        // An explicit intent naming MainActivity in the application's package.
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName());
        // The controller is stored as soon as setup returns, so teardown reaches it even if a
        // later assertion fails.
        MainActivity main = (mainController = Robolectric.buildActivity(MainActivity.class, intent).setup()).get();
        MainExpandableView panel = (MainExpandableView) main.findViewById(R.id.v_main_expandable);

        // Closed: two running plans split one long and one short, and the waiting plan with the
        // best last-week yield (Teacher Zhao, 0.25) with the tip on how to follow it.
        TextView waitingTeacher = (TextView) panel.findViewById(R.id.tv_closed_teacher_name);
        // Plans arrive over the network, so the test waits until the waiting teacher's name is set
        // before reading the other fields.
        idleUntil(() -> waitingTeacher.getText().length() > 0);
        assertEquals("2", text(panel, R.id.tv_closed_tab_count_01));
        // One long out of two running plans gives 1 / 2 = 50%.
        assertEquals("50%", text(panel, R.id.tv_closed_long_percent));
        assertEquals("50%", text(panel, R.id.tv_closed_short_percent));
        assertEquals("2", text(panel, R.id.tv_closed_tab_count_02));
        assertEquals("Teacher Zhao", waitingTeacher.getText().toString());
        // A last-week yield of 0.25 prints as 25% followed by its label.
        assertEquals("25%周收益", text(panel, R.id.tv_closed_teacher_rate));
        assertEquals("Open a trade account to follow Teacher Zhao", text(panel, R.id.tv_closed_join_tip));

        // The waiting tab opens the panel on the waiting plans; a plan opens its detail page.
        panel.findViewById(R.id.ll_closed_tab_02).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The tab click opens the panel, not just selects the tab.
        assertTrue(panel.isOpened());
        ListView waitingLong = (ListView) panel.findViewById(R.id.lv_opened_02_01);
        assertEquals(1, waitingLong.getAdapter().getCount());
        assertEquals("Teacher Zhao", ((MainExpandableView.Plan) waitingLong.getAdapter().getItem(0)).getTeacherName());
        // Clears the starts recorded while the screen opened, so the next read is the one the item
        // click causes.
        shadowOf(main).clearNextStartedActivities();
        // performItemClick with position 0 reaches the list's item click listener as a tap on the
        // first row would.
        waitingLong.performItemClick(waitingLong.getAdapter().getView(0, null, waitingLong), 0, 0);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(TradePlanActivity.class.getName(), opened.getComponent().getClassName());
        // The detail page's URL names the plan by its id, here 201.
        assertTrue(opened.getStringExtra("url").endsWith("planId=201"));
    }

    private static String text(MainExpandableView panel, int id) {
        return ((TextView) panel.findViewById(id)).getText().toString();
    }

    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Up to 200 rounds, each moving the looper clock 50 ms (ten seconds in all) and sleeping
        // 10 ms of real time.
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
