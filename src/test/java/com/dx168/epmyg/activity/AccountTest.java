/*
 * Runs the account flows through their screens under Robolectric, against ApiServer and, for trade
 * logins, TradeServer. The flows are phone login, trade account login, password reset, WeChat
 * sign-in, binding a phone, a later start with a saved user, and logout. setUp and tearDown log
 * out, clear the WeChat identity, and hold the server's popup adverts aside until the tests end.
 * Each phone test takes a new number from a static counter, so numbers never repeat within a run.
 * Helpers click views, open the screen a click asked for, and run the main looper until a
 * condition holds.
 */
package com.dx168.epmyg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dx168.epmyg.R;
import com.dx168.epmyg.basic.DataManager;
import com.dx168.epmyg.basic.LoginUser;
import com.dx168.epmyg.utils.BoundMobileChecker;
import com.dx168.framework.activitychecker.ActivityLauncher;
import com.dx168.ygsocket.YGFacade;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicLong;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import standin.AccountApi;
import standin.ApiServer;
import standin.TradeServer;

/**
 * The account jobs through their screens, against the API stand-in (and the trade stand-in).
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Static so that numbers keep rising across tests: the first newPhone gives 13700000101, the
     * next 13700000102.
     */
    private static final AtomicLong PHONES = new AtomicLong(13700000100L);

    private ApiServer server;
    /**
     * The adverts removed from the server in setUp and put back in tearDown.
     */
    private final List<Map<String, Object>> popups = new ArrayList<>();
    /** Screens a test started as the app does; destroyed after it, so later tests' events miss them. */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        // Main screens of earlier classes still hear LOGIN and LOGOUT and would show the server's
        // popup adverts again; without popups they show none.
        popups.addAll(server.mainPanels.popups);
        server.mainPanels.popups.clear();
        // Logs out first, so a user left by another class is not carried into these tests.
        logOut();
        // A null identity makes the WeChat authorisation fail, which the refusal test expects on
        // its first tap.
        ShareSDK.getPlatform(Wechat.NAME).grantIdentity(null, null);
    }

    @After
    public void tearDown() {
        for (ActivityController<? extends Activity> screen : screens) {
            // pause and stop come before destroy, as Android requires for a resumed screen.
            screen.pause().stop().destroy();
        }
        logOut();
        ShareSDK.getPlatform(Wechat.NAME).grantIdentity(null, null);
        // Put back only after logOut, so screens reacting to that logout still see no adverts.
        server.mainPanels.popups.addAll(popups);
    }

    private static void logOut() {
        LoginScreen.logOut();
        LoginUser.set(null);
    }

    @Test
    public void phoneLoginChecksItsFieldsAndThePassword() throws Exception {
        String phone = newPhone();
        AccountApi.User user = server.account.addUser(phone, "secret1");
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // Tab 1 is the phone login.
        tab(login, 1);
        EditText account = (EditText) login.findViewById(R.id.et_account);
        EditText pwd = (EditText) login.findViewById(R.id.et_pwd);

        account.setText(phone);
        // With only the account filled in, the submit button must be disabled.
        assertFalse(login.findViewById(R.id.btn_submit).isEnabled());

        pwd.setText("wrong");
        click(login, R.id.btn_submit);
        // A wrong password must give this toast and leave the user logged out.
        await(() -> "该账号不存在或密码错误,请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(DataManager.getInstance().isLogin());

        pwd.setText("secret1");
        click(login, R.id.btn_submit);
        // A successful login finishes the login screen.
        await(login::isFinishing);
        assertTrue(DataManager.getInstance().isLogin());
        assertEquals(phone, LoginUser.get().getPhone());
        // The token stored must be the one the server issued to this user.
        assertEquals(user.token, LoginUser.get().getToken());
        // The password travels in the request's body, not in its URL.
        assertFalse(server.queries.get("/acs-apis/api/app/ygzp/login").contains("secret1"));
    }

    @Test
    public void tradeAccountLoginGoesThroughTheTradeSocketThenTheAcs() throws Exception {
        // Gives the trade server the account this login uses.
        TradeServer trade = TradeServer.start();
        trade.openAccount("yg7001", "pass7001", "fund7001", 5000);
        // The asserts that follow run without polling, so this call is expected to return with the
        // login done.
        LoginScreen.logIn(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class),
                LoginScreen.TRADE_ACCOUNT_TAB, "yg7001", "pass7001");
        assertTrue(DataManager.getInstance().isLogin());
        assertTrue(YGFacade.getInstance().isConnected());
        assertEquals("yg7001", LoginUser.get().getTradeYgUsername());
        // The token the app holds after a trade login must be one the API server knows.
        assertTrue(server.account.byToken(LoginUser.get().getToken()) != null);
    }

    @Test
    public void resetPasswordWithItsCodeThenLogInWithTheNewOne() throws Exception {
        String phone = newPhone();
        AccountApi.User user = server.account.addUser(phone, "forgotten");
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        tab(login, 1);
        // Clicks the forget-password button and starts the screen it asked for.
        ForgetPwdActivity forget = (ForgetPwdActivity) open(login, R.id.btn_forget_pwd);

        ((EditText) forget.findViewById(R.id.et_mobile)).setText(phone);
        // The code must be reported as sent before the test types it.
        click(forget, R.id.btn_code);
        await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) forget.findViewById(R.id.et_code)).setText("1234");
        ((EditText) forget.findViewById(R.id.et_pwd)).setText("renewed9");
        click(forget, R.id.btn_submit);
        await(forget::isFinishing);
        // The server's record of this user now holds the new password.
        assertEquals("renewed9", user.password);
        // The reset request's query must not carry the new password.
        assertFalse(server.queries.get("/acs-apis/api/ygzp/phone/resetPassword").contains("renewed9"));

        ((EditText) login.findViewById(R.id.et_account)).setText(phone);
        ((EditText) login.findViewById(R.id.et_pwd)).setText("renewed9");
        // The login screen is still open on the phone tab, so it logs in again with the new
        // password.
        click(login, R.id.btn_submit);
        await(login::isFinishing);
        assertEquals(phone, LoginUser.get().getPhone());
    }

    @Test
    public void weChatSignInIsRefusedUntilTheTestGrantsAnIdentity() throws Exception {
        WeChatLoginActivity wechat = Robolectric.setupActivity(WeChatLoginActivity.class);
        click(wechat, R.id.iv_wechat);
        // Checked without await: with no identity, the tap fails at once.
        assertEquals("微信授权失败", ShadowToast.getTextOfLatestToast());
        assertFalse(DataManager.getInstance().isLogin());

        ShareSDK.getPlatform(Wechat.NAME).grantIdentity("wx-access-1", "openid-1");
        click(wechat, R.id.iv_wechat);
        await(wechat::isFinishing);
        assertTrue(DataManager.getInstance().isLogin());
        // The account behind the app's token carries the granted openid.
        assertEquals("openid-1", server.account.byToken(LoginUser.get().getToken()).wechatOpenId);
    }

    @Test
    public void aUserWithoutPhoneBindsOneByItsCodeBeforeOpeningAnAccount() throws Exception {
        ShareSDK.getPlatform(Wechat.NAME).grantIdentity("wx-access-2", "openid-2");
        WeChatLoginActivity wechat = Robolectric.setupActivity(WeChatLoginActivity.class);
        click(wechat, R.id.iv_wechat);
        await(wechat::isFinishing);

        // The checker stops the launch of the account opening and asks for a phone first.
        Intent openAccount = new Intent(wechat, OpenAccountActivity.class);
        // doCheck returns true here, and the screen it started in place of the account opening is
        // taken next.
        assertTrue(new BoundMobileChecker().doCheck(wechat, new ActivityLauncher(wechat), openAccount, -1));
        Intent started = shadowOf(wechat).getNextStartedActivity();
        // Built from the checker's intent, so the screen gets whatever extras it was given.
        BoundPhoneActivity bound = Robolectric.buildActivity(BoundPhoneActivity.class, started).setup().get();

        String phone = newPhone();
        ((EditText) bound.findViewById(R.id.et_phone)).setText(phone);
        click(bound, R.id.btn_check);
        await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) bound.findViewById(R.id.et_code)).setText("5678");
        click(bound, R.id.btn_bound);
        await(bound::isFinishing);
        // The bound phone must be on the server's record and in the local user.
        assertEquals(phone, server.account.byToken(LoginUser.get().getToken()).phone);
        assertEquals(phone, LoginUser.get().getPhone());
        // Once bound, the screen goes on to the account opening it was stopped from.
        assertEquals(OpenAccountActivity.class.getName(), shadowOf(bound).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLaterStartKeepsTheSavedUserLoggedInAndRefreshesItsSession() throws Exception {
        String phone = newPhone();
        AccountApi.User user = server.account.addUser(phone, "secret2");
        // The last run: its splash asked for the guide, and its phone login left the user on disk;
        // meanwhile the server raised the user's type.
        AppStart app = new AppStart();
        app.splash();
        LoginUser saved = new LoginUser();
        saved.setPhone(phone);
        saved.setNickname(phone);
        saved.setToken(user.token);
        saved.setUserType(LoginUser.USER_TYPE_REGISTERED);
        saved.setLoginType(1);
        // Writes the user to disk for the next start to read.
        saved.save2local();
        // Raised only on the server, while the saved copy keeps USER_TYPE_REGISTERED until a
        // refresh.
        user.ygDpUserType = 3;

        MainActivity main = app.later();
        // Handed to tearDown, which destroys them.
        screens.addAll(app.screens);
        assertTrue(DataManager.getInstance().isLogin());
        View drawer = main.getLeftMenuFragment().getView();
        assertEquals(View.VISIBLE, drawer.findViewById(R.id.ll_setting).getVisibility());
        assertEquals(phone, ((TextView) drawer.findViewById(R.id.tv_nickname)).getText().toString());
        // Exactly one refresh must bring type 3 into memory and onto disk.
        await(() -> user.refreshes.get() == 1 && LoginUser.get().getYgDpUserType() == 3
                && LoginUser.loadFromLocal().getYgDpUserType() == 3);
        assertEquals(phone, LoginUser.get().getPhone());
    }

    @Test
    public void logOutForgetsTheUserAndEndsTheTradeSession() throws Exception {
        TradeServer.start().openAccount("yg7002", "pass7002", "fund7002", 5000);
        LoginScreen.logIn(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class),
                LoginScreen.TRADE_ACCOUNT_TAB, "yg7002", "pass7002");
        assertTrue(YGFacade.getInstance().isConnected());

        SettingActivity setting = Robolectric.setupActivity(SettingActivity.class);
        click(setting, R.id.tv_login_out);
        // Logout finishes the settings screen and forgets the user at once. The trade socket
        // closes later, so that is awaited.
        assertTrue(setting.isFinishing());
        assertFalse(DataManager.getInstance().isLogin());
        // Nothing of the user is left on disk.
        assertNull(LoginUser.loadFromLocal());
        await(() -> !YGFacade.getInstance().isConnected());
    }

    private static String newPhone() {
        return String.valueOf(PHONES.incrementAndGet());
    }

    /** Taps the login screen's tab: 0 the trade account, 1 the phone. */
    private static void tab(LoginActivity login, int position) {
        // The tabs are the children of ll_container, in order.
        ViewGroup tabs = (ViewGroup) login.findViewById(R.id.ll_container);
        tabs.getChildAt(position).performClick();
        // Runs the work the click posted before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a view and starts the screen it asked for, as Android would. */
    private static Activity open(Activity from, int id) throws Exception {
        click(from, id);
        Intent started = shadowOf(from).getNextStartedActivity();
        // The class comes from the intent's component, so open returns whichever screen the click
        // asked for, and the caller casts it.
        Class<? extends Activity> screen = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        // At most 300 rounds. Each advances the looper's clock by 50 ms and sleeps 10 ms for
        // server threads, about 15 s of looper time in all.
        for (int i = 0; i < 300 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        // Checked once more, so a timeout fails here with assertTrue.
        assertTrue(condition.call());
    }
}
