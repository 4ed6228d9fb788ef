/*
 * Runs the trade login end to end on the app started by the AppStart rule, against TradeServer
 * accounts and the ApiServer. It covers logging in from the login screen's trade tab and a second
 * login on the trade server that kicks the app out. It also covers logging in again from the top
 * bar or from the dialog a buy asks for, and a user without an account sent to account opening.
 * startAndLogIn and startLogInAndKick build the starting state, and tradeLogIn completes whichever
 * TradeLoginDialog is showing. click returns the intent a tap started, and app.open turns that
 * intent into a running screen.
 */
package com.dx168.epmyg.activity;

import static com.dx168.ygsocket.TradeSession.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dx168.epmyg.R;
import com.dx168.epmyg.basic.DataManager;
import com.dx168.epmyg.fragment.AccountDetailFragment;
import com.dx168.epmyg.fragment.MarketPriceFragement;
import com.dx168.epmyg.view.dialog.MarketBuyDialog;
import com.dx168.epmyg.view.dialog.TradeLoginDialog;
import com.dx168.framework.jsbridge.BridgeWebView;
import com.dx168.ygsocket.TradeSession;

import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.ApiServer;
import standin.TradeServer;

/**
 * A trade account logged in from the app's start as a new user does it (launcher, guide,
 * 随便逛逛, drawer, 登录, the trade account tab), and logged in again from the top bar or from the
 * trade login that the trade screens ask for first (TradeChecker).
 */
@RunWith(RobolectricTestRunner.class)
public class TradeLoginTest {

    /**
     * Every account opened here shares this password; tradeLogIn types it and logInElsewhere sends
     * it as the token.
     */
    private static final String PASSWORD = "pass7301";

    @Rule
    public final AppStart app = new AppStart();

    /** The screens close before the user logs out, so that none hears the logout. */
    @After
    public void tearDown() throws Exception {
        app.close();
        TradeSession.end();
    }

    @Test
    public void theTradeTabsLoginShowsTheAssetsAndBuysWithTheAvailableFunds() throws Exception {
        TradeServer.Account account = TradeServer.start().openAccount("yg7301", PASSWORD, "fund7301", 10000);
        MainActivity main = startAndLogIn(account.loginacc);
        assertTrue(DataManager.getInstance().isTradeLogin());
        // the top bar shows the account's assets instead of 交易登录
        idleUntil(() -> "10000.00".equals(text(main, R.id.tv_balance)));
        // Once trade-logged-in, the top bar hides its login text and shows the account detail
        // area.
        assertEquals(View.GONE, main.findViewById(R.id.tv_login).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_guide_account_detail).getVisibility());

        // 买入看涨: the order form shows the available funds, and a market buy goes through
        BuyActivity buy = (BuyActivity) app.open(click(main, R.id.btn_buy_long));
        View form = BuyActivityTest.form(buy, MarketPriceFragement.class);
        TextView funds = (TextView) form.findViewById(R.id.ensure_price);
        // grouped by ten thousand, as the form formats it
        idleUntil(() -> "1,0000.00".equals(funds.getText().toString()) && buy.findViewById(R.id.btn_confirm).isEnabled());
        // the allowed point difference on (10 points), and the stand-in's market at the screen's quote
        form.findViewById(R.id.stopwin_button).performClick();
        // Setting the server's market to the buy screen's own bid and ask keeps the market deal
        // inside the point difference just switched on.
        TradeServer.start().setPrice(TradeSession.SILVER, buy.getCurrentBidPrice(), buy.getCurrentAskPrice());
        click(buy, R.id.btn_confirm);
        AppStart.shown(MarketBuyDialog.class).findViewById(R.id.dialog_confirm).performClick();
        // the deal made, the buy screen opens the positions
        idleUntil(buy::isFinishing);
        // The position the server holds has dir 1, the value this buy-long deal produced.
        assertEquals(1, account.positions.values().iterator().next().dir);
        Intent positions = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HoldPositionActivity.class.getName(), positions.getComponent().getClassName());

        // the drawer's 挂单 and trade history open their screens directly too
        View drawer = main.getLeftMenuFragment().getView();
        Intent orders = AppStart.click(drawer, R.id.btn_kill);
        assertEquals(HoldPositionActivity.class.getName(), orders.getComponent().getClassName());
        // The drawer's orders entry opens the positions screen with open_type 1, not 0.
        assertEquals(1, orders.getIntExtra("open_type", 0));
        assertEquals(HistoryTradeQueryActivity.class.getName(), AppStart.click(drawer, R.id.ll_today_close).getComponent().getClassName());
    }

    @Test
    public void afterAKickTheTopBarsDialogLogsTheSameAccountInAgain() throws Exception {
        TradeServer.Account account = TradeServer.start().openAccount("yg7302", PASSWORD, "fund7302", 8000);
        MainActivity main = startLogInAndKick(account);
        // The kick shows this toast and drops the trade login while the app user stays.
        assertEquals("当前账号已经在别处登录", ShadowToast.getTextOfLatestToast());
        assertFalse(DataManager.getInstance().isTradeLogin());

        // 交易登录 asks for the password of the account that was logged in
        click(main, R.id.tv_login);
        tradeLogIn(account.loginacc);
        idleUntil(() -> "8000.00".equals(text(main, R.id.tv_balance)));

        // the drawer's account row: the account screen names the trade account
        Activity accountScreen = app.open(AppStart.click(main.getLeftMenuFragment().getView(), R.id.ll_account));
        idleUntil(() -> accountScreen.findViewById(R.id.tv_trade_account) != null);
        // The expected text comes from the account screen's own formatter applied to the login
        // account.
        assertEquals(AccountDetailFragment.formatTradeCount(account.loginacc), text(accountScreen, R.id.tv_trade_account));
    }

    @Test
    public void afterAKickBuyingAsksForTheTradeLoginFirstThenOpensTheBuyScreen() throws Exception {
        TradeServer.Account account = TradeServer.start().openAccount("yg7303", PASSWORD, "fund7303", 60000);
        MainActivity main = startLogInAndKick(account);

        // 买入看涨 opens nothing until the trade login, whose wrong password is refused
        assertNull(click(main, R.id.btn_buy_long));
        Dialog dialog = AppStart.shown(TradeLoginDialog.class);
        EditText password = (EditText) dialog.findViewById(R.id.etUpPrice);
        password.setText("wrong");
        dialog.findViewById(R.id.btn_submit).performClick();
        idleUntil(() -> "登录密码错误！连续输错5次将被锁定".equals(ShadowToast.getTextOfLatestToast()));
        // A refused password leaves the dialog open, so tradeLogIn below finds and completes this
        // same dialog.
        assertTrue(dialog.isShowing());
        tradeLogIn(account.loginacc);

        // then the buy screen opens, with the funds
        BuyActivity buy = (BuyActivity) app.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // 60000 funds show as "6,0000.00", grouped as in the first test.
        idleUntil(() -> buy.findViewById(R.id.ensure_price) != null && "6,0000.00".equals(text(buy, R.id.ensure_price)));
    }

    @Test
    public void buyingSendsAUserWithoutAnOpenedAccountToAccountOpening() throws Exception {
        MainActivity main = app.first();
        // The phone user is given ygDpUserType 2; with it, the buy tap opens OpenAccountActivity
        // instead of the buy screen.
        ApiServer.start().account.addUser("13900007304", LoginScreen.PASSWORD).ygDpUserType = 2;
        LoginScreen.phoneLogin("13900007304", 1);

        OpenAccountActivity opening = (OpenAccountActivity) app.open(click(main, R.id.btn_buy_long));
        BridgeWebView page = (BridgeWebView) opening.findViewById(R.id.webView);
        // The page the bridge web view loaded last must be the account opening page.
        BridgePage.idleUntil(() -> BridgePage.last(page).endsWith("/openAccount.html"));
    }

    /**
     * The trade login dialog that shows names the account; its password logs the account in.
     */
    private static void tradeLogIn(String loginacc) throws Exception {
        Dialog dialog = AppStart.shown(TradeLoginDialog.class);
        // The dialog must name the account that was logged in before, so only the password is
        // typed.
        assertEquals(loginacc, ((TextView) dialog.findViewById(R.id.tv_trade_account)).getText().toString());
        ((EditText) dialog.findViewById(R.id.etUpPrice)).setText(PASSWORD);
        dialog.findViewById(R.id.btn_submit).performClick();
        // The dialog closes only once the login has been answered, after which the trade login
        // must hold.
        idleUntil(() -> !dialog.isShowing());
        assertTrue(DataManager.getInstance().isTradeLogin());
    }

    /**
     * The app's start from the launcher to the main screen, through the guide's 随便逛逛, then the
     * drawer's 登录 with this trade account on the login screen's trade tab.
     */
    private MainActivity startAndLogIn(String loginacc) throws Exception {
        MainActivity main = app.first();
        // The drawer's login button returns the intent that LoginScreen.logIn completes on its
        // trade tab.
        Intent login = AppStart.click(main.getLeftMenuFragment().getView(), R.id.btn_login);
        LoginScreen.logIn(login, LoginScreen.TRADE_ACCOUNT_TAB, loginacc, PASSWORD);
        return main;
    }

    /**
     * The account logged in from the app's start, then kicked out of its trade login by another
     * device's login of the account.
     */
    private MainActivity startLogInAndKick(TradeServer.Account account) throws Exception {
        MainActivity main = startAndLogIn(account.loginacc);
        // The wait for the account detail makes sure the trade login is in place before the other
        // device's login kicks it.
        idleUntil(() -> main.findViewById(R.id.rl_guide_account_detail).getVisibility() == View.VISIBLE);
        logInElsewhere(account.loginacc);
        // The login text showing again in the top bar marks the kick as handled.
        idleUntil(() -> main.findViewById(R.id.tv_login).getVisibility() == View.VISIBLE);
        return main;
    }

    /** Another device's login of the account on the trade server (command 11000). */
    private static void logInElsewhere(String loginacc) throws Exception {
        byte[] body = new JSONObject().put("loginacc", loginacc).put("token", PASSWORD).toString()
                .getBytes(StandardCharsets.UTF_8);
        try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), TradeServer.ZP_PORT)) {
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            // The header is four fixed bytes, a short length, the command, a short 1 and ten zero
            // bytes. That is 4 + 2 + 2 + 2 + 10 = 20 bytes before the body, so the length counts
            // the whole message, for example 70 for a 50-byte body.
            out.write(new byte[]{(byte) 0xFF, 1, 0, 0});
            out.writeShort(20 + body.length);
            out.writeShort(11000);
            out.writeShort(1);
            out.write(new byte[10]);
            out.write(body);
            out.flush();
            // read() blocks until the server answers with a byte or closes, so the other login has
            // been handled before the socket closes.
            socket.getInputStream().read();
        }
    }

    /** Taps the view and returns the intent of the screen that the tap started. */
    private static Intent click(Activity screen, int id) {
        // The tap is searched for from the window's decor view, so any view in that screen's
        // window can be found by id.
        return AppStart.click(screen.getWindow().getDecorView(), id);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
