/*
 * Exercises the buy screen's market and limit tabs against TradeServer through TradeSession. Each
 * test logs in with a given balance, opens BuyActivity for a long on a category and waits until
 * confirm is enabled. Helpers fill fields the way typing does, so the focus-loss checks run. They
 * also copy the screen's quote onto the server so orders fill at that price, and tap confirm to
 * get the latest dialog. Results are read from the session account's positions and orders, and
 * tearDown ends the session together with the screen in controller.
 */
package com.dx168.epmyg.activity;

import static com.dx168.ygsocket.TradeSession.SILVER;
import static com.dx168.ygsocket.TradeSession.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dx168.epmyg.R;
import com.dx168.epmyg.fragment.LPFragment;
import com.dx168.epmyg.fragment.MarketPriceFragement;
import com.dx168.epmyg.utils.FormatUtil;
import com.dx168.epmyg.view.dialog.MarketBuyDialog;
import com.dx168.ygsocket.TradeSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.TradeServer;

@RunWith(RobolectricTestRunner.class)
public class BuyActivityTest {

    /**
     * Set by open and handed to TradeSession.end after each test, so the screen is torn down even
     * when the test fails.
     */
    private ActivityController<BuyActivity> controller;

    @After
    public void tearDown() throws Exception {
        TradeSession.end(controller);
    }

    @Test
    public void buysAtMarketWithinTheAllowedPointDifference() throws Exception {
        TradeSession session = TradeSession.appLogin(100000);
        BuyActivity activity = open();
        View form = form(activity, MarketPriceFragement.class);
        // type moves focus away after setting the weight, which is when the screen reads the
        // field.
        type(form, R.id.etUpPrice, "3");
        // the allowed point difference is off by default; on, it offers the configured 10 points
        form.findViewById(R.id.stopwin_button).performClick();
        // The server's price is set just before confirming, so the fill is checked against the ask
        // the screen showed.
        double ask = quoteOnTheStandIn(session, activity);

        Dialog dialog = confirm(activity);
        assertTrue(dialog instanceof MarketBuyDialog);
        // The confirmation shows the weight 3 with one decimal and the kilogram unit.
        assertEquals("3.0千克", text(dialog.findViewById(R.id.position_weight)));
        dialog.findViewById(R.id.dialog_confirm).performClick();

        idleUntil(() -> activity.isFinishing() && session.account.positions.size() == 1);
        TradeServer.Position position = session.account.positions.values().iterator().next();
        // The long side reaches the server as dir 1; the open price may differ from the ask by up
        // to 10 because quotes keep moving.
        assertEquals(1, position.dir);
        assertEquals(3, position.weight, 0);
        assertEquals(ask, position.openPrice, 10);
        // After the order fills, the screen finishes and starts the holdings screen.
        assertEquals(HoldPositionActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void placesALimitBuyWithStopLossAndTakeProfit() throws Exception {
        TradeSession session = TradeSession.appLogin(100000);
        BuyActivity activity = open();
        View form = limitTab(activity);
        // Twenty under the lower of ask and bid: for example, ask 4012.6 and bid 4010.2 give (int)
        // 4010.2 - 20 = 3990, with a stop-loss of 3980 and a take-profit of 4020 below.
        int limit = (int) Math.min(activity.getCurrentAskPrice(), activity.getCurrentBidPrice()) - 20;
        type(form.findViewById(R.id.limit_price_view), R.id.tv_content, String.valueOf(limit));
        type(form, R.id.etUpPrice, "2");
        form.findViewById(R.id.btn_stop_loss).performClick();
        form.findViewById(R.id.btn_take_profit).performClick();
        type(form.findViewById(R.id.stop_loss_view), R.id.tv_content, String.valueOf(limit - 10));
        type(form.findViewById(R.id.stop_win_view), R.id.tv_content, String.valueOf(limit + 30));
        quoteOnTheStandIn(session, activity);

        Dialog dialog = confirm(activity);
        assertEquals(String.valueOf(limit), text(dialog.findViewById(R.id.limit_price)));
        assertEquals(String.valueOf(limit - 10), text(dialog.findViewById(R.id.stoploss_price)));
        assertEquals(String.valueOf(limit + 30), text(dialog.findViewById(R.id.stopwin_price)));
        dialog.findViewById(R.id.dialog_confirm).performClick();

        // A limit order rests as an order, not a position; its price, stop-loss and take-profit
        // match the typed values exactly.
        idleUntil(() -> activity.isFinishing() && session.account.orders.size() == 1);
        TradeServer.Order order = session.account.orders.values().iterator().next();
        assertEquals(1, order.dir);
        assertEquals(2, order.weight, 0);
        assertEquals(limit, order.price, 0);
        assertEquals(limit - 10, order.slPrice, 0);
        assertEquals(limit + 30, order.tpPrice, 0);
    }

    @Test
    public void keepsAMarketOrdersWeightWithinTheFundsAndTheMinimum() throws Exception {
        TradeSession session = TradeSession.appLogin(1000);
        BuyActivity activity = open();
        View form = form(activity, MarketPriceFragement.class);
        TextView funds = (TextView) form.findViewById(R.id.ensure_price);
        // The funds field shows the balance with two decimals once the account reply arrives.
        idleUntil(() -> "1000.00".equals(funds.getText().toString()));

        // past the balance: leaving the field brings the weight down to the most the funds cover
        TextView weight = (TextView) form.findViewById(R.id.etUpPrice);
        type(form, R.id.etUpPrice, "900");
        // the margin rate is 8%: 1000 covers 1000 / (0.08 x price) kilograms (the price moves on)
        double kept = Double.parseDouble(text(weight));
        // For example, at an ask of 4000 the funds cover 1000 / (0.08 × 4000) = 3.125 kg; the 0.2
        // tolerance covers the price moving between the screen's clamp and this check.
        assertEquals(1000 / (0.08 * activity.getCurrentAskPrice()), kept, 0.2);
        String most = text(form.findViewById(R.id.most_weight));
        // The most_weight label's number is taken by dropping every character that is not a digit
        // or a point; it must agree with the clamped weight.
        assertEquals(Double.parseDouble(most.replaceAll("[^0-9.]", "")), kept, 0.2);

        // a field left empty reads as the default weight
        weight.setText("");
        quoteOnTheStandIn(session, activity);
        Dialog dialog = confirm(activity);
        assertEquals("1.0千克", text(dialog.findViewById(R.id.position_weight)));
        // The dismissed dialog stays the latest one shown, which the refusal check below relies
        // on.
        dialog.dismiss();

        // a weight under the minimum is refused with a toast and no confirmation
        weight.setText("0");
        activity.findViewById(R.id.btn_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("建仓重量过少", ShadowToast.getTextOfLatestToast());
        // No new dialog appeared, so the latest is still the dismissed one, and no position was
        // opened.
        assertTrue(ShadowDialog.getLatestDialog() == dialog);
        assertTrue(session.account.positions.isEmpty());
    }

    @Test
    public void movesAStopLossAboveTheLimitPriceDownToItsBound() throws Exception {
        TradeSession.appLogin(100000);
        BuyActivity activity = open();
        View form = limitTab(activity);
        int limit = (int) Math.min(activity.getCurrentAskPrice(), activity.getCurrentBidPrice()) - 20;
        type(form.findViewById(R.id.limit_price_view), R.id.tv_content, String.valueOf(limit));
        form.findViewById(R.id.btn_stop_loss).performClick();

        // a long's stop-loss must lie at least the stop spread (3) under the limit price
        View stopLoss = form.findViewById(R.id.stop_loss_view);
        type(stopLoss, R.id.tv_content, String.valueOf(limit + 10));
        // A stop-loss typed at limit + 10 is pulled down to limit - 3, e.g. 3987 for a limit of
        // 3990, and the hint text ends with that bound.
        assertEquals(String.valueOf(limit - 3), text(stopLoss.findViewById(R.id.tv_content)));
        assertTrue(text(form.findViewById(R.id.tv_stop_loss_describe)).endsWith("止损范围≤" + (limit - 3)));
        Dialog dialog = confirm(activity);
        assertEquals(String.valueOf(limit - 3), text(dialog.findViewById(R.id.stoploss_price)));
        // Only the dialog is opened and nothing is confirmed, so the screen stays open.
        assertFalse(activity.isFinishing());
    }

    /**
     * The user opens a long on platinum, quoted in cents, and switches to the limit tab: the
     * default limit price keeps the quote's cents (a limit spread away from the ask, under a cent
     * on the stand-in).
     */
    @Test
    public void theDefaultLimitPriceKeepsTheCentsOfAPlatinumQuote() throws Exception {
        TradeSession.appLogin(100000);
        BuyActivity activity = open("PMEC.GDPT");
        double ask = activity.getCurrentAskPrice();
        View form = limitTab(activity);
        // The limit field must show exactly what formatPrice gives for the ask in this category,
        // cents included.
        assertEquals(FormatUtil.formatPrice(ask, "PMEC.GDPT", null),
                text(form.findViewById(R.id.limit_price_view).findViewById(R.id.tv_content)));
    }

    /**
     * Opens the order screen for a long on silver as the quote screen's buy button does, and
     * waits until it may confirm (market open, a quote, the funds known).
     */
    private BuyActivity open() throws Exception {
        return open("PMEC.GDAG");
    }

    /** Opens the order screen for a long on this category, as open() does for silver. */
    private BuyActivity open(String categoryId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyActivity.class);
        intent.putExtra("open_type", 0);
        intent.putExtra("category_id", categoryId);
        controller = Robolectric.buildActivity(BuyActivity.class, intent).setup();
        BuyActivity activity = controller.get();
        // Confirm becomes enabled once the market status, a quote and the funds are known, so
        // later steps can rely on all three.
        idleUntil(() -> activity.findViewById(R.id.btn_confirm).isEnabled());
        return activity;
    }

    /** The form of the tab that this fragment shows. */
    static View form(BuyActivity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        // Fails the test, naming the fragment type that was not found.
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Switches to the limit order tab and returns its form. */
    private static View limitTab(BuyActivity activity) {
        activity.findViewById(R.id.btn_priceposition).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return form(activity, LPFragment.class);
    }

    /** Types into a field and leaves it, as a finger and the keyboard do. */
    private static void type(View parent, int id, String value) {
        TextView field = (TextView) parent.findViewById(id);
        // Focusing before and clearing focus after the text imitates a user leaving the field,
        // which runs the screen's focus-change checks such as the weight clamp.
        field.requestFocus();
        field.setText(value);
        field.clearFocus();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sets the stand-in's market to the screen's quote, so that the order meets the same price. */
    private static double quoteOnTheStandIn(TradeSession session, BuyActivity activity) {
        double ask = activity.getCurrentAskPrice();
        // Sets the server's SILVER bid and ask to the screen's current quote.
        session.server.setPrice(SILVER, activity.getCurrentBidPrice(), ask);
        return ask;
    }

    private static Dialog confirm(BuyActivity activity) {
        activity.findViewById(R.id.btn_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the latest dialog shown, which is an older one if the tap showed none.
        return ShadowDialog.getLatestDialog();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
