/*
 * Checks the lottery entry on the closed-trades screen. Each test logs in a new user who holds one
 * draw and has an empty prize pool. It opens HistoryTradeQueryActivity, waits until the entry
 * shows "1", opens the chance dialog and draws. With a prize in the pool, the draw dialog names it
 * and the server records both the spent chance and the prize. With an empty pool, the loss
 * dialog's again button is disabled. In both cases the entry hides. tearDown logs the user out,
 * and await polls the main looper until a condition holds.
 */
package com.dx168.epmyg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dx168.epmyg.R;
import com.dx168.epmyg.YGApp;
import com.dx168.epmyg.basic.LoginUser;
import com.dx168.epmyg.service.LotteryService;
import com.dx168.epmyg.view.dialog.LossLotteryDialog;
import com.dx168.epmyg.view.dialog.LotteryChanceDialog;
import com.dx168.epmyg.view.dialog.LotteryDrawDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.ApiServer;
import standin.DrawerApi;

@RunWith(RobolectricTestRunner.class)
public class LotteryAfterTradeTest {

    @After
    public void tearDown() {
        // Logging out after each test keeps the next test's fresh login from being mixed with this
        // user.
        YGApp.getInstance().onLogout();
    }

    @Test
    public void theChanceATradeEarnedDrawsAPrizeThatJoinsThePrizeList() throws Exception {
        ApiServer server = ApiServer.start();
        // The closed trade earned one draw; the pool holds the prize it wins.
        String token = login(server, 1);
        // Added after login() because login() empties the prize pool.
        server.userCentre.prizePool.add(new DrawerApi.Prize("Silver bar", 1, System.currentTimeMillis(), false));

        HistoryTradeQueryActivity query = openWithChances("1");
        query.findViewById(R.id.iv_draw_lottery).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog chance = ShadowDialog.getLatestDialog();
        assertTrue(chance instanceof LotteryChanceDialog);
        chance.findViewById(R.id.iv_draw_lottery).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof LotteryDrawDialog);
        Dialog won = ShadowDialog.getLatestDialog();
        assertEquals("Silver bar", ((TextView) won.findViewById(R.id.tv_present)).getText().toString());
        // The server's chance count for this token drops from 1 to 0.
        assertEquals(0, (int) server.drawer.chances.get(token));
        assertEquals("Silver bar", server.drawer.prizes.get(token).get(0).pname);

        // The chance is spent: the entry goes, and a new visit doesn't show it either.
        assertEquals(View.GONE, query.findViewById(R.id.rl_draw_lottery).getVisibility());
        // A new screen asks the server again, so its entry hides only after the reply, hence the
        // wait.
        HistoryTradeQueryActivity again = Robolectric.setupActivity(HistoryTradeQueryActivity.class);
        View none = again.findViewById(R.id.rl_draw_lottery);
        await(() -> none.getVisibility() == View.GONE);
    }

    @Test
    public void aLosingLastDrawOffersNoDrawAgain() throws Exception {
        ApiServer server = ApiServer.start();
        login(server, 1);

        HistoryTradeQueryActivity query = openWithChances("1");
        query.findViewById(R.id.iv_draw_lottery).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_draw_lottery).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof LossLotteryDialog);
        assertFalse(ShadowDialog.getLatestDialog().findViewById(R.id.tv_lottery_again).isEnabled());
        assertEquals(View.GONE, query.findViewById(R.id.rl_draw_lottery).getVisibility());
    }

    /** Logs in a new user holding the given draws, with an empty prize pool; returns the token. */
    private static String login(ApiServer server, int chances) {
        // nanoTime makes each token unique, so the server's chance and prize maps hold no entries
        // from earlier tests under it.
        String token = "token-lottery-" + System.nanoTime();
        LoginUser user = new LoginUser();
        user.setToken(token);
        user.setUserType(1);
        // Logged in as the app does it: a visitor's details left by an earlier test don't replace it.
        YGApp.getInstance().onLogin(user);
        // Draws are kept per token, so only this user holds them.
        server.drawer.chances.put(token, chances);
        server.userCentre.prizePool.clear();
        return token;
    }

    /** Opens the closed trades, whose lottery entry shows the draws left. */
    private static HistoryTradeQueryActivity openWithChances(String chances) throws Exception {
        HistoryTradeQueryActivity query = Robolectric.setupActivity(HistoryTradeQueryActivity.class);
        // The lottery requests are bound to the main screen, which the test stands in for here.
        LotteryService.getDefault().init(query);
        TextView count = (TextView) query.findViewById(R.id.tv_draw_lottery_count);
        // The expected count is compared as text, for example "1" against the view's text.
        await(() -> chances.contentEquals(count.getText()));
        assertEquals(View.VISIBLE, query.findViewById(R.id.rl_draw_lottery).getVisibility());
        return query;
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        // Up to 200 rounds, each advancing the looper 50 ms and sleeping 10 ms of real time for
        // work on other threads: about 10 s of looper time in all.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        // If the condition never held within the rounds, the final check fails the test.
        assertTrue(condition.call());
    }
}
