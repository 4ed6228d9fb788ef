/*
 * Tests the inquiry screens reached from the trade hub against one shared gateway. setUp only
 * clears the gateway's holdings, orders, trades, stops and cancel grants; it does not log in.
 * Tests seed holdings or grants first and then call login(), so the hub loads them. send() places
 * orders with the same protocol packets the order screens build, which requires
 * AppConfig.sessionId from login(). Each query screen is reached by tapping through from the hub,
 * and start() asserts every hop. tearDown restores the quote price and clears the state again,
 * because the gateway serves the other tests too.
 */
package com.midalin.trade.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.midalin.core.model.ProfitCalculator;
import com.midalin.core.utils.AppConfig;
import com.midalin.core.utils.FinishListener;
import com.midalin.core.utils.HttpSender;
import com.midalin.core.utils.procotol.ProtocolPacker;
import com.midalin.trade.R;
import com.midalin.trade.service.V3TradeQuotationService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.V3Gateway;

/**
 * The inquiry hub and its queries, from the trade hub's drawer: orders, pending reference-price
 * orders (and cancelling one), deals, held positions (and withdrawing a stop), the holdings
 * summary, the goods, and the account's funds.
 */
@RunWith(RobolectricTestRunner.class)
public class V3InquiryTest {

    private V3Gateway gateway;
    private V3TradeActivity hub;
    private ServiceController<V3TradeQuotationService> quotes;

    @Before
    public void setUp() throws Exception {
        gateway = V3Module.reset();
        V3Gateway.Account account = gateway.accounts.get(V3Module.ACCOUNT);
        account.holdings.clear();
        gateway.limitOrders.clear();
        gateway.cancelledOrders.clear();
        gateway.trades.clear();
        gateway.holdingStops.clear();
        // cancelGranted holds goods codes on which the account may cancel; an empty set means
        // every cancel or stop withdrawal is refused.
        gateway.cancelGranted.clear();
    }

    @After
    public void tearDown() {
        if (quotes != null) {
            quotes.destroy();
        }
        V3Module.dismissDialogs();
        // What the tests made is taken away again: the gateway serves the other tests too.
        gateway.setPrice(101, 4120.0f, 4118.0f);
        gateway.accounts.get(V3Module.ACCOUNT).holdings.clear();
        gateway.limitOrders.clear();
        gateway.cancelledOrders.clear();
        gateway.trades.clear();
        gateway.holdingStops.clear();
        gateway.cancelGranted.clear();
    }

    /** Logs in and loads the listings and goods. */
    private void login() {
        hub = V3Module.openHub(gateway).get();
        quotes = V3Orders.loadQuotes();
    }

    /** Sends a packet the order screens send, and waits for its reply. */
    private void send(byte[] packet) {
        boolean[] done = new boolean[1];
        new HttpSender(new FinishListener() {
            @Override
            public void onFinish(boolean success, byte[] data, int requestId) {
                done[0] = true;
            }
        }).sendAsyncConditional(packet, AppConfig.sessionId, 0);
        // The reply arrives on another thread; waiting here means the next screen sees the order
        // already recorded.
        V3Module.await(() -> done[0]);
    }

    /** Opens the inquiry hub from the trade hub's drawer. */
    private V3InqureActivity openInquiries() {
        hub.findViewById(R.id.inqure_button).performClick();
        return start(hub, V3InqureActivity.class);
    }

    /** Waits for the activity to open the screen, and starts it. */
    private static <T extends Activity> T start(Activity from, Class<T> screen) {
        // V3Module.started waits until the activity has started a screen, and the class check
        // makes a wrong route fail at once.
        Intent intent = V3Module.started(from);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The row of the list at the position, laid out. */
    private static View row(Activity screen, int listId, int position) {
        ListView list = (ListView) screen.findViewById(listId);
        shadowOf(list).populateItems();
        return list.getChildAt(position);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The value a key/value detail list shows for the key. */
    private static String detail(Activity screen, String key) {
        ListView list = (ListView) screen.findViewById(R.id.list_view);
        shadowOf(list).populateItems();
        // Rows without a trunover_key_text view (such as headers) are skipped. A missing key fails
        // the test instead of returning null.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.findViewById(R.id.trunover_key_text) != null && key.equals(text(row, R.id.trunover_key_text))) {
                return text(row, R.id.trunover_value_text);
            }
        }
        throw new AssertionError("no row " + key);
    }

    @Test
    public void orderQueryListsTheOrdersTheFiltersPick() {
        login();
        // Places a reference-price order on listing 101 at 4100 for 2 lots, with a stop loss of
        // 4200 and no take-profit.
        send(ProtocolPacker.buildOrderWithValidity("101", "4100", "2", "4200", "", "1"));
        V3InqureActivity inquiries = openInquiries();
        inquiries.findViewById(R.id.trust_query_layout).performClick();
        V3OrderQueryActivity query = start(inquiries, V3OrderQueryActivity.class);
        // The entrusted filter turns into <OR_ST>1</OR_ST> in the my_order_query request, and the
        // request log is searched for exactly that.
        query.findViewById(R.id.entrusted_text).performClick();
        query.findViewById(R.id.query_button).performClick();
        V3TrustQueryListActivity list = start(query, V3TrustQueryListActivity.class);
        assertTrue(gateway.requests.stream().anyMatch(r -> r.contains("my_order_query") && r.contains("<OR_ST>1</OR_ST>")));
        View order = row(list, R.id.list_view, 0);
        assertEquals("白银", text(order, R.id.goods_text));
        assertEquals("指价委托", text(order, R.id.trust_type_text));
        assertEquals("已委托", text(order, R.id.status_text));
        assertEquals("2", text(order, R.id.amount_text));

        ((ListView) list.findViewById(R.id.list_view)).performItemClick(order, 0, 0);
        V3TrustQueryDetailActivity detail = start(list, V3TrustQueryDetailActivity.class);
        assertEquals("4100", detail(detail, "委托价格"));
        assertEquals("4200", detail(detail, "止损价"));
        assertEquals("--", detail(detail, "止盈价"));
        // placed just now, in the deals' time format
        String placed = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date());
        assertTrue(detail(detail, "委托时间").startsWith(placed.substring(0, 13)));

        // Only cancelled orders: none yet.
        query.findViewById(R.id.canceled_text).performClick();
        query.findViewById(R.id.query_button).performClick();
        V3TrustQueryListActivity cancelled = start(query, V3TrustQueryListActivity.class);
        assertEquals(0, ((ListView) cancelled.findViewById(R.id.list_view)).getAdapter().getCount());
    }

    @Test
    public void aPendingOrderIsCancelledFromItsDetail() {
        // Granting "AG" allows the cancel, and it must be added before login() so the hub loads
        // it.
        gateway.cancelGranted.add("AG");
        login();
        send(ProtocolPacker.buildOrderWithValidity("101", "4100", "2", "", "", "1"));
        V3InqureActivity inquiries = openInquiries();
        inquiries.findViewById(R.id.e_trust_query_layout).performClick();
        V3ETrustBillActivity bills = start(inquiries, V3ETrustBillActivity.class);
        View bill = row(bills, R.id.listView_trust_bill, 0);
        assertEquals("4100.00", text(bill, R.id.e_trust_bill_price));

        ((ListView) bills.findViewById(R.id.listView_trust_bill)).performItemClick(bill, 0, 0);
        V3ETrustBillDetailActivity detail = start(bills, V3ETrustBillDetailActivity.class);
        // foot_view_button asks for confirmation, and btn_left on the dialog sends the cancel. The
        // gateway moves the order from limitOrders to cancelledOrders.
        detail.findViewById(R.id.foot_view_button).performClick();
        detail.mDialog.findViewById(R.id.btn_left).performClick();
        V3Module.await(detail::isFinishing);
        assertEquals("撤单成功", V3Orders.toast());
        assertTrue(gateway.limitOrders.get(V3Module.ACCOUNT).isEmpty());
        assertEquals(1, gateway.cancelledOrders.get(V3Module.ACCOUNT).size());

        // The list is fetched again when the detail closes: the order is gone.
        shadowOf(bills).receiveResult(shadowOf(bills).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        V3Module.await(() -> ((ListView) bills.findViewById(R.id.listView_trust_bill)).getAdapter().getCount() == 0);
    }

    @Test
    public void cancellingIsRefusedWithoutTheGoodsPermission() {
        login();
        send(ProtocolPacker.buildOrderWithValidity("101", "4100", "2", "", "", "1"));
        V3InqureActivity inquiries = openInquiries();
        inquiries.findViewById(R.id.e_trust_query_layout).performClick();
        V3ETrustBillActivity bills = start(inquiries, V3ETrustBillActivity.class);
        ((ListView) bills.findViewById(R.id.listView_trust_bill)).performItemClick(row(bills, R.id.listView_trust_bill, 0), 0, 0);
        V3ETrustBillDetailActivity detail = start(bills, V3ETrustBillDetailActivity.class);
        detail.findViewById(R.id.foot_view_button).performClick();
        // Without the "AG" grant the refusal comes before any dialog, so mDialog stays null and no
        // order_wd is sent.
        assertEquals("对不起，您没有此产品撤销指价摘牌单的权限", V3Orders.toast());
        assertNull(detail.mDialog);
        assertFalse(gateway.received.contains("order_wd"));
    }

    @Test
    public void dealQueryListsTheBuybacks() {
        login();
        // The first packet opens a holding of 3 lots at 4120. The price is then lowered to 4100,
        // and the second packet, which passes "1" and that holding's id, buys back 2 of its lots.
        send(ProtocolPacker.buildOrderWithSettle("101", "4120", "3", "", "", "0", "", "0", ""));
        String holding = gateway.accounts.get(V3Module.ACCOUNT).holdings.get(0).id;
        gateway.setPrice(101, 4100.0f, 4098.0f);
        send(ProtocolPacker.buildOrderWithSettle("101", "4100", "2", "", "", "1", holding, "0", ""));
        V3InqureActivity inquiries = openInquiries();
        inquiries.findViewById(R.id.deal_query_layout).performClick();
        V3TrunoverQueryActivity query = start(inquiries, V3TrunoverQueryActivity.class);
        // buyback_text filters the deals to buybacks only, so the opening deal is left out and the
        // count is 1.
        query.findViewById(R.id.buyback_text).performClick();
        query.findViewById(R.id.query_button).performClick();
        V3TrunoverQueryListActivity list = start(query, V3TrunoverQueryListActivity.class);
        assertEquals(1, ((ListView) list.findViewById(R.id.list_view)).getAdapter().getCount());
        View deal = row(list, R.id.list_view, 0);
        assertEquals("回购", text(deal, R.id.tv_transaction_type));
        assertEquals("4100.00", text(deal, R.id.price_text));
        // A sold holding (listing 101 sells) bought back 20 lower: 20 x 2 lots x 15 a point.
        assertEquals("600.00", text(deal, R.id.profit_text));

        ((ListView) list.findViewById(R.id.list_view)).performItemClick(deal, 0, 0);
        V3TrunoverDetailActivity detail = start(list, V3TrunoverDetailActivity.class);
        // The deal's detail shows the holding's opening price, 4120.00, with the 2 lots bought
        // back.
        assertEquals("4120.00", detail(detail, "持牌价格"));
        assertEquals("2", detail(detail, "数量"));
    }

    @Test
    public void aHeldPositionsStopLossIsWithdrawn() {
        // Holding 8001 is seeded before login() so the hub and the holdings query list it.
        gateway.accounts.get(V3Module.ACCOUNT).holdings.add(new V3Gateway.Holding("8001", 101, "2", 3, "4100.00"));
        login();
        // Sets a stop loss of 4200 on 8001, with no take-profit, for goods "AG" and 3 lots.
        send(ProtocolPacker.buildSetStopLossProfit("8001", "AG", "3", "4200", ""));
        V3InqureActivity inquiries = openInquiries();
        inquiries.findViewById(R.id.hold_query_layout).performClick();
        V3HoldingDetailActivity holdings = start(inquiries, V3HoldingDetailActivity.class);
        View holding = row(holdings, R.id.listView_hold_Detail, 0);
        assertEquals("8001", text(holding, R.id.hold_no));
        assertEquals("白银", text(holding, R.id.products));

        ((ListView) holdings.findViewById(R.id.listView_hold_Detail)).performItemClick(holding, 0, 0);
        V3HoldingDetailMoreActivity detail = start(holdings, V3HoldingDetailMoreActivity.class);
        assertEquals("4200", detail.stop_loss.getText().toString());
        assertEquals("--", detail.stop_profit.getText().toString());

        // Without the goods' permission the withdrawal is refused.
        detail.findViewById(R.id.csl_btn).performClick();
        // The refusal is shown as an AlertDialog message rather than a toast, and no
        // withdraw_loss_profit request is made.
        assertEquals("对不起，您没有此产品撤销止损权限", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertFalse(gateway.received.contains("withdraw_loss_profit"));
    }

    @Test
    public void aGrantedStopLossWithdrawalClearsIt() {
        gateway.cancelGranted.add("AG");
        gateway.accounts.get(V3Module.ACCOUNT).holdings.add(new V3Gateway.Holding("8001", 101, "2", 3, "4100.00"));
        login();
        send(ProtocolPacker.buildSetStopLossProfit("8001", "AG", "3", "4200", ""));
        V3InqureActivity inquiries = openInquiries();
        inquiries.findViewById(R.id.hold_query_layout).performClick();
        V3HoldingDetailActivity holdings = start(inquiries, V3HoldingDetailActivity.class);
        ((ListView) holdings.findViewById(R.id.listView_hold_Detail)).performItemClick(
                row(holdings, R.id.listView_hold_Detail, 0), 0, 0);
        V3HoldingDetailMoreActivity detail = start(holdings, V3HoldingDetailMoreActivity.class);

        // No take-profit is set: nothing to withdraw, no question.
        detail.findViewById(R.id.csp_btn).performClick();
        assertNull(detail.mDialog);
        detail.findViewById(R.id.csl_btn).performClick();
        detail.mDialog.findViewById(R.id.btn_left).performClick();
        // After the withdrawal the stop loss is shown as "--", and the gateway's stored stop loss
        // is empty.
        V3Module.await(() -> "--".equals(detail.stop_loss.getText().toString()));
        assertEquals("", gateway.holdingStops.get("8001")[0]);
    }

    /**
     * Two holdings of one listing and direction are one row of the summary, their lots summed and
     * their profits too (sold 3 at 4100 and 2 at 4180, 15 a point: at 4120, -900 and +1800).
     */
    @Test
    public void holdingsSummaryOpensARowsDetailAndItsBuyback() {
        gateway.accounts.get(V3Module.ACCOUNT).holdings.add(new V3Gateway.Holding("8001", 101, "2", 3, "4100.00"));
        gateway.accounts.get(V3Module.ACCOUNT).holdings.add(new V3Gateway.Holding("8002", 101, "2", 2, "4180.00"));
        login();
        V3InqureActivity inquiries = openInquiries();
        inquiries.findViewById(R.id.hold_total_layout).performClick();
        V3HoldingQueryActivity summary = start(inquiries, V3HoldingQueryActivity.class);
        View row = row(summary, R.id.listView_hold_query, 0);
        assertEquals(1, ((ListView) summary.findViewById(R.id.listView_hold_query)).getAdapter().getCount());
        // The row counts 3 + 2 = 5 lots. Its profit of 900.00 is (4100 - 4120) × 3 × 15 = -900
        // plus (4180 - 4120) × 2 × 15 = 1800.
        assertEquals("1001", text(row, R.id.memberid));
        assertEquals("5", text(row, R.id.qty));
        assertEquals("900.00", text(row, R.id.profit));

        ((ListView) summary.findViewById(R.id.listView_hold_query)).performItemClick(row, 0, 0);
        V3HoldingQueryDetailActivity detail = start(summary, V3HoldingQueryDetailActivity.class);
        assertEquals("101", detail(detail, "挂牌编号"));
        assertEquals("5", detail(detail, "持牌数量"));
        // mr_btn starts the market-price buyback for a result, passing listing 101 and a type
        // extra of 0.
        detail.findViewById(R.id.mr_btn).performClick();
        Intent buyback = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(V3MarketPriceBuyBackActivity.class.getName(), buyback.getComponent().getClassName());
        assertEquals("101", buyback.getStringExtra("listing_id"));
        assertEquals(0, buyback.getIntExtra("type", -1));
    }

    @Test
    public void goodsInfoShowsAGoodsTerms() {
        login();
        hub.findViewById(R.id.goods_info_button).performClick();
        V3GoodsInfoActivity goods = start(hub, V3GoodsInfoActivity.class);
        View first = row(goods, R.id.goods_list, 0);
        assertEquals("白银", text(first, R.id.goods_name_text));
        ((ListView) goods.findViewById(R.id.goods_list)).performItemClick(first, 0, 0);
        V3GoodsInfoDeatilActivity detail = start(goods, V3GoodsInfoDeatilActivity.class);
        // The detail rows come from the goods' terms: a contract unit of 15 and a maximum of 50
        // lots per order.
        assertEquals("15", detail(detail, "合约单位"));
        assertEquals("50", detail(detail, "单笔最大数量"));
    }

    /**
     * The account info's floating profit is the holdings' own profits summed (hold ids of any
     * form), and it follows the price as the quotes go on being polled.
     */
    @Test
    public void accountInfoSumsTheHoldingsFloatingProfit() {
        List<V3Gateway.Holding> holdings = gateway.accounts.get(V3Module.ACCOUNT).holdings;
        // bought 2 lots at 4150 and sold 3 at 4200, 15 a point: at 4120, -900 and +3600
        holdings.add(new V3Gateway.Holding("40001", 101, "1", 2, "4150.00"));
        holdings.add(new V3Gateway.Holding("40002", 101, "2", 3, "4200.00"));
        login();
        // the equity is the firm's 100000.00 with the floating profit
        ListView info = accountInfo();
        assertEquals("2700.00", value(info, "浮动盈亏"));
        assertEquals("102700.00", value(info, "当前权益"));
        try {
            // 10 higher: +300 and -450, once the next quotes are in
            gateway.setPrice(101, 4130.0f, 4128.0f);
            V3Module.await(() -> ProfitCalculator.getTotalFloatProfit() == 2550);
            assertEquals("2550.00", value(accountInfo(), "浮动盈亏"));
        } finally {
            gateway.setPrice(101, 4120.0f, 4118.0f);
        }
    }

    /** The rows of a newly opened account info screen. */
    private static ListView accountInfo() {
        // A new screen is built on each call, so the value read after the price change is freshly
        // computed rather than left over from the first screen.
        V3AccountInfoActivity info = Robolectric.buildActivity(V3AccountInfoActivity.class).setup().get();
        ListView list = (ListView) info.findViewById(R.id.listview_accountinfo);
        // value returns null until the floating-profit row has been laid out, so this waits for
        // the account data to arrive.
        V3Module.await(() -> value(list, "浮动盈亏") != null);
        return list;
    }

    /** The value of the account info's row with this label, as laid out now. */
    private static String value(ListView list, String label) {
        shadowOf(list).populateItems();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (label.equals(text(list.getChildAt(i), R.id.key))) {
                return text(list.getChildAt(i), R.id.value);
            }
        }
        return null;
    }

    @Test
    public void accountInfoShowsTheFirmsFields() {
        login();
        V3AccountInfoActivity info = Robolectric.buildActivity(V3AccountInfoActivity.class).setup().get();
        ListView list = (ListView) info.findViewById(R.id.listview_accountinfo);
        V3Module.await(() -> {
            shadowOf(list).populateItems();
            // Waits for all 6 rows and for the value at position 4 to read "0.00", which is the
            // sign that the firm's fields have filled in. Checking only the count could read rows
            // before their values arrive.
            return list.getChildCount() == 6 && "0.00".equals(text(list.getChildAt(4), R.id.value));
        });
        assertEquals("冻结资金", text(list.getChildAt(4), R.id.key));
        assertEquals("可用资金", text(list.getChildAt(1), R.id.key));
        assertTrue(gateway.received.contains("firm_info_detail"));
    }
}
