/*
 * Drives the trade plan screens under Robolectric, with ApiServer serving the pages and a phone
 * login supplying the user. Each screen's BridgeWebView is polled through BridgePage until it has
 * loaded the expected URL. The list page sends a navigate message that starts a second
 * TradePlanActivity for one plan, and that screen's title-bar button starts MyTradePlanActivity.
 * Every started intent is built into a real activity before its page is checked, and tearDown logs
 * out after every test, pass or fail.
 */
package com.dx168.epmyg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dx168.epmyg.R;
import com.dx168.epmyg.basic.LoginUser;
import com.dx168.framework.jsbridge.BridgeWebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class TradePlanActivityTest {

    @After
    public void tearDown() {
        LoginScreen.logOut();
    }

    /**
     * The trade plan page comes from the site the server setting names; a plan the page lists
     * (navigate 107 with its id) opens on a page of its own, whose 我的计划 opens the user's plans.
     */
    @Test
    public void aListedPlanOpensItsPageAndMyPlansOpensTheUsersOwn() throws Exception {
        // Started first so that the plan list the page shows, and the plan id read below, come
        // from this server.
        ApiServer server = ApiServer.start();
        LoginScreen.phoneLogin("13600000501", LoginUser.USER_TYPE_ALREADY_OPEN_ACCOUNT);
        TradePlanActivity plans = open(new Intent(RuntimeEnvironment.getApplication(), TradePlanActivity.class));
        BridgeWebView page = (BridgeWebView) plans.findViewById(R.id.webView);
        BridgePage.idleUntil(() -> BridgePage.last(page).endsWith("/tradePlan.html"));
        // Beyond the path, the page must come from the loopback host on whatever port the server
        // took.
        assertTrue(BridgePage.last(page).startsWith("http://127.0.0.1:"));

        // The id of the server's first plan goes into the navigate payload as a string in detail,
        // and the opened page's URL must end with it. For example, planId 77 sends
        // {"type":107,"detail":"77"} and waits for ".../tradePlan.html?planId=77".
        long planId = server.mainPanels.plans.get(0).planId;
        BridgePage.send(page, "ytx:navigate", "{\"type\":107,\"detail\":\"" + planId + "\"}", "");
        // getNextStartedActivity consumes the intent the navigate message started, and open builds
        // it into a second TradePlanActivity.
        TradePlanActivity plan = open(shadowOf(plans).getNextStartedActivity());
        BridgeWebView planPage = (BridgeWebView) plan.findViewById(R.id.webView);
        BridgePage.idleUntil(() -> BridgePage.last(planPage).endsWith("/tradePlan.html?planId=" + planId));

        plan.findViewById(R.id.tv_title_right).performClick();
        // The click's work is posted to the main looper, so the looper is idled before the started
        // intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent mine = shadowOf(plan).getNextStartedActivity();
        assertEquals(MyTradePlanActivity.class.getName(), mine.getComponent().getClassName());
        // Built directly rather than through open, which only builds TradePlanActivity.
        MyTradePlanActivity myPlans = Robolectric.buildActivity(MyTradePlanActivity.class, mine).setup().get();
        BridgeWebView myPage = (BridgeWebView) myPlans.findViewById(R.id.webView);
        BridgePage.idleUntil(() -> BridgePage.last(myPage).endsWith("/tradePlan.html?myplan=true"));
    }

    private static TradePlanActivity open(Intent intent) {
        return Robolectric.buildActivity(TradePlanActivity.class, intent).setup().get();
    }
}
