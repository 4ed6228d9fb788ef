/*
 * Closes all or part of a held position at market price. onCreate requires a HoldPosition extra,
 * takes its quote, and calls init, which fills the labels, picks the product's order-config entry,
 * and sets up the weight field and the point-difference control. Live quotes arrive through
 * onQuoteChanged, which refreshes prices and profit and keeps cPrice, the closing price, current.
 * confirm checks the chosen weight and opens a MarketSellDialog; the dialog's confirm button runs
 * marketClose, which sends a CLOSEMARKETORDER request and finishes with RESULT_OK when the reply
 * code is 0. quote, cPrice and weight are shared between these paths.
 */
package com.dx168.epmyg.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nortevio.quotation.Quote;
import com.dx168.epmyg.R;
import com.dx168.epmyg.adapter.NbgAdapter;
import com.dx168.epmyg.basic.BaseActivity;
import com.dx168.epmyg.bean.HoldPosition;
import com.dx168.epmyg.bean.OrderConfigBean;
import com.dx168.epmyg.service.QuoteService;
import com.dx168.epmyg.service.TradeService;
import com.dx168.epmyg.utils.FormatUtil;
import com.dx168.epmyg.utils.TradeUtil;
import com.dx168.epmyg.view.NumberButtonGroup;
import com.dx168.epmyg.view.PointDifference;
import com.dx168.epmyg.view.ToggleButton;
import com.dx168.epmyg.view.WeightEditView;
import com.dx168.epmyg.view.dialog.MarketSellDialog;
import com.dx168.quote.api.OnQuoteChangedListener;
import com.dx168.ygsocket.TradeCmd;
import com.dx168.ygsocket.YGFacade;
import com.dx168.ygsocket.YGResponseHandler;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MarketPriceSellActivity extends BaseActivity implements OnQuoteChangedListener {

    @Bind(R.id.wet_weight)
    WeightEditView wet_weight;

    @Bind(R.id.nbg)
    NumberButtonGroup nbg;

    @Bind(R.id.et_diff_point)
    PointDifference et_diff_point;

    @Bind(R.id.toggle_btn)
    ToggleButton toggle_btn;

    @Bind(R.id.rl_title_bar)
    RelativeLayout rl_title_bar;

    @Bind(R.id.tv_type)
    TextView tv_type;

    @Bind(R.id.tv_ask_price)
    TextView tv_ask_price;

    @Bind(R.id.tv_bid_price)
    TextView tv_bid_price;

    @Bind(R.id.tv_profit)
    TextView tv_gain_loss;

    @Bind(R.id.tv_buy_price)
    TextView tv_buy_price;

    @Bind(R.id.tv_weight)
    TextView tv_weight;

    @Bind(R.id.ll_ygy)
    LinearLayout ll_ygy;

    @Bind(R.id.btn_confirm)
    TextView btn_confirm;

    /**
     * The position being closed. After onCreate passes its null check, every other method reads it
     * without checking.
     */
    private HoldPosition obj;

    private String[] depositData = {"150", "300", "450", "600", "750"};

    /**
     * Filled by the loop in init from the config body entry whose ID equals obj.ID. It supplies
     * the fee ratio, weight limits and point-difference bounds.
     */
    private OrderConfigBean.BodyEntity.OpenMarketEntity marketEntity;
    private OrderConfigBean.BodyEntity.OpenLimitEntity openLimit;


    /**
     * Upper and lower bounds for the close weight. They are used by getCheckedWeight and by the
     * weight field itself.
     */
    private double maxTotalWeight;
    private double minTotalWeight;

    private static final int DEFAULT_POINT = 0;

    public static final int DEFAULT_WEIGHT = 1;


    /**
     * Defaults until init replaces them with the digit counts configured for obj.ID. All weight
     * and price text on the screen is formatted with these.
     */
    private int weightDecimalDigitCount = 1;
    private int priceDecimalDigitCount = 0;

    private int selectedAmount;

    private Quote quote;
    /**
     * Price sent in the close request: the sell price for dir 1 and the buy price otherwise. It
     * stays 0.0 until a quote is seen.
     */
    private double cPrice;

    private NbgAdapter adapter;
    private MarketSellDialog dialog;

    /**
     * Last weight chosen by a share button, overwritten in marketClose with the value actually
     * sent.
     */
    private double weight;

    /**
     * Requires a HoldPosition under the "obj" extra. Without it the screen finishes at once
     * and registers no listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market_sell);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        if (intent != null) {
            obj = (HoldPosition) intent.getSerializableExtra("obj");
        }
        if (obj == null) {
            finish();
            return;
        }
        // The position's quote may be null. init skips price and profit display in that case, and
        // the confirm button stays disabled.
        quote = obj.quote;
        init();
        // Confirm is enabled only while the market is open and a quote is known. quote is read
        // when the callback fires, so a quote that arrived earlier through onQuoteChanged counts.
        TradeService.getInstance().register(this, new TradeService.OnGetMarketStateListener() {
            @Override
            public void onGetMarketState(boolean open) {
                btn_confirm.setEnabled(open && quote != null);
            }
        });
        // The quote subscription is keyed by the category id derived from the product id. Updates
        // arrive in onQuoteChanged.
        QuoteService.getInstance().registerOnQuoteChangedListener(TradeService.getCategoryId(String.valueOf(obj.ID)), this);
    }

    private void init() {
        // Direction 1 colours the title bar and confirm button red; any other direction uses
        // green.
        if (obj.dir == 1) {
            rl_title_bar.setBackgroundColor(getResources().getColor(R.color.title_red));
            btn_confirm.setBackgroundResource(R.drawable.rect_red_selector);
        } else {
            rl_title_bar.setBackgroundColor(getResources().getColor(R.color.title_green));
            btn_confirm.setBackgroundResource(R.drawable.rect_green_selector);
        }
        weightDecimalDigitCount = TradeUtil.getWeightDecimalDigitCountByProductId(obj.ID);
        priceDecimalDigitCount = TradeUtil.getPricetDecimalDigitCountByProductId(obj.ID);
        if (quote != null) {
            tv_ask_price.setText(FormatUtil.format(quote.buy, priceDecimalDigitCount));
            tv_bid_price.setText(FormatUtil.format(quote.sell, priceDecimalDigitCount));
            cPrice = obj.dir == 1 ? quote.sell : quote.buy;

            // A profit of zero or more is shown in red, and a loss in green.
            BigDecimal profit = obj.calcProfit();
            if (profit.compareTo(BigDecimal.ZERO) >= 0) {
                tv_gain_loss.setTextColor(getResources().getColor(R.color.red));
            } else {
                tv_gain_loss.setTextColor(getResources().getColor(R.color.green));
            }
            tv_gain_loss.setText(FormatUtil.double2Str(profit.doubleValue()));
        }
        tv_type.setText(obj.Name);

        List<OrderConfigBean.BodyEntity> body = obj.orderConfigBean.getBody();
        // Stops at the first body entry whose ID string equals String.valueOf(obj.ID).
        for (OrderConfigBean.BodyEntity bodyEnty : body) {
            if (String.valueOf(obj.ID).equals(bodyEnty.getID())) {
                marketEntity = bodyEnty.getOpenMarket();
                openLimit = bodyEnty.getOpenLimit();
                break;
            } else if (String.valueOf(obj.ID).equals(bodyEnty.getID())) {
                marketEntity = bodyEnty.getOpenMarket();
                openLimit = bodyEnty.getOpenLimit();
                break;
            } else if (String.valueOf(obj.ID).equals(bodyEnty.getID())) {
                marketEntity = bodyEnty.getOpenMarket();
                openLimit = bodyEnty.getOpenLimit();
                break;
            }
        }
        // The weight field starts at the full held weight, and it steps by the openLimit weight
        // step.
        wet_weight.setWeighString(FormatUtil.format(obj.weight, weightDecimalDigitCount));
        wet_weight.setStepAndType(openLimit.getWeightStep(), weightDecimalDigitCount);
        tv_buy_price.setText("持仓价 " + FormatUtil.format(obj.HPPrice, priceDecimalDigitCount));
        tv_weight.setText(FormatUtil.format(obj.weight, weightDecimalDigitCount) + "千克");

        // Both bounds are formatted with pattern 0.000 rounding down. For example, a held weight
        // of 2.3456 gives a maximum of 2.345.
        maxTotalWeight = FormatUtil.formatDouble2Db(obj.weight, "0.000", RoundingMode.FLOOR);
        minTotalWeight = FormatUtil.formatDouble2Db(marketEntity.getMinTotalWeight(), "0.000", RoundingMode.FLOOR);

        double maxpt = marketEntity.getMaxpt();
        double minpt = marketEntity.getMinpt();
        // The point field starts at the configured default difference truncated to an int. setDpt
        // receives the minimum, the default and the maximum.
        et_diff_point.setText("" + (int) marketEntity.getDpt());
        et_diff_point.setDpt(minpt, marketEntity.getDpt(), maxpt);
        // The toggle starts on, so getPoint reads the point field until the user switches it off.
        toggle_btn.setToggleOn();
        toggle_btn.setOnToggleChanged(listener);
        wet_weight.setOnEditorActionListener(addCutEditor);
        wet_weight.setOnFocusChangeListener(onFocus);
        wet_weight.setMaxMin(maxTotalWeight, minTotalWeight);
    }

    /**
     * Switching the toggle enables or disables point input. While it is off, getPoint returns 0.
     */
    private ToggleButton.OnToggleChanged listener = new ToggleButton.OnToggleChanged() {
        @Override
        public void onToggle(boolean on) {
            if (on) {
                et_diff_point.setUsable();
            } else {
                et_diff_point.setDisable();
            }
        }
    };

    /**
     * On Done or Enter, the weight text is replaced by the clamped value from getCheckedWeight.
     * Returning false leaves the event unconsumed, so the editor's default handling still runs.
     */
    private TextView.OnEditorActionListener addCutEditor = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_DONE
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                wet_weight.setWeighString(FormatUtil.format(getCheckedWeight(), weightDecimalDigitCount));
            }
            return false;
        }
    };

    /**
     * Leaving the weight field clamps and reformats its value in the same way.
     */
    private View.OnFocusChangeListener onFocus = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                wet_weight.setWeighString(FormatUtil.format(getCheckedWeight(), weightDecimalDigitCount));
            }
        }
    };

    /**
     * Returns 0 when the toggle is off. Otherwise the point field's text must hold an integer,
     * because Integer.parseInt throws NumberFormatException on anything else.
     */
    private int getPoint() {
        int point = 0;
        boolean toggleState = toggle_btn.getToggleState();
        if (et_diff_point != null && toggleState) {
            point = Integer.parseInt(et_diff_point.getPointDifferenceText());
        }
        return point;
    }

    @OnClick({R.id.tv_all, R.id.tv_one_two, R.id.tv_one_four})
    public void onItemClick(View view) {
        // The held weight is floored to one decimal before it is split. For example, 2.37 becomes
        // 2.3, giving 2.3 for all, 1.15 for half and 0.575 for a quarter, each then formatted to
        // weightDecimalDigitCount digits.
        double totalWeight = FormatUtil.formatDouble2Db(obj.weight, "0.0", RoundingMode.FLOOR);
        switch (view.getId()) {
            case R.id.tv_all:
                weight = totalWeight;
                break;
            case R.id.tv_one_two:
                weight = totalWeight / 2;
                break;
            case R.id.tv_one_four:
                weight = totalWeight / 4;
                break;
        }
        wet_weight.setWeighString(FormatUtil.format(weight, weightDecimalDigitCount));
    }

    @OnClick(R.id.btn_confirm)
    public void confirm(View view) {
        // Writes back the point that will be used, which is 0 when the toggle is off, so the field
        // shows what the order carries.
        et_diff_point.setText(getPoint() + "");
        // The raw held weight is compared with the field value after it is rounded to the
        // product's digits.
        if (obj.weight < getCurrentWeightValue()) {
            showLongToast("平仓重量大于持仓重量,请重新选择平仓重量");
        } else {
            // The dialog reads the current quote and the profit for the chosen weight from obj,
            // not for the whole position.
            obj.quote = quote;
            obj.OProfit = obj.calcProfit(quote, getCurrentWeightValue()).doubleValue();
            dialog = new MarketSellDialog(this, obj, getPoint(), getCurrentWeightValue(), weightDecimalDigitCount, priceDecimalDigitCount, marketEntity.getFeeRadio());
            dialog.show();
            // The dialog's confirm view gets this activity's handler, which dismisses, shows
            // progress, and sends the close. If getTvConfirm returns null, nothing sends the
            // order.
            TextView tv = dialog.getTvConfirm();
            if (tv != null) {
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        showProgress();
                        marketClose();
                    }
                });
            }
        }
    }

    /**
     * Sends a market close for this position. price is cPrice, which is set from the initial quote
     * and in onQuoteChanged, and stays 0.0 until a quote is known. weight goes as a string already formatted to the
     * product's digit count.
     */
    private void marketClose() {
        JSONObject parms = new JSONObject();
        // The amount to close travels in weight; qty is always 1.
        int qty = 1;
        try {
            // The weight is re-read here, so the request uses the field's value at send time.
            weight = getCurrentWeightValue();
            parms.put("HPID", obj.HPID);
            parms.put("ID", String.valueOf(obj.ID));
            parms.put("qty", qty);
            parms.put("pt", getPoint());
            parms.put("price", cPrice);
            parms.put("dir", obj.dir);
            parms.put("weight", FormatUtil.format(weight, weightDecimalDigitCount));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Progress shown by confirm is hidden on failure and on every success reply. Only code 0
        // closes the screen; any other code shows the server's message and leaves the screen open.
        YGFacade.getInstance().request(this, TradeCmd.CLOSEMARKETORDER, parms, new YGResponseHandler<JSONObject>() {
            @Override
            public void onStart() {
                showShortToast("平仓中,请稍候");
            }

            @Override
            public void onFailure(TradeCmd command, Throwable e) {
                showShortToast(e.getMessage());
                hideProgress();
            }

            @Override
            public void onSuccess(TradeCmd command, int code, String msg, JSONObject response) {
                hideProgress();
                if (code == 0) {
                    showShortToast("市价平仓成功");
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    showShortToast(msg);
                }
            }
        });
    }

    /**
     * 获取输入框的平仓重量值
     */
    public double getCheckedWeight() {
        // Clamps the field value into [minTotalWeight, maxTotalWeight]. For example, with bounds
        // 0.1 and 2.345, an entry of 3 gives 2.345 and 0.05 gives 0.1. It returns 0.0 when the
        // view is not bound.
        double currentValue = getCurrentWeightValue();
        if (wet_weight == null) {
            currentValue = 0.0;
        } else {
            if (TextUtils.isEmpty(""+currentValue)) {
                currentValue = DEFAULT_WEIGHT;
            } else if (currentValue > maxTotalWeight) {
                currentValue = maxTotalWeight;
            } else if (currentValue < minTotalWeight) {
                currentValue = minTotalWeight;
            }
        }
        return currentValue;
    }

    private double getCurrentWeightValue() {
        double currentWeight;
        if (wet_weight == null) {
            currentWeight = 0.0;
        } else {
            double weigthValue = wet_weight.getWeighValue();
            // Formatting and then parsing rounds the value to weightDecimalDigitCount decimals, so
            // later comparisons and the request use the same figure that is displayed.
            currentWeight = Double.parseDouble(FormatUtil.format(weigthValue,weightDecimalDigitCount));
        }
        return currentWeight;
    }

    @OnClick({R.id.btn_cancel, R.id.iv_back})
    public void close(View view) {
        // Finishes without sending anything and without setting a result.
        finish();
    }

    @Override
    public void onQuoteChanged(String categoryId, Quote quote) {
        // The field is set on the callback's thread, while the view updates are posted to mHandler
        // so they run there.
        this.quote = quote;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The check is on the incoming quote. When it is null,
                // only the placeholder is shown and cPrice is not updated.
                if (quote == null) {
                    tv_gain_loss.setText("-.--");
                    tv_gain_loss.setTextColor(getResources().getColor(R.color.red));
                } else {
                    tv_ask_price.setText(FormatUtil.format(quote.buy, priceDecimalDigitCount));
                    tv_bid_price.setText(FormatUtil.format(quote.sell, priceDecimalDigitCount));
                    // Same direction rule as init: dir 1 closes at the sell price.
                    if (obj.dir == 1) {
                        cPrice = quote.sell;
                    } else {
                        cPrice = quote.buy;
                    }
                    // The displayed profit is for the whole held weight, while confirm computes it
                    // for the chosen weight.
                    BigDecimal profit = obj.calcProfit(quote, obj.weight);
                    if (profit.compareTo(BigDecimal.ZERO) >= 0) {
                        tv_gain_loss.setTextColor(getResources().getColor(R.color.red));
                    } else {
                        tv_gain_loss.setTextColor(getResources().getColor(R.color.green));
                    }
                    tv_gain_loss.setText(FormatUtil.double2Str(profit.doubleValue()));
                }

            }
        });
        // An open or past dialog receives each new quote, including null, directly.
        if (dialog != null) {
            dialog.setQuote(quote);
        }
    }


    @Override
    public void onSoftInputHide() {
        if (wet_weight != null || et_diff_point != null) {
            // When the keyboard hides, the weight is clamped and reformatted, and the point
            // control applies its own adjustment.
            wet_weight.setWeighString(FormatUtil.format(getCheckedWeight(), weightDecimalDigitCount));
            et_diff_point.changePoint();
        }
    }
}
