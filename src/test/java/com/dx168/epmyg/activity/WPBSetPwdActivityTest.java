/*
 * Checks that a phone-logged-in user whom WpbServer does not know can register for WPB from the
 * main screen's WPB button. The AppStart rule supplies the main screen. The test waits until the
 * phone is connected to the WPB server and the button is shown, then clicks it and opens the
 * resulting screen. It then asks that screen's page for the register URL over the bridge and
 * submits the password there. Success means three things: the screen finishes, the server now
 * holds the user, and LoginUser reports WPB registration.
 */
package com.dx168.epmyg.activity;

import static com.dx168.ygsocket.TradeSession.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dx168.epmyg.R;
import com.dx168.epmyg.basic.LoginUser;
import com.dx168.framework.jsbridge.BridgeWebView;
import com.dx168.wpbsocket.WpbSession;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ApiServer;
import standin.WpbServer;

/**
 * Run by the build in a process of its own (pom.xml), as the app keeps its WPB state for the
 * process.
 */
@RunWith(RobolectricTestRunner.class)
public class WPBSetPwdActivityTest {

    @Rule
    public final AppStart app = new AppStart();

    private static final String MOBILE = "13912345902";

    /**
     * A user the WPB server does not know taps the WPB button after a phone login: the register
     * screen's page asks for the register url, the user registers there, and the screen closes.
     */
    @Test
    public void aNewUserRegistersFromTheWpbButton() throws Exception {
        WpbServer server = WpbServer.start();
        // The phone exists only on ApiServer's account side, and the WPB server has no user for it
        // until the registration below.
        ApiServer.start().account.addUser(MOBILE, LoginScreen.PASSWORD);
        MainActivity main = app.first();
        LoginScreen.phoneLogin(MOBILE, LoginUser.USER_TYPE_ALREADY_OPEN_ACCOUNT);
        View button = main.findViewById(R.id.ib_exp);
        // Both conditions must hold before the click: the server-side connection for this phone
        // and a visible button.
        idleUntil(() -> server.connected(MOBILE) && button.getVisibility() == View.VISIBLE);

        Intent intent = AppStart.click(main.getWindow().getDecorView(), R.id.ib_exp);
        assertEquals(WPBSetPwdActivity.class.getName(), intent.getComponent().getClassName());
        Activity screen = app.open(intent);
        BridgeWebView page = (BridgeWebView) screen.findViewById(R.id.webView);
        // "cb1" is the callback id, and BridgePage.answer reads the reply the page sends back
        // under that same id.
        BridgePage.send(page, "ytx:wpbRegisterUrl", "", "cb1");
        WpbSession.submit(BridgePage.answer(page, "cb1").getString("registerUrl"), WpbSession.PASSWORD);

        // The screen finishing is the signal that registration went through, and only then are the
        // server and LoginUser checked.
        idleUntil(screen::isFinishing);
        assertNotNull(server.user(MOBILE));
        assertEquals(true, LoginUser.get().isRegisterWpb());
    }
}
