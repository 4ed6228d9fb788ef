/*
 * Drives the V3 trade module through Robolectric for the screen tests. reset puts the gateway, the
 * app cache, the module's saved preferences and V3TradeActivity's static login flag back to a
 * known state, and seeds the test account. openLogin starts the module from a bare host activity
 * and waits for the captcha, and openHub then submits the gateway's last captcha and builds the
 * hub from the intent the login starts. Every wait goes through await, which idles the main looper
 * and polls a condition, because gateway replies come back off the main thread. Call reset before
 * opening screens and dismissDialogs after each test.
 */
package com.midalin.trade.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.midalin.core.model.cache.AppCache;
import com.midalin.core.model.http.BranchResponse;
import com.midalin.trade.MidalinTradeV3;
import com.midalin.trade.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import standin.ApiServer;
import standin.V3Gateway;

/**
 * The way into the V3 module for the screen tests: the host starts the module, the login opens,
 * and a login opens the trade hub; the replies come on the gateway's threads, so each step idles
 * the main looper until the screen has what it waits for.
 */
final class V3Module {

    /**
     * Every helper logs in with this account, and reset restores its password, so a test that
     * changes the password leaves nothing for the next test.
     */
    static final String ACCOUNT = "100000000000001";
    static final String PASSWORD = "pw123456";

    private V3Module() {
    }

    /** The gateway with a fresh module: no environments fetched, nobody logged in, no saved data. */
    static V3Gateway reset() throws Exception {
        V3Gateway gateway = ApiServer.start().v3;
        // Clears the down flag, so a test that takes the gateway down does not leave it down for
        // the next test.
        gateway.setDown(false);
        AppCache.getInstance().resetAll();
        AppCache.getInstance().setServerInfo(new BranchResponse());
        // commit writes synchronously, so the next screen to start reads empty preferences.
        RuntimeEnvironment.getApplication().getSharedPreferences("v3_midalin", 0).edit().clear().commit();
        V3TradeActivity.isShowLogin = false;
        // The account is added only when missing, since the gateway's accounts map can already
        // hold it; the next two lines then restore the access flag and the password a test may
        // have changed.
        if (!gateway.accounts.containsKey(ACCOUNT)) {
            gateway.addAccount("1", ACCOUNT, PASSWORD, "张三");
        }
        gateway.accounts.get(ACCOUNT).moduleAccess = true;
        gateway.accounts.get(ACCOUNT).password = PASSWORD;
        // Requests a previous test left on their way land before the new test counts.
        for (int size = -1; size != gateway.received.size(); Thread.sleep(50)) {
            size = gateway.received.size();
        }
        // Cleared so that a test's received.contains checks see only the requests it caused.
        gateway.received.clear();
        return gateway;
    }

    /** Closes the dialogs a test left open (the module keeps some of them in static fields). */
    static void dismissDialogs() {
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
    }

    /** Idles the main looper until the condition holds. */
    static void await(BooleanSupplier condition) {
        // 500 rounds with a 10 ms sleep bound the wait at about five seconds plus idle time; a
        // condition already true returns after the first idle.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt is turned into a test failure, so the wait can never end early
                // without failing.
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }

    /** Waits for the activity to start another screen, and returns that intent. */
    static Intent started(Activity activity) {
        // getNextStartedActivity takes the intent off the queue, so the lambda keeps the one it
        // found in this one-element array, which it can write although it is a captured local.
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Opens the module from a host screen: the login, with its captcha loaded. */
    static ActivityController<V3LoginActivity> openLogin() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MidalinTradeV3.startTrade(host);
        Intent intent = started(host);
        assertEquals(V3LoginActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<V3LoginActivity> login = Robolectric.buildActivity(V3LoginActivity.class, intent).setup();
        // Waits until the login's getCode flag is false; openHub relies on this so that
        // gateway.lastCaptcha belongs to this screen.
        await(() -> !login.get().getCode);
        return login;
    }

    /** Types the account, password and captcha and taps login. */
    static void submit(V3LoginActivity login, String account, String password, String authCode) {
        login.account_edit.setText(account);
        login.password_edit.setText(password);
        login.authcode_edit.setText(authCode);
        login.findViewById(R.id.login_btn).performClick();
    }

    /** Logs in from the module's start and opens the trade hub. */
    static ActivityController<V3TradeActivity> openHub(V3Gateway gateway) {
        V3LoginActivity login = openLogin().get();
        // Valid only because openLogin waited for the captcha load; an earlier captcha would be
        // refused.
        submit(login, ACCOUNT, PASSWORD, gateway.lastCaptcha);
        Intent intent = started(login);
        assertEquals(V3TradeActivity.class.getName(), intent.getComponent().getClassName());
        // Built from the login's own intent, so the hub gets whatever extras the login put into
        // it.
        return Robolectric.buildActivity(V3TradeActivity.class, intent).setup();
    }
}
