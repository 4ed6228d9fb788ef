package com.dx168.ygsocket;

import static com.dx168.ygsocket.TradeSession.SILVER;
import static com.dx168.ygsocket.TradeSession.await;
import static com.dx168.ygsocket.TradeSession.idleUntil;
import static com.dx168.ygsocket.TradeSession.params;
import static com.dx168.ygsocket.TradeSession.subscribe;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dx168.epmyg.bean.BodyListBean;
import com.dx168.epmyg.bean.HoldPosition;
import com.dx168.epmyg.bean.KillOrderBean;
import com.dx168.epmyg.bean.TodayCloseBean;
import com.dx168.epmyg.rpc.socket.YGApi;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.TradeServer;

@RunWith(RobolectricTestRunner.class)
public class TradeOrdersTest {

    @After
    public void tearDown() throws Exception {
        // Drops the push handlers this test registered with itself as subscriber, before the
        // session is ended.
        YGFacade.getInstance().unsubscribe(this);
        TradeSession.end();
    }

    @Test
    public void opensAPositionAtMarket() throws Exception {
        TradeSession session = TradeSession.login(100000);
        // Registered before the order is sent, so the POSITIONORDER push that the deal triggers is
        // caught.
        TradeSession.Reply<BodyListBean<HoldPosition>> pushed = new TradeSession.Reply<BodyListBean<HoldPosition>>() {};
        YGFacade.getInstance().registerNotify(this, TradeCmd.POSITIONORDER, pushed);

        // Buying 2 at the ask of 3928 needs a margin of 628.48, twice the 314.24 that one unit
        // needs. Only the 6.28 fee leaves the balance; the margin does not.
        assertEquals(0, session.openMarket(1, 2).code);
        TradeServer.Position position = session.account.positions.values().iterator().next();
        assertEquals(3928, position.openPrice, 0);
        assertEquals(628.48, position.margin, 0);
        assertEquals(100000 - 6.28, session.account.amount, 0.001);
        await(pushed);
        assertEquals(position.hpid, pushed.data.getBody().get(0).HPID);
    }

    @Test
    public void placesALimitOrderWithStopsAndCancelsIt() throws Exception {
        TradeSession session = TradeSession.login(100000);
        // The stop-loss sits below and the take-profit above the buy limit of 3900.
        TradeSession.Reply<JSONObject> placed = await(subscribe(YGApi.get().openLimitOrder(params("ID", SILVER,
                "EType", 1, "dir", 1, "qty", 1, "price", 3900.0, "TPPrice", 3950.0, "SLPrice", 3850.0,
                "weight", 1.0, "yg_trade_key", "limit")), new TradeSession.Reply<JSONObject>() {}));
        assertEquals(0, placed.code);
        TradeServer.Order order = session.account.orders.values().iterator().next();
        // Frozen funds are margin plus fee at the limit price, 312 plus 3.12. At the current ask
        // of 3928 they would be 317.38 instead.
        assertEquals(315.12, order.frozen, 0);

        KillOrderBean listed = await(subscribe(YGApi.get().limitOrder(),
                new TradeSession.Reply<BodyListBean<KillOrderBean>>() {})).data.getBody().get(0);
        assertEquals(order.orderId, listed.OrderID);
        assertEquals(3850, listed.SLPrice, 0);
        assertEquals(3950, listed.TPPrice, 0);

        // Cancelling needs the OrderID, ID and LimitType exactly as the listing reported them.
        TradeSession.Reply<JSONObject> cancelled = await(subscribe(YGApi.get().killOrder(params("OrderID",
                listed.OrderID, "ID", listed.ID, "Type", listed.LimitType)), new TradeSession.Reply<JSONObject>() {}));
        assertEquals(0, cancelled.code);
        assertTrue(session.account.orders.isEmpty());
        // The cancelled order leaves the account's map, but the object still held here shows its
        // state turned to 2.
        assertEquals(2, order.state);
    }

    @Test
    public void listsPositionsAndPendingOrdersNewestFirst() throws Exception {
        TradeSession session = TradeSession.login(100000);
        // The buy of 1 is opened first and the sell of 3 second, so a newest-first list must show
        // the sell at index 0.
        session.openMarket(1, 1);
        session.openMarket(2, 3);
        // This sell limit at 3990 stays pending instead of filling, so it appears only in the
        // order list and not among the positions.
        await(subscribe(YGApi.get().openLimitOrder(params("ID", SILVER, "EType", 1, "dir", 2, "qty", 1,
                "price", 3990.0, "weight", 1.0)), new TradeSession.Reply<JSONObject>() {}));

        List<HoldPosition> positions = await(subscribe(YGApi.get().positionOrder(),
                new TradeSession.Reply<BodyListBean<HoldPosition>>() {})).data.getBody();
        assertEquals(2, positions.size());
        assertEquals(2, positions.get(0).dir);
        assertEquals(3, positions.get(0).weight, 0);
        assertEquals(1, positions.get(1).dir);
        List<KillOrderBean> orders = await(subscribe(YGApi.get().limitOrder(),
                new TradeSession.Reply<BodyListBean<KillOrderBean>>() {})).data.getBody();
        assertEquals(1, orders.size());
        assertEquals(3990, orders.get(0).OrderPrice, 0);
    }

    @Test
    public void closesAPositionAtMarketWithinTheAllowedPoints() throws Exception {
        TradeSession session = TradeSession.login(100000);
        session.openMarket(1, 2);
        TradeServer.Position position = session.account.positions.values().iterator().next();
        // Bid 3940 and ask 3948. A buy position closes at the bid.
        session.server.setPrice(SILVER, 3940, 3948);

        TradeSession.Reply<JSONObject> stale = close(position, 3900);
        assertEquals(5002, stale.code);
        assertEquals("价格已变动，超出允许点差", stale.msg);
        assertEquals(0, close(position, 3940).code);
        assertTrue(session.account.positions.isEmpty());
        // open fee 6.28, profit (3940 - 3928) x 2 = 24, close fee 6.30
        assertEquals(100011.42, session.account.amount, 0.001);
    }

    @Test
    public void setsStopLossAndTakeProfitOnAPosition() throws Exception {
        TradeSession session = TradeSession.login(100000);
        session.openMarket(1, 1);
        TradeServer.Position position = session.account.positions.values().iterator().next();

        // A stop-loss of 3930 lies above both the 3928 open price and the 3920 bid of this buy
        // position, so it is refused. A stop-loss of 3800 is then accepted.
        assertEquals("止损价格不合理", limitClose(position, 3930, 3960).msg);
        assertEquals(0, limitClose(position, 3800, 3960).code);
        HoldPosition listed = await(subscribe(YGApi.get().positionOrder(),
                new TradeSession.Reply<BodyListBean<HoldPosition>>() {})).data.getBody().get(0);
        assertEquals(3800, listed.SLPrice, 0);
        assertEquals(3960, listed.TPPrice, 0);

        // the price reaches the take-profit: the stand-in closes the position and pushes the news
        final TradeSession.Reply<BodyListBean<HoldPosition>> pushed = new TradeSession.Reply<BodyListBean<HoldPosition>>() {};
        YGFacade.getInstance().registerNotify(this, TradeCmd.POSITIONORDER, pushed);
        // The bid of 3965 passes the take-profit of 3960.
        session.server.setPrice(SILVER, 3965, 3973);
        // Waiting for an empty list, not for any push at all, ensures the push checked is the one
        // sent after the close.
        idleUntil(() -> pushed.data != null && pushed.data.getBody().isEmpty());
        // Profit is counted at the take-profit price, (3960 - 3928) x 1 = 32, and not at the 3965
        // bid.
        assertEquals(32, session.account.closed.get(0).profit, 0);
    }

    @Test
    public void listsTodaysClosedTrades() throws Exception {
        TradeSession session = TradeSession.login(100000);
        // A sell of 1 fills at the bid of 3920 and is closed at the ask of 3928, so the closing
        // side is a buy, Cdir 1.
        session.openMarket(2, 1);
        TradeServer.Position position = session.account.positions.values().iterator().next();
        close(position, 3928);

        TradeSession.Reply<BodyListBean<TodayCloseBean>> closed = new TradeSession.Reply<BodyListBean<TodayCloseBean>>() {};
        // Today's closed trades are requested through YGFacade with no parameters.
        YGFacade.getInstance().request(this, TradeCmd.CLOSEPOSITION, null, closed);
        TodayCloseBean trade = await(closed).data.getBody().get(0);
        assertEquals(position.hpid, trade.OPID);
        assertEquals(3920, trade.OPrice, 0);
        assertEquals(3928, trade.CPrice, 0);
        assertEquals(1, trade.Cdir);
    }

    /** Closes as MarketSellPresenter does, offering this price with 10 points' leeway. */
    private static TradeSession.Reply<JSONObject> close(TradeServer.Position position, double price) throws Exception {
        // Quantity is always 1, and the weight is sent as a string, as TradeSession.closeMarket
        // also sends it.
        return await(subscribe(YGApi.get().closeMarketOrder(params("HPID", position.hpid, "ID", SILVER, "qty", 1,
                "pt", 10, "price", price, "dir", position.dir, "weight", String.valueOf(position.weight))),
                new TradeSession.Reply<JSONObject>() {}));
    }

    /** Sets stop-loss and take-profit as LimitSellPresenter does. */
    private static TradeSession.Reply<JSONObject> limitClose(TradeServer.Position position, double sl, double tp) throws Exception {
        // The price 3920 and the weight 1 are fixed, so this fits only the one-unit positions its
        // callers open.
        return await(subscribe(YGApi.get().limitClosePosition(params("ID", SILVER, "price", 3920.0, "EType", 1,
                "dir", position.dir, "HPID", position.hpid, "weight", 1, "SLPrice", sl, "TPPrice", tp)),
                new TradeSession.Reply<JSONObject>() {}));
    }
}
