/*
 * Runs V3LoginActivity through V3Module's helpers against a V3Gateway that V3Module.reset returns
 * fresh for each test, and checks the screen, alerts and the ordered list of requests the gateway
 * received. A good login must make four requests, cache the session, save the account per
 * environment, start the heart service and the trade screen, and finish. Form errors must show an
 * alert without any request, and gateway refusals must show their answer and start nothing.
 * Picking the second environment must set its id and fetch one more captcha.
 */
package com.midalin.trade.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;

import com.midalin.core.model.cache.AppCache;
import com.midalin.core.model.http.ResponseData;
import com.midalin.core.utils.AppConfig;
import com.midalin.trade.R;
import com.midalin.trade.service.V3HeartService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import standin.V3Gateway;

@RunWith(RobolectricTestRunner.class)
public class V3LoginActivityTest {

    private V3Gateway gateway;

    @Before
    public void setUp() throws Exception {
        // A fresh gateway has an empty received list, so the lists asserted below hold only this
        // test's requests.
        gateway = V3Module.reset();
    }

    /**
     * Reads the message of the alert dialog shown last as text; String.valueOf turns a null
     * message into the text null.
     */
    private static String lastMessage() {
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void logsInWithTheCaptchaAndOpensTheTradeHub() {
        V3LoginActivity login = V3Module.openLogin().get();
        assertEquals(View.VISIBLE, login.authcode_img.getVisibility());

        // lastCaptcha is the code the gateway last issued, so this submit passes the captcha
        // check.
        V3Module.submit(login, V3Module.ACCOUNT, V3Module.PASSWORD, gateway.lastCaptcha);
        Intent hub = V3Module.started(login);

        assertEquals(V3TradeActivity.class.getName(), hub.getComponent().getClassName());
        assertEquals(Arrays.asList("get_environmental_link", "captcha", "get_trade_module_access", "new_logon3"),
                gateway.received);
        ResponseData session = AppCache.getInstance().getQuoteCache();
        assertTrue(session.isSuccess());
        assertEquals("1", session.getUrl());
        assertEquals(V3Module.ACCOUNT, session.getToken());
        assertTrue(AppConfig.sessionId.endsWith("/ospinterface/1/trade"));
        SharedPreferences spf = RuntimeEnvironment.getApplication().getSharedPreferences("v3_midalin", 0);
        // The saved value is the environment id, a comma, the account and a trailing ampersand.
        assertEquals("1," + V3Module.ACCOUNT + "&", spf.getString("account_tradeEnvironment", ""));
        assertEquals(V3HeartService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void aRotationRebuildsTheScreenInTheSameProcess() {
        ActivityController<V3LoginActivity> login = V3Module.openLogin();
        // recreate destroys and rebuilds the activity as a rotation does; the rebuilt screen must
        // stay open.
        login.recreate();
        assertFalse(login.get().isFinishing());
    }

    @Test
    public void refusesWhatTheFormAndTheGatewayRefuse() {
        V3LoginActivity login = V3Module.openLogin().get();
        V3Module.submit(login, "", V3Module.PASSWORD, "1234");
        assertEquals("请输入交易账号！", lastMessage());
        // This account has 14 digits, so it is refused for its length.
        V3Module.submit(login, "10000000000000", V3Module.PASSWORD, "1234");
        assertEquals("请输入15位交易账号！", lastMessage());
        V3Module.submit(login, V3Module.ACCOUNT, "", "1234");
        assertEquals("请输入密码！", lastMessage());
        V3Module.submit(login, V3Module.ACCOUNT, V3Module.PASSWORD, "");
        assertEquals("请输入验证码！", lastMessage());
        // Only the two requests made when the screen opened were sent, so none of the refused
        // forms reached the gateway.
        assertEquals(Arrays.asList("get_environmental_link", "captcha"), gateway.received);

        // A wrong captcha is refused by the gateway, and a new captcha replaces it.
        String captcha = gateway.lastCaptcha;
        // Sending 0000 unless that is the issued code, and 1111 if it is, always gives a wrong
        // captcha.
        V3Module.submit(login, V3Module.ACCOUNT, V3Module.PASSWORD, captcha.equals("0000") ? "1111" : "0000");
        // Five requests: the two from opening, two from the refused attempt and the new captcha at
        // index 4; getCode must also be false again.
        V3Module.await(() -> gateway.received.size() == 5 && !login.getCode);
        assertEquals("验证码错误", lastMessage());
        assertEquals("", login.authcode_edit.getText().toString());
        assertEquals("captcha", gateway.received.get(4));

        // An account without the trade module gets the gateway's answer and no logon.
        gateway.accounts.get(V3Module.ACCOUNT).moduleAccess = false;
        V3Module.submit(login, V3Module.ACCOUNT, V3Module.PASSWORD, gateway.lastCaptcha);
        V3Module.await(() -> login.mDialog != null);
        assertEquals("get_trade_module_access", gateway.received.get(gateway.received.size() - 1));
        // The left button must close the dialog and set mDialog back to null, and no activity may
        // have been started.
        login.mDialog.findViewById(R.id.btn_left).performClick();
        assertEquals(null, login.mDialog);
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void pickingAnotherEnvironmentLoadsItsCaptcha() {
        V3LoginActivity login = V3Module.openLogin().get();
        assertEquals("实盘交易", login.btn(R.id.environment_text).getText().toString());

        login.findViewById(R.id.environment_text).performClick();
        // The environments are shown in a popup window, so its list is found in the content of the
        // latest popup.
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.listview);
        // Position 1 picks the second environment.
        list.performItemClick(null, 1, 1);
        V3Module.await(() -> !login.getCode);

        // The second entry has the id 2, and the only new request is one more captcha.
        assertEquals("2", login.environmentId);
        assertEquals("模拟交易", login.btn(R.id.environment_text).getText().toString());
        assertEquals(Arrays.asList("get_environmental_link", "captcha", "captcha"), gateway.received);
    }
}
