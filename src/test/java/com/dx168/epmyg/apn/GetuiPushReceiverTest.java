/*
 * Exercises GetuiPushReceiver with pass-through broadcasts built by pushRaw, in two app states set
 * through the shadow ActivityManager. inBackground marks the process as cached, so a push should
 * post a system notification. inFront marks it as foreground with PushHost on top, so the same
 * push should show a popup notice instead. Each test pushes a message, then taps the
 * notification's content intent or clicks the popup, and checks which activity started and with
 * which extras. Shared fields tie the helpers together: host is the screen a notice click starts
 * from, and messageId numbers the pushes so acknowledgements can be matched. Notifications and
 * notices are cleared before and after each test, and also between the background and front halves
 * of a test.
 */
package com.dx168.epmyg.apn;

import static com.dx168.ygsocket.TradeSession.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dx168.epmyg.R;
import com.dx168.epmyg.YGApp;
import com.dx168.epmyg.activity.AppStart;
import com.dx168.epmyg.activity.MainActivity;
import com.dx168.epmyg.activity.MyAccountActivity;
import com.dx168.epmyg.activity.NoticeProxyActivity;
import com.dx168.epmyg.activity.QuoteDetailActivity;
import com.dx168.epmyg.activity.ShareWebViewActivity;
import com.dx168.epmyg.activity.TradePlanActivity;
import com.dx168.epmyg.basic.BaseActivity;
import com.dx168.epmyg.basic.DataManager;
import com.dx168.epmyg.basic.LoginUser;
import com.dx168.epmyg.basic.YGEvent;
import com.dx168.epmyg.bean.BuyModuleBean;
import com.dx168.epmyg.bean.NoticeFollow;
import com.dx168.epmyg.bean.NoticeHoldClose;
import com.dx168.epmyg.utils.YGUtil;
import com.dx168.epmyg.view.NoticeFollowView;
import com.dx168.epmyg.view.NoticeFollowView2023;
import com.dx168.epmyg.view.NoticeHoldCloseView;
import com.dx168.epmyg.view.NoticeView;
import com.dx168.epmyg.view.NoticeWarningView;
import com.dx168.framework.notice.NoticeManager;
import com.dx168.framework.utils.EventEmitter;
import com.dx168.ygsocket.TradeSession;
import com.igexin.sdk.PushManager;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.ApiServer;
import standin.MainPanelsApi;

/**
 * Pushes as the Getui SDK hands them to the app's receiver: a notification while the app is in
 * the background, the in-app notice while it is in front, and where a tap on either leads.
 */
@RunWith(RobolectricTestRunner.class)
public class GetuiPushReceiverTest {

    /** The app started, for the pushes that need its running services; closed after the test. */
    @Rule
    public final AppStart start = new AppStart();

    /**
     * The Robolectric application: it receives the broadcasts, and activities started by tapped
     * notifications are read from it.
     */
    private Application app;
    private ActivityManager activityManager;
    private NotificationManager notificationManager;
    /**
     * Set only by inFront, and null in tests that stay in the background; whoever set it last is
     * destroyed in tearDown.
     */
    private ActivityController<PushHost> host;
    /**
     * Incremented before each push, so message ids run msg-1, msg-2 and so on; it starts at 0 for
     * every test because JUnit makes a new instance per test.
     */
    private int messageId;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // NoticeManager is reached through getInstance, so notices left by earlier tests are
        // drained before this one starts.
        clearNotices();
    }

    @After
    public void tearDown() {
        if (host != null) {
            host.pause().stop().destroy();
        }
        clearNotices();
    }

    @Test
    public void theStartJoinsThePushSdkAndALoginBindsThisDevice() throws Exception {
        ApiServer server = ApiServer.start();
        inFront();
        // The SDK must have produced a client id, and the app must have stored the same one in
        // DataManager.
        String clientId = PushManager.getInstance().getClientid(app);
        assertNotNull(clientId);
        assertEquals(clientId, DataManager.getInstance().getGeTuiClientId());

        // A LoginUser carrying only a token; the server's push devices map is keyed by that token
        // and must receive this device's client id.
        LoginUser user = new LoginUser();
        user.setToken("token-push16");
        try {
            YGApp.getInstance().onLogin(user);
            idleUntil(() -> server.push.devices.containsKey("token-push16"));
            assertEquals(clientId, server.push.devices.get("token-push16"));
        } finally {
            // In finally, so the login is undone even if the wait times out.
            YGApp.getInstance().onLogout();
        }
    }

    @Test
    public void orderFilledNotifiesInTheBackgroundAndShowsTheFollowNoticeInFront() throws Exception {
        // dataType 2023 is the type whose notice is NoticeFollowView2023; position "0.2" must show
        // as "20%" on that notice.
        JSONObject filled = message("Order filled", "Teacher Wang bought silver", "dataType", 2023,
                "name", "Teacher Wang", "goodsname", "粤贵银", "openPrice", "3800", "direction", "1",
                "position", "0.2");

        inBackground();
        push(filled);
        // In the background the push only posts a notification, and tapping it starts MainActivity
        // with the parsed NoticeFollow under "notice".
        Intent tap = tap(notification("Order filled", "Teacher Wang bought silver"));
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("Teacher Wang", ((NoticeFollow) tap.getParcelableExtra("notice")).getTeacherName());

        clearNotices();
        inFront();
        push(filled);
        // In front, the same push posts no notification at all, only the popup.
        assertTrue(shadowOf(notificationManager).getAllNotifications().isEmpty());
        View notice = shownNotice();
        assertTrue(notice instanceof NoticeFollowView2023);
        assertEquals("Teacher Wang", text(notice, R.id.tv_teacher_name));
        assertEquals("粤贵银", text(notice, R.id.tv_product_name));
        assertEquals("3800", text(notice, R.id.tv_price));
        assertEquals("20%", text(notice, R.id.tv_position));
        // A tap opens the main screen on the buy tab of that product, going long.
        Intent opened = click(notice);
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        BuyModuleBean buy = opened.getParcelableExtra("jump_tradefragment");
        // The notice is expected to map the product name to the trade code PMEC.GDAG.
        assertEquals("PMEC.GDAG", buy.productType);
        assertEquals(0, buy.openType);
    }

    @Test
    public void tradePlanAndArticleOpenTheirPagesFromTheNotificationAndTheNotice() throws Exception {
        // Each row holds the message, the activity a tap must start, the "url" extra it must
        // carry, and the title the in-app notice shows. The plan row keeps the push title, while
        // the article row expects "文章" instead.
        Object[][] cases = {
                {message("New plan", "Silver plan for today", "dataType", 1004, "planId", 77),
                        TradePlanActivity.class, YGUtil.getTradePlanDetailURL("77"), "New plan"},
                {message("Morning news", "Silver opens higher", "dataType", 1011,
                        "jumpUrl", "http://127.0.0.1/article/5", "articleTitle", "Silver"),
                        ShareWebViewActivity.class, "http://127.0.0.1/article/5", "文章"},
        };
        // Per case, the notification is checked first and then the notice, so both surfaces are
        // checked for both message types.
        for (Object[] c : cases) {
            JSONObject message = (JSONObject) c[0];
            String title = message.getJSONObject("body").getString("title");
            String text = message.getJSONObject("body").getString("text");

            inBackground();
            push(message);
            Intent tap = tap(notification(title, text));
            assertEquals(((Class<?>) c[1]).getName(), tap.getComponent().getClassName());
            assertEquals(c[2], tap.getStringExtra("url"));

            clearNotices();
            inFront();
            push(message);
            View notice = shownNotice();
            assertTrue(notice instanceof NoticeView);
            assertEquals(c[3], text(notice, R.id.tv_title));
            assertEquals(text, text(notice, R.id.tv_message));
            Intent opened = click(notice);
            assertEquals(((Class<?>) c[1]).getName(), opened.getComponent().getClassName());
            assertEquals(c[2], opened.getStringExtra("url"));
            // Destroyed and nulled at the end of each case, so the next case's inFront builds a
            // fresh host and tearDown does not destroy this one again.
            host.pause().stop().destroy();
            host = null;
            clearNotices();
        }
    }

    @Test
    public void priceWarningOpensTheQuoteUnlessTheCategoryIsTraded() throws Exception {
        // Unlike the PMEC.GDAG warning at the end, this category must produce both a notification
        // and a notice.
        JSONObject warning = message("Price warning", "Gold T+D rose above 280", "dataType", 3032,
                "tradeCode", "SGE.AUTD", "sendTime", 1700000000000L);

        inBackground();
        push(warning);
        Intent tap = tap(notification("Price warning", "Gold T+D rose above 280"));
        assertEquals(QuoteDetailActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("SGE.AUTD", tap.getStringExtra("category_id"));

        clearNotices();
        inFront();
        push(warning);
        View notice = shownNotice();
        assertTrue(notice instanceof NoticeWarningView);
        // The warning notice shows the push text, not the push title, in tv_title.
        assertEquals("Gold T+D rose above 280", text(notice, R.id.tv_title));
        Intent opened = click(notice);
        assertEquals(QuoteDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("SGE.AUTD", opened.getStringExtra("category_id"));

        // A warning on a category the app trades is left out: no notification, no notice.
        clearNotices();
        inBackground();
        // Pushed in the background, a PMEC.GDAG warning must leave no notification, and after it
        // NoticeManager must hold no queued notice either.
        push(message("Price warning", "Silver rose", "dataType", 3032, "tradeCode", "PMEC.GDAG"));
        assertTrue(shadowOf(notificationManager).getAllNotifications().isEmpty());
        assertNull(NoticeManager.getInstance().getNotice());
    }

    /**
     * A plan's order of a JG product, while the app runs: the teacher's bid, fetched by its id, is
     * the follow notice, which opens the live room.
     */
    @Test
    public void aPlanOrderOfAJgProductShowsTheTeachersBid() throws Exception {
        // The bid is registered under "b-501" against the first plan, and the push names only that
        // id. The notice's teacher, product, price and position therefore all come from the
        // fetched bid: 5400 shows as "5400.00" and 30 as "30%".
        MainPanelsApi panels = ApiServer.start().mainPanels;
        panels.bids.put("b-501", new MainPanelsApi.Bid(panels.plans.get(0), "白银", 5400, 5300, 5600, 30));
        // Starts the main screen, as the AppStart rule's comment says some pushes need the app's
        // running services.
        start.first();
        inFront();
        push(message("Plan order", "Teacher Wang bought silver", "dataType", 1001, "exCode", "JG",
                "bidId", "b-501", "way", "0"));
        // The popup appears only after the bid has been fetched, so it is awaited rather than
        // checked straight after the push.
        idleUntil(() -> popup() != null);
        View notice = shownNotice();
        assertTrue(notice instanceof NoticeFollowView);
        assertEquals("Teacher Wang", text(notice, R.id.tv_teacher_name));
        // A "way" of "0" is expected to read 买入 on the notice.
        assertEquals("买入", text(notice, R.id.tv_do_more));
        assertEquals("白银", text(notice, R.id.tv_product_name));
        assertEquals("5400.00", text(notice, R.id.tv_price));
        assertEquals("30%", text(notice, R.id.tv_position));
    }

    @Test
    public void forcedCloseNotifiesAndItsNoticeOpensTheAccount() throws Exception {
        // a trade user's position, so that the account opens without asking for the trade login
        TradeSession.appLogin(1000);
        JSONObject forced = message("Forced close", "Your silver position was closed", "dataType", 1023);

        inBackground();
        push(forced);
        Intent tap = tap(notification("Forced close", "Your silver position was closed"));
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        // The notification carries the parsed NoticeHoldClose, whose message is the push text.
        NoticeHoldClose carried = tap.getParcelableExtra("notice");
        assertEquals("Your silver position was closed", carried.getMessage());

        clearNotices();
        inFront();
        push(forced);
        View notice = shownNotice();
        assertTrue(notice instanceof NoticeHoldCloseView);
        assertEquals("Forced close", text(notice, R.id.tv_title));
        Intent opened = click(notice);
        assertEquals(MyAccountActivity.class.getName(), opened.getComponent().getClassName());
        // The default passed is true, so this passes only if the extra was set to false.
        assertFalse(opened.getBooleanExtra("enterMoney", true));
    }

    @Test
    public void unknownOrUntypedPushesStillNotifyAndIncompleteOnesAreDropped() throws Exception {
        // In front too, an unknown type is a plain notification with nothing to open, and no notice.
        inFront();
        // 9999 is a type with no handling, so the notification has a null content intent and no
        // popup appears even though the app is in front.
        push(message("Holiday", "The market closes on Friday", "dataType", 9999));
        assertNull(notification("Holiday", "The market closes on Friday").contentIntent);
        assertNull(popup());

        // No dataType reads as 0, an unknown type; a missing title falls back to the platform's.
        clearNotices();
        push(new JSONObject().put("body", new JSONObject().put("text", "Welcome"))
                .put("extra", new JSONObject()));
        // Called only for its assertions: exactly one notification, with the fallback title and
        // the pushed text.
        notification("示例交易平台", "Welcome");

        // Without body or extra, or not JSON at all, a push is dropped; each one is acknowledged.
        clearNotices();
        // Has a body but no extra, so it must post nothing.
        push(new JSONObject().put("body", new JSONObject().put("title", "Lost").put("text", "no extra")));
        pushRaw("not json".getBytes(StandardCharsets.UTF_8));
        assertTrue(shadowOf(notificationManager).getAllNotifications().isEmpty());
        List<String> receipts = PushManager.getInstance().getReceipts();
        // Four pushes were made in this test, so the last receipt belongs to the raw "not json"
        // push and reads "task-16/msg-4/90001". A dropped push is still acknowledged.
        assertEquals("task-16/msg-" + messageId + "/90001", receipts.get(receipts.size() - 1));
    }

    @Test
    public void videoPushPlaysTheStreamThroughTheNoticeProxy() throws Exception {
        inBackground();
        push(message("Live now", "The evening show has started", "dataType", 1015,
                "rtmpPath", "rtmp://127.0.0.1/live/evening"));
        // A video push's notification goes to NoticeProxyActivity rather than straight to a
        // player.
        Intent tap = tap(notification("Live now", "The evening show has started"));
        assertEquals(NoticeProxyActivity.class.getName(), tap.getComponent().getClassName());

        // A one-element array, so the anonymous listener can write the stream path the test reads
        // afterwards.
        final String[] played = new String[1];
        Object listener = new Object();
        // Registered before the proxy is built, since the assertion right after setup expects
        // START_VIDEO to have fired by then.
        EventEmitter.getDefault().register(listener, YGEvent.START_VIDEO, new EventEmitter.OnEventListener() {
            @Override
            public void onEvent(EventEmitter.EventKey event, Object data) {
                played[0] = (String) data;
            }
        });
        try {
            ActivityController<NoticeProxyActivity> proxy = Robolectric.buildActivity(NoticeProxyActivity.class, tap).setup();
            assertEquals("rtmp://127.0.0.1/live/evening", played[0]);
            proxy.pause().stop().destroy();
        } finally {
            // Unregistered in finally, so later tests never call into this listener.
            EventEmitter.getDefault().unregister(listener);
        }
    }

    /**
     * The app's screen in front: a plain one of the test's own, so that no screen left open by
     * another test class counts as the one on top.
     */
    public static class PushHost extends BaseActivity {
    }

    /** A push message as the server sends it: body {title, text}, extra {key, value...}. */
    private static JSONObject message(String title, String text, Object... extra) throws JSONException {
        // Keys and values alternate in extra, and an odd count throws on the last key. For
        // example, ("planId", 77) gives extra {"planId":77}.
        JSONObject extraInfo = new JSONObject();
        for (int i = 0; i < extra.length; i += 2) {
            extraInfo.put((String) extra[i], extra[i + 1]);
        }
        return new JSONObject().put("body", new JSONObject().put("title", title).put("text", text))
                .put("extra", extraInfo);
    }

    private void push(JSONObject message) {
        pushRaw(message.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The broadcast the SDK sends for a pass-through message (action 10001). */
    private void pushRaw(byte[] payload) {
        // Each broadcast carries a fixed task id and a fresh message id. The main looper is idled
        // afterwards, so the receiver's posted work is done before the test checks anything.
        Bundle extras = new Bundle();
        extras.putInt("action", 10001);
        extras.putByteArray("payload", payload);
        extras.putString("taskid", "task-16");
        extras.putString("messageid", "msg-" + ++messageId);
        app.sendBroadcast(new Intent(app, GetuiPushReceiver.class).putExtras(extras));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void inBackground() {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = app.getPackageName();
        // Only the process importance changes; a host left by an earlier inFront stays alive.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(activityManager).setProcesses(Collections.singletonList(process));
    }

    /** The app in the foreground with a screen of its own on top. */
    private void inFront() {
        // Both the process importance and the top task are set. The top task names PushHost, which
        // is really built here, so a notice has a live screen to show on and click from.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = app.getPackageName();
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf(activityManager).setProcesses(Collections.singletonList(process));
        host = Robolectric.buildActivity(PushHost.class).setup();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, PushHost.class);
        shadowOf(activityManager).setTasks(Collections.singletonList(task));
    }

    /** The one notification posted, checked for its title and text. */
    private Notification notification(String title, String text) {
        // Exactly one notification must be posted. Its title and text go through String.valueOf,
        // so a missing value compares as "null" and fails.
        List<Notification> all = shadowOf(notificationManager).getAllNotifications();
        assertEquals(1, all.size());
        Notification notification = all.get(0);
        assertEquals(title, String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals(text, String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)));
        return notification;
    }

    /** Taps the notification: what it starts. */
    private Intent tap(Notification notification) throws PendingIntent.CanceledException {
        // Sending the PendingIntent starts its activity from the application, so the started
        // intent is read from the application's shadow.
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    private static PopupWindow popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Only a popup that is still showing counts; a dismissed latest popup reads as none.
        return popup != null && popup.isShowing() ? popup : null;
    }

    private static View shownNotice() {
        PopupWindow popup = popup();
        assertNotNull(popup);
        return popup.getContentView();
    }

    /** Taps the notice: what it starts. */
    private Intent click(View notice) {
        notice.findViewById(R.id.fl_notice_container).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The notice starts its activity through the host, so inFront must have been called before
        // this.
        return shadowOf(host.get()).getNextStartedActivity();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** No notification and no in-app notice left from before. */
    private void clearNotices() {
        // Cancels posted notifications, closes the shown notice, then removes queued notices until
        // none is left.
        notificationManager.cancelAll();
        NoticeManager.getInstance().closeTopNotice();
        while (NoticeManager.getInstance().getNotice() != null) {
            NoticeManager.getInstance().remove();
        }
    }
}
