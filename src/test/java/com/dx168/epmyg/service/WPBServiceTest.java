/*
 * Checks that WPB cash tickets land in DataManager's coupon list as one entry per channel, with
 * the summed count as the weight. It also checks that a later grant refreshes the list and emits
 * YGEvent.NOTICE. The user is added on the WPB server and granted tickets before logging in.
 * idleUntil, taken from TradeSession, waits for both StateManager flags, and tearDown logs the app
 * user out for the next test.
 */
package com.dx168.epmyg.service;

import static com.dx168.ygsocket.TradeSession.idleUntil;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.dx168.epmyg.R;
import com.dx168.epmyg.basic.DataManager;
import com.dx168.epmyg.basic.YGEvent;
import com.dx168.epmyg.bean.ZPTicketInfo;
import com.dx168.epmyg.utils.StateManager;
import com.dx168.framework.utils.EventEmitter;
import com.dx168.wpbsocket.WpbSession;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.ApiServer;
import standin.WpbServer;

@RunWith(RobolectricTestRunner.class)
public class WPBServiceTest {

    private static final String MOBILE = "13912345600";

    @After
    public void tearDown() {
        WpbSession.logOutAppUser();
    }

    /**
     * A logged-in WPB user's cash tickets are counted per channel into the coupon list, and a
     * ticket granted later refreshes the list and tells the screens.
     */
    @Test
    public void countsTheCouponsPerChannelAndRefreshesOnAGrant() throws Exception {
        ApiServer.start();
        WpbServer server = WpbServer.start();
        server.addUser(MOBILE, WpbSession.PASSWORD);
        // Two tickets on channel 1 and one on channel 3 give the entries 1:2 and 3:1.
        server.grantTickets(MOBILE, 1, 2);
        server.grantTickets(MOBILE, 3, 1);
        // The login by phone (the login screen starts the app; WPBService connects again, with the
        // user's phone number), then the WPB login on the password dialog's page.
        WpbSession.appUser(MOBILE);
        WpbSession.logInThroughTheDialog(Robolectric.buildActivity(Activity.class).setup().get(), MOBILE);

        // Logged in, the account login (0x1000) and the coupon list (0x8000) follow.
        idleUntil(() -> (StateManager.getInstance().getFlags() & (StateManager.FLAG_WPB_LOGINED | StateManager.FLAG_WPB_COUPON_LOADED)) == (StateManager.FLAG_WPB_LOGINED | StateManager.FLAG_WPB_COUPON_LOADED));
        assertEquals("1:2 3:1", counts());

        List<Object> notices = new ArrayList<>();
        // Registered after the first list has loaded, so only the grant below fills notices.
        EventEmitter.getDefault().register(this, YGEvent.NOTICE, (tag, data) -> notices.add(data));
        server.grantTickets(MOBILE, 1, 1);
        idleUntil(() -> !notices.isEmpty());
        // Unregistered before the assertion, so this test object hears no later events.
        EventEmitter.getDefault().unregister(this);
        assertEquals("1:3 3:1", counts());
    }

    /**
     * Joins the coupon list as channel:weight pairs separated by single spaces, in list order; an
     * empty list gives an empty string.
     */
    private static String counts() {
        StringBuilder counts = new StringBuilder();
        for (ZPTicketInfo info : DataManager.getInstance().getCouponList()) {
            counts.append(counts.length() == 0 ? "" : " ").append(info.getChannel()).append(':').append(info.getWeight());
        }
        return counts.toString();
    }
}
