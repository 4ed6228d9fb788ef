/*
 * Edits the stop-loss and take-profit prices of a held position. It seeds both fields locked with
 * the saved limits and then wires listeners that share this activity's state. A price edit redraws
 * its percent line and reruns checkCanSubmit. The toggles lock or unlock a field. TradeService
 * reports whether the market is open. LimitSellPresenter pushes quotes into onQuoteChanged, which
 * resets the field bounds and redraws both percent lines. SL_PRICE, TP_PRICE, isMarketOpen and
 * strategy are the shared state that the static listeners read through their activity reference.
 */
package com.dx168.epmyg.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dx168.epmyg.R;
import com.dx168.epmyg.basic.BaseActivity;
import com.dx168.epmyg.bean.HoldPosition;
import com.dx168.epmyg.presenter.contract.ILimitSellContract;
import com.dx168.epmyg.presenter.impl.LimitSellPresenter;
import com.dx168.epmyg.service.TradeService;
import com.dx168.epmyg.utils.FormatUtil;
import com.dx168.epmyg.utils.TradeUtil;
import com.dx168.epmyg.view.LimitSellTextView;
import com.dx168.epmyg.view.PriceEditView;

/**
 * 止盈止损: sets or changes the stop-loss and take-profit prices of one held position, opened from
 * the positions list with the position under "obj" in the "bundle" extra. The limits follow the
 * live quote through LimitSellPresenter.
 */
public class LimitSellActivity extends BaseActivity implements ILimitSellContract.ILimitSellView {

    @Bind(R.id.tv_type)
    TextView tv_type;
    @Bind(R.id.tv_ask_price)
    TextView tv_ask_price;
    @Bind(R.id.tv_bid_price)
    TextView tv_bid_price;
    @Bind(R.id.tv_weight)
    TextView tv_weight;
    @Bind(R.id.tv_stop_loss_describe)
    TextView tv_stop_loss_describe;
    @Bind(R.id.tv_stop_loss)
    LimitSellTextView tv_stop_loss;
    @Bind(R.id.tv_take_profit)
    LimitSellTextView tv_take_profit;
    @Bind(R.id.tv_take_profit_describe)
    TextView tv_take_profit_describe;
    @Bind(R.id.stop_loss_view)
    PriceEditView stopLossView;
    @Bind(R.id.take_profit_view)
    PriceEditView takeProfitView;
    @Bind(R.id.btn_submit)
    Button btn_submit;

    /**
     * The position's saved stop-loss and take-profit prices; 0 means none is set.
     */
    double SL_PRICE;
    double TP_PRICE;

    LimitSellPresenter presenter;
    /**
     * Chosen once in onCreate from the position's direction, and used by every quote and every
     * price edit.
     */
    Strategy strategy;
    /**
     * False until MarketStateListener reports, so submitting stays disabled until then.
     */
    boolean isMarketOpen;

    /**
     * The product's price digit count, used both for the input fields and for every price this
     * screen formats.
     */
    private int priceDecimalDigitCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_limit_sell);
        ButterKnife.bind(this);
        // The activity must be started with a "bundle" extra holding a HoldPosition under "obj",
        // or this line throws.
        HoldPosition hp = (HoldPosition) getIntent().getBundleExtra("bundle").getSerializable("obj");
        presenter = new LimitSellPresenter(this, hp);
        // A long position's stop-loss lies below the market and its take-profit above; a short
        // one's the other way round.
        strategy = hp.dir == HoldPosition.DIR_BUY ? new Strategy("≤", "≥") : new Strategy("≥", "≤");
        SL_PRICE = hp.SLPrice;
        TP_PRICE = hp.TPPrice;
        priceDecimalDigitCount = TradeUtil.getPricetDecimalDigitCountByProductId(hp.ID);
        stopLossView.setDecimalDigitCount(priceDecimalDigitCount);
        takeProfitView.setDecimalDigitCount(priceDecimalDigitCount);
        tv_type.setText(hp.Name);
        // The weight uses the product's own weight digit count, with "千克" appended.
        tv_weight.setText(FormatUtil.format(hp.weight, TradeUtil.getWeightDecimalDigitCountByProductId(hp.ID)) + "千克");

        // Both fields are seeded before any listener is attached, so a change event from seeding
        // reaches no listener.
        initPrice(stopLossView, tv_stop_loss, SL_PRICE);
        initPrice(takeProfitView, tv_take_profit, TP_PRICE);
        stopLossView.setOnTextChangeListener(new StopLossPriceListener(this));
        takeProfitView.setOnTextChangeListener(new TakeProfitPriceListener(this));
        tv_stop_loss.setOnToggledListener(new StopLossToggleListener(this));
        tv_take_profit.setOnToggledListener(new TakeProfitToggleListener(this));
        // Registered with this activity as owner; onDestroy unregisters it.
        TradeService.getInstance().register(this, new MarketStateListener(this));
        // Disabled until the market state arrives and a price differs from the saved one.
        btn_submit.setEnabled(false);
        // Started last, so the first quote finds strategy and all the views ready.
        presenter.init();
    }

    /**
     * A saved price is shown locked behind "修改"; no price leaves the field empty behind "设置".
     */
    private void initPrice(PriceEditView priceView, LimitSellTextView toggleView, double price) {
        if (price == 0) {
            priceView.setMoneyEmpty();
            toggleView.setGroupText("设置", "关闭");
        } else {
            priceView.setMoneyDouble(price);
            toggleView.setGroupText("修改", "还原");
        }
        // Both branches lock the field; only a toggle unlocks it.
        priceView.setEnabled(false);
        priceView.setTextColorDisable();
    }

    /**
     * Submitting needs an open market and a price other than the saved ones.
     */
    void checkCanSubmit() {
        // An exact double comparison of both fields against the saved prices. With SL_PRICE 1500
        // and TP_PRICE 0, typing 1490 enables submit while the market is open, and typing 1500
        // again disables it.
        if (SL_PRICE == stopLossView.getMoneyDouble() && TP_PRICE == takeProfitView.getMoneyDouble()) {
            btn_submit.setEnabled(false);
        } else {
            btn_submit.setEnabled(isMarketOpen);
        }
    }

    @Override
    public void onQuoteChanged(double buy, double sell, double stopLossMaxMin, double takeProfitMaxMin) {
        // The buy price fills the ask text and the sell price the bid text.
        tv_ask_price.setText(FormatUtil.format(buy, priceDecimalDigitCount));
        tv_bid_price.setText(FormatUtil.format(sell, priceDecimalDigitCount));
        // Each quote moves the field bounds and redraws both percent lines, since the percent of
        // the same price changes with the market.
        strategy.updateMaxMin(stopLossMaxMin, takeProfitMaxMin);
        strategy.updateStopLossPercent();
        strategy.updateTakeProfitPercent();
    }

    @Override
    public void onSumitSuccess() {
        showShortToast("设置成功");
        finish();
    }

    /**
     * A null message means the request did not get through.
     */
    @Override
    public void onSumitFailure(String message) {
        showShortToast(message == null ? "设置失败,请检查网络连接" : message);
    }

    @OnClick(R.id.btn_submit)
    public void onClickBtnSubmit(View view) {
        // Both fields are sent as they stand, including one that is empty or unchanged.
        presenter.submit(stopLossView.getMoneyDouble(), takeProfitView.getMoneyDouble());
    }

    @OnClick(R.id.btn_cancel)
    public void onClickBtnCancel(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        TradeService.getInstance().unregister(this);
        super.onDestroy();
    }

    /**
     * The side of the market each limit lies on: it bounds the price fields and writes the
     * percentage of the deposit each price stands for, with its bound.
     */
    class Strategy {

        private final String stopLossSign;
        private final String takeProfitSign;

        /**
         * The stop-loss sign also decides, in updateMaxMin, which side each field's bounds lie on.
         */
        Strategy(String stopLossSign, String takeProfitSign) {
            this.stopLossSign = stopLossSign;
            this.takeProfitSign = takeProfitSign;
        }

        void updateMaxMin(double stopLossMaxMin, double takeProfitMaxMin) {
            // Long position: stop loss runs from 0 up to stopLossMaxMin, and take profit from
            // takeProfitMaxMin up to Integer.MAX_VALUE. Short position: the other way round.
            if ("≤".equals(stopLossSign)) {
                stopLossView.setMaxMin(stopLossMaxMin, 0);
                takeProfitView.setMaxMin(Integer.MAX_VALUE, takeProfitMaxMin);
            } else {
                stopLossView.setMaxMin(Integer.MAX_VALUE, stopLossMaxMin);
                takeProfitView.setMaxMin(takeProfitMaxMin, 0);
            }
        }

        void updateStopLossPercent() {
            double price = stopLossView.getMoneyDouble();
            // An empty field (0) becomes -1 and shows "——". Otherwise, for example, a ratio of
            // 0.1234 gives "止损约12.34%；止损范围≤" followed by the formatted bound.
            tv_stop_loss_describe.setText("止损约" + percent(price == 0 ? -1 : presenter.calcStopLossPercent(price))
                    + "%；止损范围" + stopLossSign + FormatUtil.format(presenter.getStopLossMaxMin(), priceDecimalDigitCount));
        }

        void updateTakeProfitPercent() {
            double price = takeProfitView.getMoneyDouble();
            // Built the same way as the stop-loss line, from the presenter's take-profit ratio and
            // bound.
            tv_take_profit_describe.setText("止盈约" + percent(price == 0 ? -1 : presenter.calcTakeProfitPercent(price))
                    + "%；止盈范围" + takeProfitSign + FormatUtil.format(presenter.getTakeProfitMaxMin(), priceDecimalDigitCount));
        }

        /**
         * An empty field (-1 here) shows "——".
         */
        private String percent(double ratio) {
            return ratio < 0 ? "——" : FormatUtil.format(ratio * 100, 2);
        }
    }

    private static class StopLossPriceListener implements PriceEditView.OnTextChangeListener {

        /**
         * The listeners are static and reach the activity's fields through this reference only.
         */
        final LimitSellActivity activity;

        StopLossPriceListener(LimitSellActivity activity) {
            this.activity = activity;
        }

        /**
         * 止损价格变更回调
         */
        @Override
        public void onTextChangeListener(double priceValue) {
            // The percent is updated before checkCanSubmit, so the check sees the new stop loss value.
            activity.strategy.updateStopLossPercent();
            activity.checkCanSubmit();
        }

    }

    private static class TakeProfitPriceListener implements PriceEditView.OnTextChangeListener {

        final LimitSellActivity activity;

        TakeProfitPriceListener(LimitSellActivity activity) {
            this.activity = activity;
        }

        /**
         * 止盈价格变更回调
         */
        @Override
        public void onTextChangeListener(double priceValue) {
            // The percent is updated first, so checkCanSubmit sees the new take profit value.
            activity.strategy.updateTakeProfitPercent();
            activity.checkCanSubmit();
        }

    }

    private static class StopLossToggleListener implements LimitSellTextView.OnToggledListener {

        final LimitSellActivity activity;

        StopLossToggleListener(LimitSellActivity activity) {
            this.activity = activity;
        }

        /**
         * 止损模块点击回调
         */
        @Override
        public void onToggled(LimitSellTextView view, String message) {
            // The switch keys on the label text; a new or renamed label matches no case and does
            // nothing.
            switch (message) {
                case "设置":
                case "修改":
                    // Set and modify both reset the stop loss to SL_PRICE and lock it, then refresh
                    // the percent for that price.
                    activity.stopLossView.setMoneyDouble(activity.SL_PRICE); // 默认价格显示
                    activity.stopLossView.setEnabled(false); // 不可编辑
                    activity.stopLossView.setTextColorDisable(); // 字体颜色
                    activity.strategy.updateStopLossPercent(); // 更新止损百分比
                    break;
                // Close unlocks the field for editing, in the opposite state to set and modify.
                case "关闭":
                    activity.stopLossView.setTextColorUsable();
                    activity.stopLossView.setEnabled(true); // 可编辑
                    // Close unlocks the field and fills in the presenter's stop loss limit.
                    activity.stopLossView.setMoneyDouble(activity.presenter.getStopLossMaxMin());
                    break;
                // Restore unlocks the field but leaves its value as it is.
                case "还原":
                    activity.stopLossView.setTextColorUsable();
                    activity.stopLossView.setEnabled(true); // 可编辑
                    break;
            }
        }

    }

    private static class TakeProfitToggleListener implements LimitSellTextView.OnToggledListener {

        final LimitSellActivity activity;

        TakeProfitToggleListener(LimitSellActivity activity) {
            this.activity = activity;
        }

        /**
         * 止盈模块点击回调
         */
        @Override
        public void onToggled(LimitSellTextView view, String message) {
            // Labels not listed here fall through every case and change nothing.
            switch (message) {
                case "设置":
                case "修改":
                    // Set and modify reset the take profit to TP_PRICE, lock it, then refresh the
                    // percent.
                    activity.takeProfitView.setMoneyDouble(activity.TP_PRICE);
                    activity.takeProfitView.setEnabled(false); // 不可编辑
                    activity.takeProfitView.setTextColorDisable(); // 字体颜色
                    activity.strategy.updateTakeProfitPercent(); // 更新止盈百分比
                    break;
                case "关闭":
                    activity.takeProfitView.setTextColorUsable();
                    activity.takeProfitView.setEnabled(true); // 可编辑
                    // Close unlocks the field and fills in the presenter's take profit limit.
                    activity.takeProfitView.setMoneyDouble(activity.presenter.getTakeProfitMaxMin());
                    break;
                // Restore unlocks the field and keeps its value; the percent line is not redrawn
                // here.
                case "还原":
                    activity.takeProfitView.setTextColorUsable();
                    activity.takeProfitView.setEnabled(true); // 可编辑
                    break;
            }
        }

    }

    private static class MarketStateListener implements TradeService.OnGetMarketStateListener {

        final LimitSellActivity activity;

        MarketStateListener(LimitSellActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onGetMarketState(boolean openFlag) {
            // The market state is stored before the submit check, so the check sees the new state.
            activity.isMarketOpen = openFlag;
            activity.checkCanSubmit();
        }

    }
}
