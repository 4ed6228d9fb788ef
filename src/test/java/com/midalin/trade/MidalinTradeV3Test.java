/*
 * Drives MidalinTradeV3.startTrade from a bare host activity under Robolectric and checks which
 * screen it opens, against the V3Gateway that ApiServer.start() returns. setUp resets the shared
 * state every test relies on: the gateway is up with an empty request log, the cached server info
 * is a fresh BranchResponse, and the quote cache reports no session. With that state startTrade
 * must fetch the environment links first, unless a test seeds a V3 branch and a successful
 * session. Replies are produced on the gateway's own thread, so each test idles the main looper in
 * a polling loop before it asserts.
 */
package com.midalin.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.midalin.core.model.cache.AppCache;
import com.midalin.core.model.http.BranchInfo;
import com.midalin.core.model.http.BranchResponse;
import com.midalin.core.utils.AppConfig;
import com.midalin.trade.activity.V3LoginActivity;
import com.midalin.trade.activity.V3TradeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;

import standin.ApiServer;
import standin.V3Gateway;

@RunWith(RobolectricTestRunner.class)
public class MidalinTradeV3Test {

    private V3Gateway gateway;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        // The same gateway object comes back on every start, so its down flag and received log are
        // reset right after; otherwise one test's outage or requests would leak into the next.
        gateway = ApiServer.start().v3;
        gateway.setDown(false);
        gateway.received.clear();
        // A fresh BranchResponse has no V3 branch and the session flag is false, and startTrade
        // treats that pair as "not logged in"; this is what sends the first test down the fetch
        // path.
        AppCache.getInstance().setServerInfo(new BranchResponse());
        AppCache.getInstance().getQuoteCache().setSuccess(false);
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Runs the main looper until the host starts a screen (the gateway answers on its own thread). */
    private Intent awaitStarted() throws InterruptedException {
        // Tries at most 500 times with 10 ms sleeps, about five seconds, before failing. Each pass
        // idles the looper first, so callbacks the gateway thread posted to the main thread run
        // before the check.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity consumes the intent it returns, so each started screen is
            // seen once and a later call yields the next one.
            Intent started = shadowOf(host).getNextStartedActivity();
            if (started != null) {
                return started;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no screen started");
    }

    @Test
    public void startTradeFetchesTheEnvironmentsAndOpensTheLogin() throws Exception {
        MidalinTradeV3.startTrade(host);

        Intent started = awaitStarted();
        assertEquals(V3LoginActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(0, started.getIntExtra("loginType", -1));
        assertTrue(V3TradeActivity.isShowLogin);
        // The log holds exactly one entry, which shows the environment fetch ran once and nothing
        // else reached the gateway before the login opened.
        assertEquals(Collections.singletonList("get_environmental_link"), gateway.received);
        // The fetched configuration is stored in AppCache under the "V3" key, with account groups
        // keyed "1" and "2"; these are the same environment ids that the account manager's saved
        // entries use.
        BranchInfo v3 = AppCache.getInstance().getServerInfo().getConfigMap().get("V3");
        assertEquals("实盘交易", v3.getAccountGroups().get("1").getName());
        assertEquals("模拟交易", v3.getAccountGroups().get("2").getName());
        // AppConfig.appId and AppConfig.account are static fields that startTrade fills from the
        // fetched configuration, so these checks pin the values the gateway serves.
        assertEquals("103", AppConfig.appId);
        assertEquals("VC", AppConfig.account);
    }

    @Test
    public void aLoggedInSessionOpensTheTradeScreenWithoutAsking() throws Exception {
        // A cached branch whose version id is "V3", together with session success, counts as an
        // existing login: startTrade opens V3TradeActivity at once, and the empty request log at
        // the end proves no fetch was made.
        BranchInfo v3 = new BranchInfo();
        v3.setVersionId("V3");
        AppCache.getInstance().getServerInfo().setBranches(Collections.singletonList(v3));
        AppCache.getInstance().getQuoteCache().setSuccess(true);

        MidalinTradeV3.startTrade(host);

        assertEquals(V3TradeActivity.class.getName(), awaitStarted().getComponent().getClassName());
        assertTrue(V3TradeActivity.isLogin);
        assertTrue(gateway.received.isEmpty());
    }

    @Test
    public void aFailingGatewayOffersRetry() throws Exception {
        gateway.setDown(true);
        MidalinTradeV3.startTrade(host);
        AlertDialog dialog = null;
        // Polls the same way as awaitStarted, but it matches the latest dialog by its exact
        // message text. That way only the init-failure dialog ends the wait, and any other dialog
        // shown earlier is ignored.
        for (int i = 0; i < 500 && dialog == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
            if (latest != null && "交易模块初始化失败，请重试！".equals(String.valueOf(shadowOf(latest).getMessage()))) {
                dialog = latest;
            }
            Thread.sleep(10);
        }
        // The loop leaves dialog null after 500 passes without a match, and this assertion turns
        // that into a failure.
        assertNotNull(dialog);

        // The gateway comes back up before the positive button is tapped, so the retried fetch
        // succeeds and leads on to the login screen.
        gateway.setDown(false);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(V3LoginActivity.class.getName(), awaitStarted().getComponent().getClassName());
    }
}
