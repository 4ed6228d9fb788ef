/*
 * Checks LoginPresenter's phone login through a view whose callbacks append each outcome to a
 * list, so the list records outcomes in order. A wrong password must give the failure message and
 * leave DataManager logged out. The right password must then log in, store the token locally, keep
 * the plain password out of the login query and set the phone. awaitOutcomes runs the main looper
 * until the list holds the expected count, and tearDown logs out and destroys the login screen the
 * view returns.
 */
package com.dx168.epmyg.presenter.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dx168.epmyg.YGApp;
import com.dx168.epmyg.activity.LoginActivity;
import com.dx168.epmyg.basic.BaseActivity;
import com.dx168.epmyg.basic.DataManager;
import com.dx168.epmyg.basic.LoginUser;
import com.dx168.epmyg.presenter.contract.ILoginContract;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.AccountApi;
import standin.ApiServer;

/**
 * The presenter's phone login (type 17) against the API stand-in, for a view on the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginPresenterTest {

    /**
     * Kept in a field so tearDown can take it down; it stays null if the test fails before
     * building it.
     */
    private ActivityController<LoginActivity> screen;

    @After
    public void tearDown() {
        YGApp.getInstance().onLogout();
        if (screen != null) {
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void phoneLoginRefusesAWrongPasswordThenLogsTheUserIn() throws Exception {
        // addUser gives back the account's record, whose token must end up in the locally stored
        // LoginUser.
        AccountApi.User user = ApiServer.start().account.addUser("13700000901", "secret9");
        // Logging out first means a user left by another test cannot make isLogin true before the
        // right password is tried.
        YGApp.getInstance().onLogout();
        screen = Robolectric.buildActivity(LoginActivity.class).setup();
        final List<String> outcomes = new ArrayList<>();
        // Success appends ok and failure appends the message, so index 0 is the first attempt's
        // outcome and index 1 the second's.
        LoginPresenter presenter = new LoginPresenter(new ILoginContract.ILoginView() {
            @Override
            public BaseActivity getBaseActivity() {
                return screen.get();
            }

            @Override
            public void onLoginSuccess() {
                outcomes.add("ok");
            }

            @Override
            public void onLoginFailed(String message) {
                outcomes.add(message);
            }
        });
        presenter.switchLoginType(LoginUser.LOGIN_TYPE_MOBILE_ACCOUNT);

        presenter.login(LoginUser.LOGIN_TYPE_MOBILE_ACCOUNT, "13700000901", "wrong");
        awaitOutcomes(outcomes, 1);
        assertEquals("该账号不存在或密码错误", outcomes.get(0));
        assertFalse(DataManager.getInstance().isLogin());

        presenter.login(LoginUser.LOGIN_TYPE_MOBILE_ACCOUNT, "13700000901", "secret9");
        awaitOutcomes(outcomes, 2);
        assertEquals("ok", outcomes.get(1));
        assertTrue(DataManager.getInstance().isLogin());
        assertEquals(user.token, LoginUser.loadFromLocal().getToken());
        // The recorded query of the login endpoint must not contain the plain password.
        assertFalse(ApiServer.start().queries.get("/acs-apis/api/app/ygzp/login").contains("secret9"));
        assertEquals("13700000901", LoginUser.get().getPhone());
    }

    /**
     * Up to 300 rounds of 50 ms looper time and a 10 ms real sleep, stopping once count outcomes
     * are in; the final equality also fails if more arrived than expected.
     */
    private static void awaitOutcomes(List<String> outcomes, int count) throws Exception {
        for (int i = 0; i < 300 && outcomes.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertEquals(count, outcomes.size());
    }
}
