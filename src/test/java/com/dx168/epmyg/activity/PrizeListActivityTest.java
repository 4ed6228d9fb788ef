/*
 * Checks the prize list screen against prizes stored on the local ApiServer for the logged-in
 * user's token. Three prizes over two days come back as five rows: a date string heads each day,
 * the newest day comes first, and within a day the newest prize comes first. A second user with no
 * prizes must get the empty view. Each login uses a unique token, which keeps the two halves
 * apart, and tearDown logs out so no user carries into the next test.
 */
package com.dx168.epmyg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dx168.epmyg.R;
import com.dx168.epmyg.YGApp;
import com.dx168.epmyg.basic.LoginUser;
import com.dx168.epmyg.bean.PrizesListBean;

import java.time.Duration;
import java.util.Calendar;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.ApiServer;
import standin.DrawerApi;

@RunWith(RobolectricTestRunner.class)
public class PrizeListActivityTest {

    @After
    public void tearDown() {
        YGApp.getInstance().onLogout();
    }

    @Test
    public void prizesAreListedNewestFirstUnderOneHeaderADayAndNoneShowsTheEmptyView() throws Exception {
        ApiServer server = ApiServer.start();
        String token = login();
        server.drawer.addPrize(token, new DrawerApi.Prize("Coupon", 1, at(2026, 3, 1, 10), true));
        server.drawer.addPrize(token, new DrawerApi.Prize("Silver bar", 1, at(2026, 3, 2, 9), false));
        server.drawer.addPrize(token, new DrawerApi.Prize("Gold bar", 2, at(2026, 3, 2, 15), false));

        PrizeListActivity prizes = Robolectric.setupActivity(PrizeListActivity.class);
        ListAdapter rows = ((ListView) prizes.findViewById(R.id.lv)).getAdapter();
        // The adapter only fills once the prize request has answered, so the test polls for rows
        // before counting them.
        await(() -> rows.getCount() > 0);
        // Five rows are two day headers plus three prizes; on 2 March the 15:00 gold bar sorts
        // above the 9:00 silver bar, and 1 March follows with the coupon.
        assertEquals(5, rows.getCount());
        assertEquals("2026-03-02", rows.getItem(0));
        assertEquals("Gold bar", ((PrizesListBean.PrizeData) rows.getItem(1)).getPname());
        assertEquals("Silver bar", ((PrizesListBean.PrizeData) rows.getItem(2)).getPname());
        assertEquals("2026-03-01", rows.getItem(3));
        assertEquals("Coupon", ((PrizesListBean.PrizeData) rows.getItem(4)).getPname());
        assertEquals(View.GONE, prizes.findViewById(R.id.empty_view).getVisibility());

        // Logging out and in again gives a new token that owns no prizes on the server, so this
        // screen must end with the empty view shown.
        YGApp.getInstance().onLogout();
        login();
        PrizeListActivity none = Robolectric.setupActivity(PrizeListActivity.class);
        View empty = none.findViewById(R.id.empty_view);
        await(() -> empty.getVisibility() == View.VISIBLE);
    }

    /** Logs in a new user, as the app does, so that no visitor left by an earlier test replaces it. */
    private static String login() {
        LoginUser user = new LoginUser();
        user.setToken("token-prizes-" + System.nanoTime());
        user.setUserType(1);
        YGApp.getInstance().onLogin(user);
        return user.getToken();
    }

    /**
     * Calendar months count from zero, hence month - 1, and clear() first zeroes the seconds and
     * milliseconds that set() leaves alone; at(2026, 3, 2, 15) is 2 March 2026, 15:00:00.000 local
     * time.
     */
    private static long at(int year, int month, int day, int hour) {
        Calendar time = Calendar.getInstance();
        time.clear();
        time.set(year, month - 1, day, hour, 0);
        return time.getTimeInMillis();
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        // This runs at most 200 rounds, each advancing the main looper 50 ms and sleeping 10 ms of
        // real time so answers from the server's thread can land. The check after the loop fails
        // the test if the condition never came true.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }
}
