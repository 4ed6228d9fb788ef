package com.dx168.ygsocket;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dx168.epmyg.activity.LoginActivity;
import com.dx168.epmyg.activity.LoginScreen;
import com.dx168.epmyg.bean.MoneyInOutBean;
import com.dx168.epmyg.rpc.socket.YGApi;
import com.dx168.framework.dxrpc.Response;
import com.google.gson.JsonObject;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import rx.Observable;
import rx.functions.Action1;
import standin.TradeServer;

/**
 * Test helper: the trade stand-in with a fresh account of its own, logged in through YGFacade as
 * the app logs in, and replies awaited on the main looper.
 */
public final class TradeSession {
    static final String PASSWORD = "pass1234";
    static final String FUND_PASSWORD = "fund1234";
    public static final String SILVER = "100000000";

    private static final AtomicInteger ACCOUNTS = new AtomicInteger(8000);

    public final TradeServer server;
    public final TradeServer.Account account;
    final JSONObject loginData;

    private TradeSession(TradeServer server, TradeServer.Account account, JSONObject loginData) {
        this.server = server;
        this.account = account;
        this.loginData = loginData;
    }

    /**
     * Opens an account with these funds on the stand-in and logs it in.
     */
    public static TradeSession login(double funds) throws Exception {
        TradeServer server = start();
        TradeServer.Account account = server.openAccount("yg" + ACCOUNTS.incrementAndGet(), PASSWORD, FUND_PASSWORD, funds);
        Object[] result = connect(account.loginacc, PASSWORD);
        if (!(result[0] instanceof JSONObject)) {
            throw new AssertionError("login failed: " + result[0]);
        }
        return new TradeSession(server, account, (JSONObject) result[0]);
    }

    /**
     * Opens an account with these funds on the stand-in and logs it in as a user does: the login
     * screen, as the drawer's 登录 opens it, on its trade account tab.
     */
    public static TradeSession appLogin(double funds) throws Exception {
        TradeServer server = TradeServer.start();
        TradeServer.Account account = server.openAccount("yg" + ACCOUNTS.incrementAndGet(), PASSWORD, FUND_PASSWORD, funds);
        LoginScreen.logIn(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class),
                LoginScreen.TRADE_ACCOUNT_TAB, account.loginacc, PASSWORD);
        return new TradeSession(server, account, null);
    }

    /**
     * Starts the stand-in and gives YGFacade its configuration, as the app's start does.
     */
    static TradeServer start() throws Exception {
        TradeServer server = TradeServer.start();
        YGFacade.getInstance().init(RuntimeEnvironment.getApplication(), new YGConfig(false));
        return server;
    }

    /**
     * YGFacade.connect's outcome: the login data, or the error.
     */
    static Object[] connect(String loginacc, String token) throws InterruptedException {
        final Object[] result = new Object[1];
        YGFacade.getInstance().connect(loginacc, token).subscribe(new Action1<JSONObject>() {
            @Override
            public void call(JSONObject data) {
                result[0] = data;
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                result[0] = e;
            }
        });
        idleUntil(() -> result[0] != null);
        return result;
    }

    /**
     * A market order for silver as BuyActivity sends it, at the stand-in's current price.
     */
    public Reply<String> openMarket(int dir, double weight) throws Exception {
        double price = dir == 1 ? server.ask(SILVER) : server.bid(SILVER);
        Reply<String> deal = new Reply<String>() {};
        YGFacade.getInstance().request(this, TradeCmd.OPENMARKETORDER, params("ID", SILVER, "dir", dir,
                "price", price, "qty", 1, "weight", weight, "pt", 10, "yg_trade_key", "market"), deal);
        return await(deal);
    }

    /**
     * Closes a whole position at market as MarketPriceSellActivity sends it, at the stand-in's price.
     */
    public Reply<JSONObject> closeMarket(TradeServer.Position position) throws Exception {
        double price = position.dir == 1 ? server.bid(SILVER) : server.ask(SILVER);
        return await(subscribe(YGApi.get().closeMarketOrder(params("HPID", position.hpid, "ID", SILVER, "qty", 1,
                "pt", 10, "price", price, "dir", position.dir, "weight", String.valueOf(position.weight))),
                new Reply<JSONObject>() {}));
    }

    /** A limit buy of silver as LPFragment sends it. */
    public Reply<JSONObject> placeLimitOrder() throws Exception {
        return await(subscribe(YGApi.get().openLimitOrder(params("ID", SILVER, "EType", 1, "dir", 1, "qty", 1,
                "price", 3900.0, "weight", 1.0, "yg_trade_key", "limit")), new Reply<JSONObject>() {}));
    }

    /**
     * A deposit as TransferAccountFragment makes it: the request, then the code the stand-in sent.
     */
    public void deposit(String amount) throws Exception {
        Reply<MoneyInOutBean> in = await(subscribe(YGApi.get().moneyIn(params("amount", amount, "fundpsw", FUND_PASSWORD)),
                new Reply<MoneyInOutBean>() {}));
        await(subscribe(YGApi.get().payPush(params("uid", in.data.getUid(), "ticket", in.data.getTicket(),
                "code", account.lastSmsCode)), new Reply<JsonObject>() {}));
    }

    /**
     * Ends a trade test: closes the screens it opened (null where it opened none), logs the app's
     * user out as the settings do, puts the stand-in's silver price back and cancels the trade
     * login.
     */
    public static void end(ActivityController<?>... screens) throws Exception {
        for (ActivityController<?> screen : screens) {
            if (screen != null) {
                screen.pause().stop().destroy();
            }
        }
        LoginScreen.logOut();
        TradeServer.start().setPrice(SILVER, 3920, 3928);
        YGFacade.getInstance().cancelLogin();
    }

    /**
     * Waits until the replies to every request sent before have been handled: the stand-in answers
     * a connection's requests in order, and their handlers run on the main looper in that order.
     */
    public static void awaitEarlierReplies() throws InterruptedException {
        Reply<String> status = new Reply<String>() {};
        YGFacade.getInstance().request(null, TradeCmd.MARKETSTATUS, null, status);
        await(status);
    }

    static <R extends Reply<?>> R subscribe(Observable<Response<String>> request, R reply) {
        request.subscribe(reply);
        return reply;
    }

    static JSONObject params(Object... keysAndValues) throws JSONException {
        JSONObject params = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return params;
    }

    /**
     * Waits (running the main looper) for the handler's outcome and returns the handler.
     */
    static <R extends Reply<?>> R await(R reply) throws InterruptedException {
        idleUntil(() -> reply.done);
        return reply;
    }

    /**
     * Runs the main looper until the condition holds, while replies arrive from the socket: up to
     * some 30 s, less than a request's 40 s read timeout, as a loaded machine may stall for long.
     */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 3000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    /**
     * A trade response handler that keeps what it was called with.
     */
    public abstract static class Reply<T> extends YGResponseHandler<T> {
        volatile boolean done;
        TradeCmd command;
        int code;
        String msg;
        volatile T data;
        Throwable error;

        @Override
        public void onSuccess(TradeCmd command, int code, String msg, T data) {
            this.command = command;
            this.code = code;
            this.msg = msg;
            this.data = data;
            done = true;
        }

        @Override
        public void onFailure(TradeCmd command, Throwable error) {
            this.error = error;
            done = true;
        }
    }
}
