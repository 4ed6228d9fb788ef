package com.dx168.ygsocket;

import static com.dx168.ygsocket.TradeSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dx168.epmyg.bean.BodyListBean;
import com.dx168.epmyg.bean.KillOrderBean;
import com.dx168.epmyg.bean.UserInfo;
import com.dx168.framework.box.BizException;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.TradeServer;

@RunWith(RobolectricTestRunner.class)
public class YGFacadeTest {

    @After
    public void tearDown() {
        YGFacade.getInstance().unsubscribe(this);
        // These tests do not call TradeSession.end, so only the trade login is undone here; prices
        // and screens are left as they are.
        YGFacade.getInstance().cancelLogin();
    }

    @Test
    public void logsInToTheTradeAccount() throws Exception {
        TradeSession session = TradeSession.login(10000);

        assertEquals(session.account.bankAccount, session.loginData.getString("bank_account_no"));
        assertTrue(YGFacade.getInstance().isConnected());
        TradeSession.Reply<UserInfo> info = new TradeSession.Reply<UserInfo>() {};
        YGFacade.getInstance().request(this, TradeCmd.ACCOUNTINFO, null, info);
        await(info);
        assertEquals(TradeCmd.ACCOUNTINFO, info.command);
        assertEquals(session.account.loginacc, info.data.getBody().getLoginAcc());
    }

    @Test
    public void refusesAWrongPasswordAndAnOrderPastTheBalance() throws Exception {
        TradeServer server = TradeSession.start();
        server.openAccount("yg-wrong", TradeSession.PASSWORD, TradeSession.FUND_PASSWORD, 10000);
        Object[] login = TradeSession.connect("yg-wrong", "not-the-password");
        // A refused login reaches connect's error callback as a BizException that carries the
        // server's message.
        assertTrue(login[0] instanceof BizException);
        assertEquals("登录密码错误", ((BizException) login[0]).getMessage());

        // 1 kg of silver at 3928 needs 314.24 margin and 3.14 fee
        TradeSession session = TradeSession.login(300);
        TradeSession.Reply<String> deal = session.openMarket(1, 1);
        assertEquals(5001, deal.code);
        assertEquals("可用资金不足", deal.msg);
        assertTrue(session.account.positions.isEmpty());
    }

    @Test
    public void heartbeatKeepsTheSession() throws Exception {
        TradeSession.Reply<JSONObject> heartbeat = new TradeSession.Reply<JSONObject>() {};
        // Registered before login, so no heartbeat sent after connecting can be missed.
        YGFacade.getInstance().registerNotify(this, TradeCmd.NOTIS_HEARTBEAT, heartbeat);
        TradeSession session = TradeSession.login(10000);
        await(heartbeat);
        assertTrue(session.account.heartbeats.get() > 0);

        // The answered heartbeat disarmed the one-minute watchdog: the session outlives it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(YGFacade.getInstance().isConnected());
        TradeSession.Reply<BodyListBean<KillOrderBean>> orders = new TradeSession.Reply<BodyListBean<KillOrderBean>>() {};
        // A request answered after the watchdog time shows that the connection still works, not
        // merely that it is flagged as connected.
        YGFacade.getInstance().request(this, TradeCmd.LIMITORDER, null, orders);
        assertEquals(0, await(orders).code);
    }
}
