/*
 * Tests the "more" screen reached from the trade hub: the market status screen that the heartbeat
 * service updates, and logout. setUp resets the gateway, logs in to the hub and builds the more
 * screen from the intent its button starts, and tearDown closes leftover dialogs.
 */
package com.midalin.trade.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.midalin.core.model.cache.AppCache;
import com.midalin.trade.R;
import com.midalin.trade.service.V3HeartService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import standin.V3Gateway;

@RunWith(RobolectricTestRunner.class)
public class V3MoreActivityTest {

    private V3Gateway gateway;
    private V3TradeActivity hub;
    private V3MoreActivity more;

    @Before
    public void setUp() throws Exception {
        gateway = V3Module.reset();
        hub = V3Module.openHub(gateway).get();
        hub.findViewById(R.id.more_button).performClick();
        Intent intent = shadowOf(hub).getNextStartedActivity();
        more = Robolectric.buildActivity(V3MoreActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        V3Module.dismissDialogs();
    }

    @Test
    public void theMarketStatusAndClockFollowTheHeartbeat() {
        more.findViewById(R.id.status_layout).performClick();
        Intent intent = shadowOf(more).getNextStartedActivity();
        V3NowStatusActivity status = Robolectric.buildActivity(V3NowStatusActivity.class, intent).setup().get();
        // The status screen is reachable through a static getInstance, and the test checks that it
        // returns the screen just built.
        assertEquals(status, V3NowStatusActivity.getInstance());

        // The service is created directly, and the status text is awaited until a heartbeat reply
        // sets it. destroy sits in finally so the service stops even when the wait times out.
        ServiceController<V3HeartService> heart = Robolectric.buildService(V3HeartService.class).create();
        try {
            V3Module.await(() -> "交易中".equals(status.tv(R.id.status_text).getText().toString()));
            assertFalse(status.tv(R.id.time_text).getText().toString().isEmpty());
            assertTrue(gateway.received.contains("heartbeat"));
        } finally {
            heart.destroy();
        }
        status.findViewById(R.id.back_btn).performClick();
        assertTrue(status.isFinishing());
    }

    @Test
    public void loggingOutClosesTheModule() {
        more.findViewById(R.id.login_out_layout).performClick();
        // The left button confirms; both the more screen and the hub below it must finish.
        more.mDialog.findViewById(R.id.btn_left).performClick();
        V3Module.await(() -> more.isFinishing() && hub.isFinishing());

        // The logoff request can reach the gateway after the screens close, so it is awaited on
        // its own; logout also leaves the quote cache not successful and mDialog cleared.
        V3Module.await(() -> gateway.received.contains("logoff"));
        assertFalse(AppCache.getInstance().getQuoteCache().isSuccess());
        assertEquals(null, more.mDialog);
    }
}
