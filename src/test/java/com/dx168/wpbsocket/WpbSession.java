/*
 * Shared setup and waiting for the WPB tests. start configures WPBFacade once per process and
 * returns the running WpbServer. connect then makes a fresh phone number, adds it as a user if
 * asked, and waits for the handshake; logIn and login finish the web login. Requests and
 * notifications all run under the session object as their group, so close can drop them at once,
 * and every wait idles the main looper until a Reply is done. Static helpers also drive the app's
 * own screens for tests that log in through LoginScreen and the password dialog.
 */
package com.dx168.wpbsocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import com.dx168.epmyg.R;
import com.dx168.epmyg.activity.LoginScreen;
import com.dx168.epmyg.basic.LoginUser;
import com.dx168.epmyg.bean.Order;
import com.dx168.epmyg.bean.ResultListBean;
import com.dx168.epmyg.service.WPBService;
import com.dx168.epmyg.utils.StateManager;
import com.dx168.epmyg.view.dialog.WPBPwdInputDialog;
import com.dx168.framework.utils.EventEmitter;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import standin.AccountApi;
import standin.WpbServer;

/**
 * Test helper: the WPB stand-in, WPBFacade set up as WPBService.init sets it up, a user of its
 * own connected (and logged in on the login page), and replies awaited on the main looper.
 */
public final class WpbSession {
    public static final String PASSWORD = "wpb123456";
    /** The stand-in's silver price between tests. */
    public static final String SILVER_PRICE = "3.500";

    /**
     * Source of fresh phone numbers, unique for the whole process; for example the counter value
     * 13900001 gives the number 11390000100.
     */
    private static final AtomicInteger MOBILES = new AtomicInteger(13900000);
    private static boolean initialized;

    public final WpbServer server;
    public final String mobile;
    /** The handshake's reply. */
    final Reply<JSONObject> handshake = new Reply<JSONObject>() {};

    private WpbSession(WpbServer server, String mobile) {
        this.server = server;
        this.mobile = mobile;
    }

    /**
     * A new WPB user, connected and logged in.
     */
    public static WpbSession login() throws Exception {
        WpbSession session = connect(true);
        session.logIn();
        return session;
    }

    /**
     * Asks for the login page as WPBPwdInputDialog does, submits the password there and waits for
     * the LOGIN push.
     */
    void logIn() throws Exception {
        // The handler goes in before the submit, so a quick LOGIN push is not lost.
        Reply<Object> login = notified(WPBCmd.LOGIN);
        assertEquals(200, submit(loginPage(), PASSWORD).getInt("code"));
        assertEquals(200, await(login).code);
    }

    String loginPage() throws Exception {
        Reply<JSONObject> page = request(WPBCmd.LOGIN_FOR_ZP, params("mobile", mobile, "ck", "99", "id", "551",
                "deviceId", "device"), new Reply<JSONObject>() {});
        assertEquals(200, page.code);
        return page.data.getString("url");
    }

    /**
     * A new phone number connected; with a WPB user when registered.
     */
    static WpbSession connect(boolean registered) throws Exception {
        WpbServer server = start();
        String mobile = "1" + MOBILES.incrementAndGet() + "00";
        if (registered) {
            server.addUser(mobile, PASSWORD);
        }
        WpbSession session = new WpbSession(server, mobile);
        // The handshake reply serves as the connect handler and keeps the code and data that tests
        // read later.
        WPBFacade.getInstance().connect(mobile, session.handshake);
        await(session.handshake);
        // The first packet heard must be the WEBSOCKET command, which shows the handler caught the
        // handshake and not some other reply.
        assertEquals(WPBCmd.WEBSOCKET, session.handshake.command);
        return session;
    }

    /**
     * Starts the stand-in and gives WPBFacade the configuration WPBService.init gives it.
     */
    static WpbServer start() throws Exception {
        WpbServer server = WpbServer.start();
        // The facade is a process singleton, so only the first call initialises it; the server
        // start runs every time.
        if (!initialized) {
            WPBConfig config = new WPBConfig(false);
            config.setChannel("test");
            config.setClientType(10008);
            config.setConnectKey("YOUR_WPB_CONNECT_KEY");
            config.setClientVersion("com.dx168.epmyg:test");
            WPBFacade.getInstance().init(RuntimeEnvironment.getApplication(), config);
            initialized = true;
        }
        return server;
    }

    <R extends Reply<?>> R request(WPBCmd cmd, JSONObject params, R reply) throws InterruptedException {
        // The session is the group here, which close later passes to unregisterNotify.
        WPBFacade.getInstance().request(this, cmd, params, reply);
        return await(reply);
    }

    /**
     * A handler registered, in this session's group, for the command's packets.
     */
    <R extends Reply<?>> R notified(WPBCmd cmd, R reply) {
        // Only registers; the caller triggers the push afterwards and then awaits the reply.
        WPBFacade.getInstance().registerNotify(this, cmd, reply);
        return reply;
    }

    Reply<Object> notified(WPBCmd cmd) {
        return notified(cmd, new Reply<Object>() {});
    }

    /**
     * A buy paid with cash tickets, as WPBHelper.buyByTicket sends it.
     */
    Reply<JSONObject> buy(boolean isLong, int tickets) throws Exception {
        // type is 2 for a long and 1 for a short; the ticket count goes into both sl and juanno.
        return request(WPBCmd.BUY_WITH_TICKET, params("productId", "10", "type", isLong ? "2" : "1",
                "sl", String.valueOf(tickets), "isJuan", "1", "juanno", String.valueOf(tickets), "couponId", "2",
                "toplimit", "0", "bottomlimit", "0"), new Reply<JSONObject>() {});
    }

    List<Order> orders() throws Exception {
        return request(WPBCmd.ORDER_LIST, null, new Reply<ResultListBean<Order>>() {}).data.getResult();
    }

    /**
     * Earns money as a coupon does: one ticket bought long at the stand-in's price, closed once
     * the price has risen to this.
     */
    void earn(String risenPrice) throws Exception {
        server.grantTickets(mobile, 1, 1);
        // Buys at the server's current price and then raises it, so closing the order earns the
        // difference.
        assertEquals(200, buy(true, 1).code);
        server.setSilverPrice(risenPrice);
        Order order = orders().get(0);
        assertEquals(200, request(WPBCmd.CLOSE_ORDER, params("orderId", String.valueOf(order.getOrderId())),
                new Reply<JSONObject>() {}).code);
    }

    /**
     * Drops this session's requests and registrations, closes the socket and puts the price back.
     */
    public void close() {
        WPBFacade.getInstance().unregisterNotify(this);
        WPBFacade.getInstance().disconnect();
        // Putting the price back lets the next test buy at SILVER_PRICE, as its price checks
        // expect.
        server.setSilverPrice(SILVER_PRICE);
    }

    /**
     * Drops the registrations of WPBService's earlier starts before this test's start sets it
     * going again (every test's app start does; the app does it once per process).
     */
    public static void forgetEarlierStarts() {
        WPBFacade.getInstance().unregisterNotify(WPBService.getInstance());
        EventEmitter.getDefault().unregister(WPBService.getInstance());
    }

    /**
     * The app's user with this phone number (an opened account), logged in by phone through the
     * login screen: the app's start, where WPBService connects as a visitor, then its connect as
     * this user.
     */
    public static AccountApi.User appUser(String mobile) throws Exception {
        forgetEarlierStarts();
        return LoginScreen.phoneLogin(mobile, LoginUser.USER_TYPE_ALREADY_OPEN_ACCOUNT);
    }

    /**
     * The app's user of this phone, once the app has connected as it, logs in to WPB as the
     * password dialog asks it to: the login page, submitted in its WebView, then the LOGIN push
     * (0x1000).
     */
    public static void logInThroughTheDialog(Activity host, String mobile) throws Exception {
        WpbServer server = WpbServer.start();
        // Both sides must report the connection before the dialog is built, because the dialog
        // asks the socket for its page.
        idleUntil(() -> server.connected(mobile) && WPBFacade.getInstance().isConnected());
        WebView page = (WebView) new WPBPwdInputDialog(host).findViewById(R.id.webView);
        // The dialog loads its login URL later on the looper; the shadow WebView only records that
        // URL, so the test submits the form itself.
        idleUntil(() -> shadowOf(page).getLastLoadedUrl() != null);
        submit(shadowOf(page).getLastLoadedUrl(), PASSWORD);
        // The WPB login counts as done once StateManager sets the WPB logged-in flag bit.
        idleUntil(() -> (StateManager.getInstance().getFlags() & StateManager.FLAG_WPB_LOGINED) != 0);
    }

    /**
     * Disconnects and logs the app's user out again.
     */
    public static void logOutAppUser() {
        WPBFacade.getInstance().disconnect();
        LoginScreen.logOut();
    }

    /**
     * Submits the form of a page the socket handed out, as the user does in its WebView.
     */
    public static JSONObject submit(String url, String password) throws Exception {
        // The password is appended as one more query parameter, so the handed-out URL must already
        // carry a query string.
        try (InputStream in = new URL(url + "&password=" + password).openStream()) {
            // The \A delimiter makes next() return the whole response body as one token.
            return new JSONObject(new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next());
        }
    }

    /**
     * Keys and values alternate; an odd count fails with ArrayIndexOutOfBoundsException on the
     * missing value, and a non-String key fails with ClassCastException.
     */
    static JSONObject params(Object... keysAndValues) throws JSONException {
        JSONObject params = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return params;
    }

    /**
     * Waits (running the main looper) until the handler finished or heard a push.
     */
    static <R extends Reply<?>> R await(R reply) throws InterruptedException {
        idleUntil(() -> reply.done);
        return reply;
    }

    /** Runs the main looper until the condition holds, while packets arrive from the socket. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Each round idles the looper, checks the condition and sleeps 10 ms; after 2000 rounds
        // the test fails with "timed out".
        for (int i = 0; i < 2000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    /**
     * A WPB handler that keeps what it was called with: done on a reply, a push, a failure or a
     * finish without either.
     */
    abstract static class Reply<T> extends WPBResponseHandler<T> {
        /**
         * Volatile, so that a value set on another thread is seen by the polling in idleUntil.
         */
        volatile boolean done;
        WPBCmd command;
        int code;
        String msg;
        T data;
        Throwable error;
        /**
         * Set by onStart; it lets a test tell that a held request started even though it never got
         * a reply.
         */
        boolean started;

        @Override
        public void onStart() {
            started = true;
        }

        @Override
        public void onSuccess(WPBCmd command, int code, String msg, T data) {
            this.command = command;
            this.code = code;
            this.msg = msg;
            this.data = data;
            // done is written last, so a poller that sees it set through the volatile write also
            // sees the fields above.
            done = true;
        }

        @Override
        public void onFailure(WPBCmd command, Throwable error) {
            this.error = error;
            done = true;
        }

        @Override
        public void onFinish() {
            // A finish also ends the wait, so a request without a reply still returns, with
            // command left null.
            done = true;
        }
    }
}
