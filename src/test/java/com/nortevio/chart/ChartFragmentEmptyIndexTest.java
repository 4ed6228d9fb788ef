/*
 * Hosts a ChartFragmentEmptyIndex in a bare Robolectric FragmentActivity and polls until its
 * calendar pager holds three pages. It then lays out the screen, checks the first page's time and
 * title and that the empty view is hidden. Finally it taps that page and expects the entry's JSON
 * to reach the fragment's ChartListener once. setUp starts ApiServer and initialises YGApp before
 * the activity exists, and tearDown ends the activity after each test.
 */
package com.nortevio.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.dx168.epmyg.YGApp;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.ApiServer;

/**
 * The finance calendar, which ChartFragmentEmptyIndex fetches for the session and pages through
 * under its intraday chart (ChartFragment builds no calendar; no activity here hosts this
 * fragment, so the test hosts it as ChartFragment's host would).
 */
@RunWith(RobolectricTestRunner.class)
public class ChartFragmentEmptyIndexTest {

    /**
     * Created anew in every setUp, so each test gets its own activity and fragment manager.
     */
    private ActivityController<FragmentActivity> host;

    @Before
    public void setUp() throws Exception {
        // The returned server is not kept, since this test only reads what the fragment shows.
        ApiServer.start();
        // the chart's servers and cache database, as the app's start sets them
        YGApp.getInstance().init();
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
    }

    @After
    public void tearDown() {
        // Runs the activity through the rest of its lifecycle so the fragment is destroyed before
        // the next test builds a new one.
        host.pause().stop().destroy();
    }

    @Test
    public void pagesThroughTheSessionsFinanceCalendarAndHandsATappedEntryToTheHost() throws Exception {
        // Collects each JSON string passed to onFinanceCalendarClick; exactly one is expected
        // after a single tap.
        List<String> clicked = new ArrayList<>();
        ChartFragmentEmptyIndex fragment = new ChartFragmentEmptyIndex.ChartFragmentBuilder()
                .withCategoryId("SGE.CAL")
                .withBondCategory("0-1440")
                .withDecimalDigits(2)
                .build();
        fragment.setChartListener(new ChartFragmentEmptyIndex.ChartListener() {
            @Override
            public void toLandscape(LineType curLineType) {
            }

            @Override
            public void onChangeLineType(String lineType) {
            }

            @Override
            public void onFinanceCalendarClick(String calendarJson) {
                clicked.add(calendarJson);
            }
        });
        // The commit alone would wait for the looper; executePendingTransactions runs it at once,
        // so getView() below is not null.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        host.get().getSupportFragmentManager().executePendingTransactions();

        ViewPager pager = (ViewPager) fragment.getView().findViewById(R.id.vp_calendar);
        // Waits for the reply from the network; until the adapter count reaches 3, the pages read
        // below would not exist.
        idleUntil(() -> pager.getAdapter().getCount() == 3);
        View decor = host.get().getWindow().getDecorView();
        // The pager's pages are only added and placed as children once it is measured and laid
        // out, so the decor gets a fixed 480 x 1600 size before getChildAt(0) is read.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 1600);

        // Child 0 is taken as the page of the first calendar entry, the one expected at 10:00 with
        // title CPI.
        View page = pager.getChildAt(0);
        assertEquals("10:00", ((TextView) page.findViewById(R.id.tv_time)).getText().toString());
        assertEquals("CPI", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        // With entries present, the empty view must be GONE rather than merely invisible.
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.empty_view).getVisibility());

        // performClick runs the page's click listener synchronously, so the callback has fired
        // before the size check.
        page.performClick();
        assertEquals(1, clicked.size());
        // Matches the raw JSON text, so only the ecTitle field is pinned and field order elsewhere
        // does not matter.
        assertTrue(clicked.get(0).contains("\"ecTitle\":\"CPI\""));
    }

    /**
     * Up to 1000 rounds, each advancing the main looper by 20 ms of fake time and then sleeping 10
     * ms of real time so network threads can deliver replies. This gives about 10 s of real time
     * before the test fails.
     */
    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }
}
