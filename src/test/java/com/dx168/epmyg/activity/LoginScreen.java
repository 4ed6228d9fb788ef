/*
 * Logs a user in through the real login screen and logs the user out as the settings do. logIn
 * picks a tab by its index among the ll_container children, fills in the account and password, and
 * submits. It then waits until the activity finishes and closes it. phoneLogin reuses or creates
 * the API server's user with the given phone, sets its user type, and logs in on the phone tab.
 * logOut runs the app's logout only while a user is logged in, then drains the main looper.
 */
package com.dx168.epmyg.activity;

import static com.dx168.ygsocket.TradeSession.idleUntil;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dx168.epmyg.R;
import com.dx168.epmyg.YGApp;
import com.dx168.epmyg.basic.DataManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.AccountApi;
import standin.ApiServer;

/**
 * Test helper: the login screen as the drawer's 登录 opens it, a user logged in on one of its tabs
 * as a finger does it, and the logout of the settings.
 */
public final class LoginScreen {

    /**
     * Tab constants are child indices in the login screen's ll_container.
     */
    public static final int TRADE_ACCOUNT_TAB = 0;
    public static final int PHONE_TAB = 1;
    /**
     * The password given to each user that phoneLogin creates.
     */
    static final String PASSWORD = "phone123";

    private LoginScreen() {
    }

    /**
     * Logs in on the tab with this account and password, waits until the screen has finished and
     * closes it.
     */
    public static void logIn(Intent intent, int tab, String account, String password) throws InterruptedException {
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class, intent).setup();
        LoginActivity login = screen.get();
        ((ViewGroup) login.findViewById(R.id.ll_container)).getChildAt(tab).performClick();
        ((EditText) login.findViewById(R.id.et_account)).setText(account);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(password);
        login.findViewById(R.id.btn_submit).performClick();
        // The screen finishing is taken as the sign that the login went through.
        idleUntil(login::isFinishing);
        screen.pause().stop().destroy();
    }

    /**
     * The API stand-in's user with this phone and user type, logged in on the phone tab.
     */
    public static AccountApi.User phoneLogin(String phone, int userType) throws Exception {
        AccountApi account = ApiServer.start().account;
        AccountApi.User user = account.byPhone(phone);
        // An existing user keeps its password; only a new user gets PASSWORD.
        if (user == null) {
            user = account.addUser(phone, PASSWORD);
        }
        // Set on every call, so an existing user takes the requested type too.
        user.userType = userType;
        logIn(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class), PHONE_TAB, phone, user.password);
        return user;
    }

    /** Logs the app's user out as the settings do; the trade logout it posts runs too. */
    public static void logOut() {
        // Guarded so that a call made while already logged out does nothing but drain the looper.
        if (DataManager.getInstance().isLogin()) {
            YGApp.getInstance().onLogout();
        }
        // Runs the trade logout that the app's logout posts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
