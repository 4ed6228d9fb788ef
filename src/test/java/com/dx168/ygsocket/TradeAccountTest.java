/*
 * Tests the trade-account side of YGFacade and YGApi against TradeServer through TradeSession. The
 * tests cover account info and its cached profit, deposit and withdrawal with SMS and
 * fund-password checks, the fund flow, and history reports too long for one packet. Each test logs
 * in with a starting balance, acts through YGApi observables or YGFacade requests, and awaits
 * typed Reply objects; the teardown ends the trade session. Expected figures follow from the
 * server's silver prices: positions open at 3928, and setPrice then moves the quote.
 */
package com.dx168.ygsocket;

import static com.dx168.ygsocket.TradeSession.FUND_PASSWORD;
import static com.dx168.ygsocket.TradeSession.SILVER;
import static com.dx168.ygsocket.TradeSession.await;
import static com.dx168.ygsocket.TradeSession.params;
import static com.dx168.ygsocket.TradeSession.subscribe;
import static org.junit.Assert.assertEquals;

import com.dx168.epmyg.bean.BodyListBean;
import com.dx168.epmyg.bean.FlowBean;
import com.dx168.epmyg.bean.FundInfoBean;
import com.dx168.epmyg.bean.HistoryBuyBean;
import com.dx168.epmyg.bean.HistoryCloseBean;
import com.dx168.epmyg.bean.HistoryLimitBean;
import com.dx168.epmyg.bean.MoneyInOutBean;
import com.dx168.epmyg.bean.UserInfo;
import com.dx168.epmyg.rpc.socket.YGApi;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.TradeServer;

@RunWith(RobolectricTestRunner.class)
public class TradeAccountTest {

    @After
    public void tearDown() throws Exception {
        TradeSession.end();
    }

    @Test
    public void showsTheAccountAndItsAssetsFromTheCacheUntilADeal() throws Exception {
        TradeSession session = TradeSession.login(50000);
        session.openMarket(1, 1);

        UserInfo info = accountInfo();
        // Opening the position takes 3.14 from the available balance and ties up 314.24; the
        // profit of -8 matches a long at 3928 valued at 3920, the same figure the history test's
        // close at 3920 gives.
        assertEquals(50000 - 3.14, info.getAvailableBalance().doubleValue(), 0.001);
        assertEquals(314.24, info.getPerformanceAmount().doubleValue(), 0.001);
        assertEquals(0, info.getFrozenAmount().doubleValue(), 0);
        assertEquals(-8, info.getBody().getOProfit(), 0);

        // a new price changes the profit on the server, but the account stays cached until a deal
        session.server.setPrice(SILVER, 3930, 3938);
        assertEquals(-8, accountInfo().getBody().getOProfit(), 0);
        session.openMarket(2, 1);
        // the long gains 3930 - 3928, the new short sold at 3930 loses 3938 - 3930
        assertEquals(-6, accountInfo().getBody().getOProfit(), 0);
    }

    @Test
    public void depositsAndWithdraws() throws Exception {
        TradeSession session = TradeSession.login(10000);
        // moneyIn only returns a uid and ticket; payPush then confirms them with the SMS code the
        // server recorded for the account.
        TradeSession.Reply<MoneyInOutBean> in = await(subscribe(YGApi.get().moneyIn(params("amount", "500",
                "fundpsw", FUND_PASSWORD)), new TradeSession.Reply<MoneyInOutBean>() {}));
        TradeSession.Reply<JsonObject> wrongCode = await(subscribe(YGApi.get().payPush(params("uid", in.data.getUid(),
                "ticket", in.data.getTicket(), "code", "000000x")), new TradeSession.Reply<JsonObject>() {}));
        assertEquals("验证码错误", wrongCode.msg);
        TradeSession.Reply<JsonObject> paid = await(subscribe(YGApi.get().payPush(params("uid", in.data.getUid(),
                "ticket", in.data.getTicket(), "code", session.account.lastSmsCode)), new TradeSession.Reply<JsonObject>() {}));
        assertEquals(0, paid.code);
        // The balance changes only after payPush succeeds, from 10000 to 10500.
        assertEquals(10500, session.account.amount, 0);

        FundInfoBean fund = await(subscribe(YGApi.get().moneyQuery(), new TradeSession.Reply<FundInfoBean>() {})).data;
        assertEquals(10500, fund.getFetchable(), 0);
        // A wrong fund password is refused before anything is withdrawn.
        TradeSession.Reply<MoneyInOutBean> wrongPassword = await(subscribe(YGApi.get().moneyOut(params("amount", "200",
                "fundpsw", "nope")), new TradeSession.Reply<MoneyInOutBean>() {}));
        assertEquals("资金密码错误", wrongPassword.msg);
        TradeSession.Reply<MoneyInOutBean> out = await(subscribe(YGApi.get().moneyOut(params("amount", "200",
                "fundpsw", FUND_PASSWORD)), new TradeSession.Reply<MoneyInOutBean>() {}));
        // moneyOut alone moves no money; withDrawToBackcard with its uid lowers the balance from
        // 10500 to 10300.
        TradeSession.Reply<Object> sent = await(subscribe(YGApi.get().withDrawToBackcard(params("uid",
                out.data.getUid(), "amount", "200")), new TradeSession.Reply<Object>() {}));
        assertEquals(0, sent.code);
        assertEquals(10300, session.account.amount, 0);
    }

    @Test
    public void listsTheFundFlow() throws Exception {
        TradeSession session = TradeSession.login(10000);
        session.deposit("500");

        TradeSession.Reply<BodyListBean<FlowBean>> flows = new TradeSession.Reply<BodyListBean<FlowBean>>() {};
        // Asks through YGFacade directly, with the test as group and an op of 0 added to the
        // hour-long period.
        YGFacade.getInstance().request(this, TradeCmd.CUSTOMERSELFFUNDFLOWQUERY, period("op", "0"), flows);
        FlowBean flow = await(flows).data.getBody().get(0);
        assertEquals(15, flow.OperType);
        assertEquals(500, flow.Amount.doubleValue(), 0);
        assertEquals(10000, flow.BeforeAmount, 0);
        // The flow entry for the deposit carries its amount and the balance before and after it:
        // 10000 + 500 = 10500.
        assertEquals(10500, flow.AfterAmount, 0);
    }

    @Test
    public void queriesTheHistoryInFragments() throws Exception {
        TradeSession session = TradeSession.login(100000);
        // twelve positions make a report longer than one packet carries
        List<TradeSession.Reply<String>> deals = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            // Each openMarket returns its reply; the list keeps them, but the positions are then
            // read from the server's account.
            deals.add(session.openMarket(1, 1));
        }
        // The first position in the server's map is closed at 3920, a loss of 8, so the close
        // report has exactly one row.
        TradeServer.Position first = session.account.positions.values().iterator().next();
        await(subscribe(YGApi.get().closeMarketOrder(params("HPID", first.hpid, "ID", SILVER, "pt", 10,
                "price", 3920.0, "dir", 1, "weight", "1")), new TradeSession.Reply<JSONObject>() {}));
        // A limit order at 3800 for weight 2 gives the limit report its row.
        await(subscribe(YGApi.get().openLimitOrder(params("ID", SILVER, "EType", 1, "dir", 1,
                "price", 3800.0, "weight", 2.0)), new TradeSession.Reply<JSONObject>() {}));

        List<HistoryBuyBean> opened = await(subscribe(YGApi.get().custmTradeReportHoldpositionQuery(period()),
                new TradeSession.Reply<BodyListBean<HistoryBuyBean>>() {})).data.getBody();
        assertEquals(12, opened.size());
        // All twelve opens must arrive at 3928 although the report spans more than one packet;
        // index 11 checks the last one came through.
        assertEquals(3928, opened.get(11).openprice, 0);
        HistoryCloseBean closed = await(subscribe(YGApi.get().custmTradeReportClosePositionQuery(period()),
                new TradeSession.Reply<BodyListBean<HistoryCloseBean>>() {})).data.getBody().get(0);
        // hpid is a String on the server but a number in the report, hence the parse.
        assertEquals(Double.parseDouble(first.hpid), closed.holdpositionid, 0);
        assertEquals(-8, closed.profitorloss, 0);
        HistoryLimitBean limit = await(subscribe(YGApi.get().custmTradeReportLimitOrderQuery(period()),
                new TradeSession.Reply<BodyListBean<HistoryLimitBean>>() {})).data.getBody().get(0);
        assertEquals(3800, limit.orderprice, 0);
        assertEquals(2, limit.openweight, 0);
    }

    private static UserInfo accountInfo() throws Exception {
        TradeSession.Reply<UserInfo> info = new TradeSession.Reply<UserInfo>() {};
        // The test class serves as the request group here because the method is static.
        YGFacade.getInstance().request(TradeAccountTest.class, TradeCmd.ACCOUNTINFO, null, info);
        return await(info).data;
    }

    /** The last hour as the history screens ask for it (epoch seconds), with extra parameters. */
    private static JSONObject period(Object... more) throws Exception {
        // Seconds, not milliseconds: the window runs from an hour ago to a minute ahead, so a now
        // of 1000000 gives bd 996400 and ed 1000060.
        long now = System.currentTimeMillis() / 1000;
        JSONObject params = params("qt", "2", "bd", "" + (now - 3600), "ed", "" + (now + 60), "br", "-1", "er", "-1");
        // Extra pairs are added after the base ones, so a repeated key overrides its base value.
        for (int i = 0; i < more.length; i += 2) {
            params.put((String) more[i], more[i + 1]);
        }
        return params;
    }
}
