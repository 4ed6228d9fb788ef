/*
 * Checks WPB registration from a bridge web page. A phone user with a trade account opens
 * BridgeWebViewActivity, and the app's services connect to WpbServer. The page then asks over the
 * bridge for a register url, and fetching that url with a password registers the user there. The
 * test waits until LoginUser reports the registration. tearDown disconnects the WPB socket and
 * logs out, so no connection or user outlives the test.
 */
package com.dx168.epmyg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dx168.epmyg.R;
import com.dx168.epmyg.basic.LoginUser;
import com.dx168.framework.jsbridge.BridgeWebView;
import com.dx168.wpbsocket.WPBFacade;

import java.io.InputStream;
import java.net.URL;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ApiServer;
import standin.WpbServer;

@RunWith(RobolectricTestRunner.class)
public class BridgeWebViewActivityTest {

    /**
     * One fixed number ties together the account API user, the WPB connection and the WpbServer
     * lookup at the end.
     */
    private static final String MOBILE = "13912345700";

    @After
    public void tearDown() {
        WPBFacade.getInstance().disconnect();
        LoginScreen.logOut();
    }

    /**
     * The bridge page asks for the WPB register url (ytx:wpbRegisterUrl) and gets it from the WPB
     * server; once the user registers there, the app's user is marked registered.
     */
    @Test
    public void registersForWpbThroughTheBridgePage() throws Exception {
        WpbServer server = WpbServer.start();
        // logged in by phone, a user whose trade account the acs knows
        ApiServer.start().account.addUser(MOBILE, "phone700").tradeAccount = "8800123";
        LoginScreen.phoneLogin(MOBILE, LoginUser.USER_TYPE_ALREADY_OPEN_ACCOUNT);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BridgeWebViewActivity.class)
                .putExtra("title", "开户").putExtra("url", "http://127.0.0.1/open");
        BridgeWebViewActivity screen = Robolectric.buildActivity(BridgeWebViewActivity.class, intent).setup().get();
        BridgeWebView page = (BridgeWebView) screen.findViewById(R.id.webView);
        // The screen started the app's services; WPBService connects with the user's phone number.
        idleUntil(() -> WPBFacade.getInstance().isConnected());

        // The page calls the handler through its bridge object and is answered with a script.
        BridgePage.send(page, "ytx:wpbRegisterUrl", "", "cb1");
        // The answer must carry status code 200 and a registerUrl.
        JSONObject answer = BridgePage.answer(page, "cb1");
        assertEquals(200, answer.getInt("statusCode"));

        // Opening the url with the password appended completes the registration on WpbServer;
        // reading a single byte is enough to send the request and wait for its response.
        try (InputStream in = new URL(answer.getString("registerUrl") + "&password=wpb654321").openStream()) {
            in.read();
        }
        // The app learns of the registration asynchronously, so the looper runs until LoginUser's
        // flag turns true.
        idleUntil(() -> LoginUser.get().isRegisterWpb());
        assertNotNull(server.user(MOBILE));
    }

    /** Runs the main looper until the condition holds, while replies arrive from the servers. */
    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Unlike BridgePage.idleUntil, idle runs only tasks already due and does not advance the
        // clock. The 1000 rounds with 10 ms sleeps allow roughly ten seconds of real time.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }
}
