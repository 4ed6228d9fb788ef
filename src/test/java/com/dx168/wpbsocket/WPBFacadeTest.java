/*
 * Covers the WPB flows through WPBFacade against WpbServer, with one WpbSession per test. The
 * flows are connecting and logging in through the login page, registering from a handed-out
 * register URL, listing coupons, buying with tickets and closing at the silver price, checking the
 * balance and withdrawing to a card, and logging in again after the session expired. Requests and
 * pushes are awaited on the main looper through Reply handlers, and each test checks both the
 * reply and the server's own record of the user. The teardown closes any session a test made: it
 * unregisters its handlers, disconnects and resets the silver price.
 */
package com.dx168.wpbsocket;

import static com.dx168.wpbsocket.WpbSession.PASSWORD;
import static com.dx168.wpbsocket.WpbSession.await;
import static com.dx168.wpbsocket.WpbSession.idleUntil;
import static com.dx168.wpbsocket.WpbSession.params;
import static com.dx168.wpbsocket.WpbSession.submit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dx168.epmyg.bean.Order;
import com.dx168.epmyg.bean.ResultBean;
import com.dx168.epmyg.bean.ResultListBean;
import com.dx168.epmyg.bean.SilverPrice;
import com.dx168.epmyg.bean.TicketInfo;
import com.dx168.epmyg.bean.WithdrawEntity;
import com.dx168.framework.utils.MD5Util;
import com.dx168.wpbsocket.WpbSession.Reply;

import java.math.BigDecimal;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.WpbServer;

@RunWith(RobolectricTestRunner.class)
public class WPBFacadeTest {

    private WpbSession session;

    @After
    public void tearDown() {
        if (session != null) {
            session.close();
        }
    }

    @Test
    public void connectsAndLogsInOnTheLoginPage() throws Exception {
        session = WpbSession.connect(true);
        assertTrue(WPBFacade.getInstance().isConnected());
        assertEquals(200, session.handshake.code);
        assertTrue(session.handshake.data.getBoolean("iszp"));

        String page = session.loginPage();
        // The LOGIN handler is registered before the page is submitted, so the push that the
        // correct password triggers cannot be missed.
        Reply<Object> login = session.notified(WPBCmd.LOGIN);
        // A wrong password is refused with a message and must leave the user logged out on the
        // server.
        assertEquals("密码错误", submit(page, "wrong").getString("msg"));
        assertFalse(session.server.user(session.mobile).loggedIn);
        assertEquals(200, submit(page, PASSWORD).getInt("code"));
        assertEquals(200, await(login).code);
        assertTrue(session.server.user(session.mobile).loggedIn);
    }

    @Test
    public void registersFromTheBridgePagesRegisterUrl() throws Exception {
        session = WpbSession.connect(false);
        // the phone number has no WPB user yet, and may register
        assertEquals(1075, session.handshake.code);
        assertFalse(session.handshake.data.getBoolean("iszp"));

        JSONObject params = params("loginacc", "yg1001", "mobile", session.mobile, "reffer", "99",
                "deviceId", "device", "id", "501");
        Reply<JSONObject> page = session.request(WPBCmd.REGIST_FOR_ZP, params, new Reply<JSONObject>() {});
        assertEquals(200, page.code);
        Reply<Object> registered = session.notified(WPBCmd.REGISTER);
        // Submitting a password to the URL from the reply creates the user; the REGISTER push then
        // confirms it, and the server keeps the loginacc that was sent.
        assertEquals(200, submit(page.data.getString("url"), "secret1").getInt("code"));
        assertEquals(200, await(registered).code);
        assertEquals("yg1001", session.server.user(session.mobile).loginacc);

        // Same params as before, so the same mobile asks a second time and must be turned away
        // with the already-registered message.
        Reply<JSONObject> again = session.request(WPBCmd.REGIST_FOR_ZP, params, new Reply<JSONObject>() {});
        assertEquals("已注册微盘宝", again.msg);
    }

    @Test
    public void listsTheCouponsTheUserWasGiven() throws Exception {
        session = WpbSession.login();
        Reply<Object> changed = session.notified(WPBCmd.RECEIVE_TICKET_CHANGE);
        // Grants three tickets of channel 7, as the assertions below read them; the change push
        // confirms they exist before the list is requested.
        session.server.grantTickets(session.mobile, 7, 3);
        assertEquals(200, await(changed).code);

        // as WPBService.requestCoupon asks
        List<TicketInfo> tickets = session.request(WPBCmd.TICKET_LIST, params("couponId", "2", "pageNo", "0",
                "pageSize", "10000"), new Reply<ResultListBean<TicketInfo>>() {}).data.getResult();
        assertEquals(3, tickets.size());
        assertEquals(7, tickets.get(0).getChannel());
        assertEquals(2, tickets.get(0).getCouponId());
    }

    @Test
    public void buysWithCouponsAndSeesTheOrder() throws Exception {
        session = WpbSession.login();
        session.server.grantTickets(session.mobile, 1, 2);

        // Two tickets pay for a weight of 2.0, bought at the server's price of 3.500, which
        // WpbSession.close restores after every test.
        assertEquals(200, session.buy(true, 2).code);
        Order order = session.orders().get(0);
        assertTrue(order.isBuyUp());
        assertTrue(order.isUseTicket());
        assertEquals("2.0", order.getFormatWeight());
        assertEquals("3.500", order.getFormatBuyPrice());

        // Both tickets are spent, so a further one-ticket buy is refused with code 400.
        Reply<JSONObject> noneLeft = session.buy(false, 1);
        assertEquals(400, noneLeft.code);
        assertEquals("现金券不足", noneLeft.msg);
    }

    @Test
    public void closesAnOrderAtTheSilverPrice() throws Exception {
        session = WpbSession.login();
        session.server.grantTickets(session.mobile, 1, 1);
        session.buy(true, 1);
        Reply<SilverPrice> quote = session.notified(WPBCmd.RECEIVE_SILVER_QUOTE, new Reply<SilverPrice>() {});
        // The silver-quote handler is registered first, so the push for the new price is caught.
        session.server.setSilverPrice("3.520");
        assertEquals("3.520", await(quote).data.getFormatPrice());

        // as WPBHelper.closePosition sends it
        Order order = session.orders().get(0);
        JSONObject params = params("orderId", String.valueOf(order.getOrderId()));
        assertEquals(200, session.request(WPBCmd.CLOSE_ORDER, params, new Reply<JSONObject>() {}).code);
        assertTrue(session.orders().isEmpty());
        WpbServer.Order closed = session.server.user(session.mobile).orders.get(0);
        // Bought at 3.500 and closed at 3.520, the one-ticket order made 20.0, that is 1000 times
        // the 0.020 rise.
        assertEquals(3.52, closed.sellPrice, 0);
        assertEquals(20.0, closed.plAmount, 0);

        assertEquals("订单不存在", session.request(WPBCmd.CLOSE_ORDER, params, new Reply<JSONObject>() {}).msg);
    }

    @Test
    public void showsTheBalanceACouponEarned() throws Exception {
        session = WpbSession.login();
        session.earn("3.510");

        // as CouponActivity.requestBalance asks
        Reply<ResultBean<BigDecimal>> balance = session.request(WPBCmd.CUSTOMER_BALANCE, null,
                new Reply<ResultBean<BigDecimal>>() {});
        assertEquals(200, balance.code);
        // earn("3.510") closes one ticket 0.010 above 3.500, which pays 10.0 by the same ratio as
        // the close test.
        assertEquals(10.0, balance.data.getResult().doubleValue(), 0);
    }

    @Test
    public void cashesTheBalanceToABankCardWithTheCodeSent() throws Exception {
        session = WpbSession.login();
        session.earn("3.520");

        // as CouponDrawDialog asks for the code, then sends the form with it
        assertEquals(200, session.request(WPBCmd.VERIFICATION_CODE, params("me", session.mobile),
                new Reply<JSONObject>() {}).code);
        String code = session.server.user(session.mobile).lastCode;
        WithdrawEntity entity = new WithdrawEntity();
        entity.province = "广东";
        entity.city = "广州";
        entity.bank = "工商银行";
        entity.subBank = "天河支行";
        entity.cardNo = "6222020200001234";
        entity.account = "张三";

        entity.txMoney = "1500";
        // The code field is the MD5 of the card number followed by the SMS code, so a made-up code
        // gives a digest the server rejects first.
        entity.code = MD5Util.encode(entity.cardNo + "000000");
        assertEquals("验证码错误", withdraw(entity).msg);
        entity.code = MD5Util.encode(entity.cardNo + code);
        // txMoney counts hundredths: 2001 is just over the 20.00 earned at 3.520, while 1500
        // withdraws 15.00 and leaves 5.00.
        entity.txMoney = "2001";
        assertEquals("可用余额不足", withdraw(entity).msg);
        entity.txMoney = "1500";
        assertEquals(200, withdraw(entity).code);

        WpbServer.User user = session.server.user(session.mobile);
        assertEquals(new BigDecimal("5.00"), user.balance);
        assertEquals("6222020200001234", user.withdrawals.get(0).cardNo);
        assertEquals(new BigDecimal("15.00"), user.withdrawals.get(0).amount);
        // The SMS code is used up by the successful withdrawal, so sending it again is refused.
        assertEquals("验证码错误", withdraw(entity).msg);
    }

    @Test
    public void logsInAgainAfterTheSessionExpired() throws Exception {
        session = WpbSession.login();
        final boolean[] timedOut = {false};
        WPBFacade.getInstance().setOnSessionTimeoutListener(() -> timedOut[0] = true);
        try {
            session.server.expireLogin(session.mobile);
            // The next request after expiry gets code 1078, while the timeout listener only runs
            // later on the main looper.
            assertEquals(1078, session.request(WPBCmd.ORDER_LIST, null, new Reply<Object>() {}).code);
            idleUntil(() -> timedOut[0]);

            // until the next login, requests only start and finish
            Reply<Object> held = session.request(WPBCmd.CUSTOMER_BALANCE, null, new Reply<Object>() {});
            assertTrue(held.started);
            // command stays null because onSuccess never ran; request returned only because
            // onFinish set done.
            assertNull(held.command);

            session.logIn();
            assertEquals(200, session.request(WPBCmd.CUSTOMER_BALANCE, null, new Reply<Object>() {}).code);
        } finally {
            // The listener is set on the shared facade, so it is removed even when an assertion
            // fails.
            WPBFacade.getInstance().setOnSessionTimeoutListener(null);
        }
    }

    private Reply<Object> withdraw(WithdrawEntity entity) throws Exception {
        return session.request(WPBCmd.WIDTHDRAW_WITH_CARD, entity.toParams(), new Reply<Object>() {});
    }
}
