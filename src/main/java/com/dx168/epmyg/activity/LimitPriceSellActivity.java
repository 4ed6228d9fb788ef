/*
 * Lets the user set or change the stop-loss and take-profit prices of one held position and submit
 * them as a limit close order. onCreate reads the position from the intent, finds its close and
 * open limits in the order config, and picks a long or short Controller from the position
 * direction. Live quotes update the bid/ask labels and, through the Controller, the allowed limit
 * for each price, kept in stopLossRange and takeProfitRange. Edits are clamped to those limits
 * when an input loses focus, the keyboard action is done, or the keyboard hides. Submit opens a
 * confirmation dialog, and confirming sends the request; a successful result closes the screen.
 */
package com.dx168.epmyg.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nortevio.quotation.Quote;
import com.dx168.epmyg.R;
import com.dx168.epmyg.basic.BaseActivity;
import com.dx168.epmyg.bean.HoldPositionBean;
import com.dx168.epmyg.bean.OrderConfigBean;
import com.dx168.epmyg.service.QuoteService;
import com.dx168.epmyg.service.TradeService;
import com.dx168.epmyg.utils.DialogUtils;
import com.dx168.epmyg.utils.FormatUtil;
import com.dx168.epmyg.utils.TradeUtil;
import com.dx168.epmyg.view.LimitSellTextView;
import com.dx168.epmyg.view.PriceEditView;
import com.dx168.quote.api.OnQuoteChangedListener;
import com.dx168.ygsocket.TradeCmd;
import com.dx168.ygsocket.YGFacade;
import com.dx168.ygsocket.YGResponseHandler;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LimitPriceSellActivity extends BaseActivity implements OnQuoteChangedListener {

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
    TextView btn_submit;


    /**
     * Set only by the market-state callback. It starts false, so checkCanSubmit keeps submit
     * disabled until an open market is reported.
     */
    private boolean isMarketOpen;
    /**
     * Buy and sell prices from the latest quote; both stay 0 until a quote arrives. The Controller
     * limits and the submitted price are derived from them.
     */
    private double marketBuyPrice;
    private double marketSellPrice;
    /**
     * The position passed in the intent; its ID, dir, HPPrice, SLPrice and TPPrice drive every
     * calculation on this screen.
     */
    private HoldPositionBean obj;
    /**
     * closeLimit supplies the spreads used for the limits, and openLimit supplies the input step
     * and the deposit rate used for the percentages. Both come from the config entry whose ID
     * matches obj.ID.
     */
    private OrderConfigBean.BodyEntity.CloseLimitEntity closeLimit;
    private OrderConfigBean.BodyEntity.OpenLimitEntity openLimit;
    private Controller controller;
    private AlertDialog confirmDialog;
    /**
     * The last limits computed by Controller.refresh*Range. The clamping checks and the toggle
     * handlers read these fields rather than recomputing them.
     */
    private double stopLossRange;
    private double takeProfitRange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_limit_sell);
        ButterKnife.bind(this);
        // The caller must put the position under "obj" in a bundle extra named "bundle", and the
        // cast requires a HoldPositionBean.
        obj = (HoldPositionBean) getIntent().getBundleExtra("bundle").getSerializable("obj");
        List<OrderConfigBean.BodyEntity> body = obj.orderConfigBean.getBody();
        // Config IDs are strings, so each is parsed to int to compare with obj.ID; the first match
        // wins. parseInt throws on a non-numeric ID.
        for (OrderConfigBean.BodyEntity bodyEntity : body) {
            int id = Integer.parseInt(bodyEntity.getID());
            if(id == obj.ID) {
                closeLimit = bodyEntity.getCloseLimit();
                openLimit = bodyEntity.getOpenLimit();
                break;
            }
        }

        // A dir of 1 selects the long rules; any other value falls through to the short rules.
        if (obj.dir == 1) {
            controller = new LongController();
        } else {
            controller = new ShortController();
        }
        // These overwrite the field defaults of 1 and 0 before any formatting or view setup below
        // uses them.
        weightDecimalDigitCount = TradeUtil.getWeightDecimalDigitCountByProductId(obj.ID);
        priceDecimalDigitCount = TradeUtil.getPricetDecimalDigitCountByProductId(obj.ID);
        stopLossView.setDecimalDigitCount(priceDecimalDigitCount);
        takeProfitView.setDecimalDigitCount(priceDecimalDigitCount);
        // Both price inputs step by openLimit's weight step, so openLimit must have been found by
        // the loop above.
        stopLossView.setStepper(openLimit.getWeightStep());
        takeProfitView.setStepper(openLimit.getWeightStep());
        controller.initTheme();
        tv_type.setText(obj.Name);
        tv_weight.setText(FormatUtil.format(obj.weight, weightDecimalDigitCount) + "千克");
        getTitleView().hideBottomLine().setTitleColor(getResources().getColor(R.color.white))
                .setLeftDrawable(R.drawable.close);

        // A stored price of 0 means none is set: the input is left empty and the toggle offers
        // "设置". Otherwise the input shows the absolute stored price and the toggle offers "修改".
        if (obj.SLPrice == 0) {
            stopLossView.setMoneyEmpty();
            tv_stop_loss.setGroupText("设置", "关闭");
        } else {
            tv_stop_loss.setGroupText("修改", "还原");
            stopLossView.setMoneyDouble(Math.abs(obj.SLPrice));
        }
        if (obj.TPPrice == 0) {
            takeProfitView.setMoneyEmpty();
            tv_take_profit.setGroupText("设置", "关闭");
        } else {
            tv_take_profit.setGroupText("修改", "还原");
            takeProfitView.setMoneyDouble(Math.abs(obj.TPPrice));
        }

        // Every text change recomputes the limit label and re-evaluates whether submit should be
        // enabled.
        stopLossView.setOnTextChangeListener(new PriceEditView.OnTextChangeListener() {
            @Override
            public void onTextChangeListener(double price) {
                controller.refreshStopLossRange();
                checkCanSubmit();
            }
        });
        // Returning false lets the editor run its default action after the clamp.
        stopLossView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    controller.checkStopLossMoney();
                }
                return false;
            }
        });
        // Losing focus is the other point at which an out-of-range value is pulled back to the
        // limit.
        stopLossView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus) {
                    controller.checkStopLossMoney();
                }
            }
        });

        takeProfitView.setOnTextChangeListener(new PriceEditView.OnTextChangeListener() {
            @Override
            public void onTextChangeListener(double price) {
                controller.refreshTakeProfitRange();
                checkCanSubmit();
            }
        });
        takeProfitView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    controller.checkTakeProfitMoney();
                }
                return false;
            }
        });
        takeProfitView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus) {
                    controller.checkTakeProfitMoney();
                }
            }
        });

        // Both inputs start read-only; only the toggles below make them editable.
        stopLossView.setEnabled(false);
        stopLossView.setTextColorDisable();
        takeProfitView.setEnabled(false);
        takeProfitView.setTextColorDisable();

        tv_stop_loss.setOnToggledListener(new LimitSellTextView.OnToggledListener() {
            @Override
            public void onToggled(LimitSellTextView switchButton, String text) {
                // With text "关闭" the input becomes editable and is prefilled with the current
                // stop-loss limit. "还原" enables the input without changing its value. "设置" or "修改"
                // restores the position's original stop-loss, locks the input and refreshes the
                // limit text.
                if (text.equals("关闭")) {
                    stopLossView.setTextColorUsable();
                    stopLossView.setEnabled(true);
                    stopLossView.setMoneyDouble(stopLossRange);
                } else if (text.equals("还原")) {
                    stopLossView.setTextColorUsable();
                    stopLossView.setEnabled(true);
                } else if (text.equals("设置") || text.equals("修改")) {
                    stopLossView.setMoneyDouble(obj.SLPrice);
                    stopLossView.setEnabled(false);
                    stopLossView.setTextColorDisable();
                    controller.refreshStopLossRange();
                }
            }
        });
        // Same three-way handling as the stop-loss toggle, applied to the take-profit input and
        // takeProfitRange.
        tv_take_profit.setOnToggledListener(new LimitSellTextView.OnToggledListener() {
            @Override
            public void onToggled(LimitSellTextView switchButton, String text) {
                if (text.equals("关闭")) {
                    takeProfitView.setTextColorUsable();
                    takeProfitView.setEnabled(true);
                    takeProfitView.setMoneyDouble(takeProfitRange);
                } else if (text.equals("还原")) {
                    takeProfitView.setTextColorUsable();
                    takeProfitView.setEnabled(true);
                } else if (text.equals("设置") || text.equals("修改")) {
                    takeProfitView.setMoneyDouble(obj.TPPrice);
                    takeProfitView.setEnabled(false);
                    takeProfitView.setTextColorDisable();
                    controller.refreshTakeProfitRange();
                }
            }
        });

        // Quotes arrive for every supported category; onQuoteChanged filters them down to this
        // product's category.
        QuoteService.getInstance().registerOnQuoteChangedListener(TradeService.getSupportCategoryIds(), this);
        TradeService.getInstance().register(this, new TradeService.OnGetMarketStateListener() {
            @Override
            public void onGetMarketState(boolean open) {
                isMarketOpen = open;
                // A closed market disables submit at once. Reopening does not enable it here; only
                // a later checkCanSubmit call can.
                if (!isMarketOpen) {
                    btn_submit.setEnabled(false);
                }
            }
        });
    }

    /**
     * Submit is allowed only when at least one input differs from the position's stored price and
     * the market is open. Example: with SLPrice 0 and TPPrice 105, inputs 0 and 106 give enabled =
     * isMarketOpen, while inputs 0 and 105 give disabled.
     */
    private void checkCanSubmit() {
        if(obj.SLPrice == stopLossView.getMoneyDouble()
                && obj.TPPrice == takeProfitView.getMoneyDouble()) {
            btn_submit.setEnabled(false);
        } else {
            btn_submit.setEnabled(isMarketOpen);
        }
    }

    @OnClick(R.id.btn_cancel)
    public void onClickCancelButton(View view) {
        finish();
    }

    /**
     * A zero price is shown as "----" in the confirmation. Any button in the dialog dismisses it,
     * but only the one with id dialog_confirm calls submit.
     */
    @OnClick(R.id.btn_submit)
    public void onClickSubmitButton(View view) {
        String stopLost;
        if(stopLossView.getMoneyDouble() == 0) {
            stopLost = "----";
        } else {
            stopLost = stopLossView.getMoneyString();
        }
        confirmDialog = DialogUtils.showLimitSellDialog(this, stopLost,
                takeProfitView.getMoneyDouble() == 0 ? "----" : takeProfitView.getMoneyString(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.dialog_confirm) {
                            submit();
                        }
                        confirmDialog.dismiss();
                    }
                });
    }

    /**
     * Hiding the keyboard clamps both inputs; each check is skipped while its input is disabled.
     */
    @Override
    public void onSoftInputHide() {
        controller.checkTakeProfitMoney();
        controller.checkStopLossMoney();
    }

    /**
     * These defaults apply only until onCreate replaces them with values derived from the product
     * ID.
     */
    private int weightDecimalDigitCount = 1;
    private int priceDecimalDigitCount = 0;

    @Override
    public void onQuoteChanged(String categoryId, final Quote quote) {
        // Quotes for other categories are ignored. Matching ones are handled through mHandler, so
        // the view updates run on that handler's thread rather than on the thread that delivered
        // the quote.
        if (TradeUtil.getCategoryByProductId(obj.ID).equals(categoryId)) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (quote != null) {
                        marketBuyPrice = quote.buy;
                        marketSellPrice = quote.sell;
                        // A zero buy or sell price is treated as no valid quote: both labels show
                        // dashes, submit is disabled, and the limits keep their previous values.
                        if (marketBuyPrice == 0 || marketSellPrice == 0) {
                            tv_ask_price.setText("——");
                            tv_bid_price.setText("——");
                            btn_submit.setEnabled(false);
                        } else {
                            tv_ask_price.setText(FormatUtil.format(marketBuyPrice, priceDecimalDigitCount));
                            tv_bid_price.setText(FormatUtil.format(marketSellPrice, priceDecimalDigitCount));
                            // After a zero quote has disabled submit, the next valid quote
                            // re-enables it through this call whenever the inputs and market state
                            // allow.
                            checkCanSubmit();
                            controller.refreshTakeProfitRange();
                            controller.refreshStopLossRange();
                        }
                    }
                }
            });
        }
    }

    /**
     * A response code of 0 returns RESULT_OK and closes the screen. Any other code shows the
     * server's message and leaves the screen open for another try.
     */
    private YGResponseHandler ygResponseHandler = new YGResponseHandler<JSONObject>() {
        @Override
        public void onStart() {
            showLoadingDialog();
            showLongToast("提交限价平仓中，请稍候");
        }

        @Override
        public void onFailure(TradeCmd command, Throwable e) {
            hideLoadingDialog();
            showLongToast("限价平仓失败");
        }

        @Override
        public void onSuccess(TradeCmd command, int code, String msg, JSONObject response) {
            hideLoadingDialog();
            if (code == 0) {
                showLongToast("限价平仓成功");
                setResult(RESULT_OK);
                finish();
            } else {
                showLongToast(msg);
            }
        }
    };

    /**
     * A long position (dir 1) is closed at the market sell price and a short one at the market buy
     * price, both taken from the latest valid quote. The stop-loss and take-profit inputs are sent
     * as they stand, with 0 for an unset price.
     */
    private void submit() {
        if (obj != null) {
            JSONObject parms = new JSONObject();
            try {
                parms.put("ID", "" + obj.ID);
                if (obj.dir == 1) {
                    parms.put("price", marketSellPrice);
                } else {
                    parms.put("price", marketBuyPrice);
                }
                parms.put("EType", 1);
                parms.put("dir", obj.dir);
                parms.put("HPID", obj.HPID);
                parms.put("weight", 1);
                parms.put("SLPrice", stopLossView.getMoneyDouble());
                parms.put("TPPrice", takeProfitView.getMoneyDouble());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            YGFacade.getInstance().request(this, TradeCmd.LIMITCLOSEPOSITION, parms, ygResponseHandler);
        }
    }

    // Direction-specific limits for the stop-loss and take-profit inputs (long vs short position)
    private abstract class Controller {
        /**
         * Applies the direction's colours to the title bar and the submit button; onCreate calls
         * it once.
         */
        public abstract void initTheme();

        /**
         * The subclass supplies the limit, which is stored for later clamping. The label then
         * shows the percent, or dashes while the input is 0, and the input's bounds are set from
         * that limit.
         */
        public void refreshTakeProfitRange() {
            takeProfitRange = getTakeProfitRange();
            String percent;
            if(takeProfitView.getMoneyDouble() == 0) {
                percent = "——";
            } else {
                percent = getTakeProfitPercent();
            }
            setTakeProfitRangeText(percent, takeProfitRange);
            setTakeProfitMaxMin(takeProfitRange);
        }
        protected abstract double getTakeProfitRange();
        protected abstract void setTakeProfitRangeText(String percent, double takeProfitRange);
        protected abstract void setTakeProfitMaxMin(double takeProfitRange);

        public void refreshStopLossRange() {
            stopLossRange = getStopLossRange();
            String percent;
            if(stopLossView.getMoneyDouble() == 0) {
                percent = "——";
            } else {
                percent = getStopLossPercent();
            }
            setStopLossRangeText(percent, stopLossRange);
            setStopLossMaxMin(stopLossRange);
        }
        protected abstract double getStopLossRange();
        protected abstract void setStopLossRangeText(String percent, double stopLossRange);
        protected abstract void setStopLossMaxMin(double stopLossRange);

        protected abstract String getTakeProfitPercent();
        protected abstract String getStopLossPercent();

        /**
         * Clamping is skipped while the input is disabled, so a locked input keeps the position's
         * stored value even if that value lies outside the current limit.
         */
        public void checkTakeProfitMoney() {
            if(takeProfitView.isEnabled()) {
                checkTakeProfitMoney(takeProfitRange);
            }
        }
        public void checkStopLossMoney() {
            if(stopLossView.isEnabled()) {
                checkStopLossMoney(stopLossRange);
            }
        }

        protected abstract void checkTakeProfitMoney(double takeProfitRange);
        protected abstract void checkStopLossMoney(double stopLossRange);
    }

    /**
     * Long rules: take-profit must be at or above a limit set above the sell price, and stop-loss
     * at or below a limit set below it.
     */
    private class LongController extends Controller {
        @Override
        public void initTheme() {
            getTitleView().setBackgroundColor(getResources().getColor(R.color.title_red));
            btn_submit.setBackgroundResource(R.drawable.rect_red_selector);
        }

        @Override
        public double getTakeProfitRange() {
            // Example: with sell 100.0, TPSpread 5, FixSpread 2 and MinPriceUnit 0.1, the result
            // is 100.0 + 0.5 + 0.2 = 100.7, the lowest allowed take-profit.
            double percent1 = closeLimit.getTPSpread() * closeLimit.getMinPriceUnit();
            double pricePercent = closeLimit.getFixSpread() * closeLimit.getMinPriceUnit();
            return marketSellPrice + percent1 + pricePercent;
        }

        @Override
        public void setTakeProfitRangeText(String percent, double takeProfitRange) {
            tv_take_profit_describe.setText("止盈约" + percent + "%；止盈范围≥" + FormatUtil.format(Math.abs(takeProfitRange), priceDecimalDigitCount));
        }

        @Override
        public void setTakeProfitMaxMin(double takeProfitRange) {
            // An upper bound of Integer.MAX_VALUE leaves take-profit open above, so the limit acts
            // only as the floor.
            takeProfitView.setMaxMin(Integer.MAX_VALUE, takeProfitRange);
        }


        @Override
        public double getStopLossRange() {
            // Example: with sell 100.0, SLSpread 5 and MinPriceUnit 0.1, the result is 99.5, the
            // highest allowed stop-loss.
            return marketSellPrice - closeLimit.getSLSpread() * closeLimit.getMinPriceUnit();
        }

        @Override
        public void setStopLossRangeText(String percent, double stopLossRange) {
            tv_stop_loss_describe.setText("止损约" + percent + "%；止损范围≤" + FormatUtil.format(Math.abs(stopLossRange), priceDecimalDigitCount));
        }

        @Override
        public void setStopLossMaxMin(double stopLossRange) {
            // Stop-loss is bounded by the limit from above and by 0 from below.
            stopLossView.setMaxMin(stopLossRange, 0);
        }


        @Override
        protected String getTakeProfitPercent() {
            // The price move as a share of the margin, which is HPPrice times the deposit rate.
            // Example: HPPrice 100, take-profit 102 and rate 0.1 give 2 / 10 = 0.2, shown as 20. A
            // negative result is shown as 0.
            double percent = (takeProfitView.getMoneyDouble() - obj.HPPrice) / (obj.HPPrice * openLimit.getDepositeRate());
            if(percent < 0) {
                percent = 0;
            }
            return FormatUtil.format(percent * 100, 0);
        }

        @Override
        protected String getStopLossPercent() {
            // Mirrors the take-profit percent: the fall from HPPrice to the stop-loss, divided by
            // the margin and floored at 0.
            double percent = (obj.HPPrice - stopLossView.getMoneyDouble()) / (obj.HPPrice * openLimit.getDepositeRate());
            if(percent < 0) {
                percent = 0;
            }
            return FormatUtil.format(percent * 100, 0);
        }


        @Override
        protected void checkTakeProfitMoney(double takeProfitRange) {
            // A value below the floor is replaced with the floor; Math.abs changes nothing when
            // the limit is positive. A value within range only has its own value reformatted.
            if(takeProfitView.getMoneyDouble() < takeProfitRange) {
                takeProfitView.setMoneyDouble(Math.abs(takeProfitRange));
            } else {
                takeProfitView.format();
            }
        }

        @Override
        protected void checkStopLossMoney(double stopLossRange) {
            // A stop-loss above the ceiling is pulled down to it; a value within range is only
            // reformatted.
            if(stopLossView.getMoneyDouble() > stopLossRange) {
                stopLossView.setMoneyDouble(Math.abs(stopLossRange));
            } else {
                stopLossView.format();
            }
        }
    }

    /**
     * Short rules mirror the long ones around the buy price: take-profit at or below a limit set
     * under it, and stop-loss at or above a limit set over it.
     */
    private class ShortController extends Controller {
        @Override
        public void initTheme() {
            getTitleView().setBackgroundColor(getResources().getColor(R.color.title_green));
            btn_submit.setBackgroundResource(R.drawable.btn_green_selector);
        }

        @Override
        public double getTakeProfitRange() {
            double percent = closeLimit.getTPSpread() * closeLimit.getMinPriceUnit();
            double pricePercent = closeLimit.getFixSpread() * closeLimit.getMinPriceUnit();
            // Example: with buy 100.0, TPSpread 5, FixSpread 2 and MinPriceUnit 0.1, the result is
            // 100.0 - 0.5 - 0.2 = 99.3, the highest allowed take-profit.
            return marketBuyPrice - percent - pricePercent;
        }

        @Override
        public void setTakeProfitRangeText(String percent, double takeProfitRange) {
            tv_take_profit_describe.setText("止盈约" + percent + "%；止盈范围≤" + FormatUtil.format(Math.abs(takeProfitRange), priceDecimalDigitCount));
        }

        @Override
        public void setTakeProfitMaxMin(double takeProfitRange) {
            // Take-profit is bounded by the limit from above and by 0 from below.
            takeProfitView.setMaxMin(takeProfitRange, 0);
        }

        @Override
        public double getStopLossRange() {
            // Example: with buy 100.0, SLSpread 5 and MinPriceUnit 0.1, the result is 100.5, the
            // lowest allowed stop-loss.
            return marketBuyPrice + closeLimit.getSLSpread() * closeLimit.getMinPriceUnit();
        }

        @Override
        public void setStopLossRangeText(String percent, double stopLossRange) {
            tv_stop_loss_describe.setText("止损约" + percent + "%；止损范围≥" + FormatUtil.format(Math.abs(stopLossRange), priceDecimalDigitCount));
        }

        @Override
        public void setStopLossMaxMin(double stopLossRange) {
            // Stop-loss is left open above, with the limit as its floor.
            stopLossView.setMaxMin(Integer.MAX_VALUE, stopLossRange);
        }


        @Override
        protected String getTakeProfitPercent() {
            // For a short position the gain comes from a price fall, so the difference is HPPrice
            // minus the take-profit, floored at 0.
            double percent = (obj.HPPrice - takeProfitView.getMoneyDouble()) / (obj.HPPrice * openLimit.getDepositeRate());
            if(percent < 0) {
                percent = 0;
            }
            return FormatUtil.format(percent * 100, 0);
        }

        @Override
        protected String getStopLossPercent() {
            // For a short position the loss comes from a price rise: the stop-loss minus HPPrice,
            // divided by the margin and floored at 0.
            double percent = (stopLossView.getMoneyDouble() - obj.HPPrice) / (obj.HPPrice * openLimit.getDepositeRate());
            if(percent < 0) {
                percent = 0;
            }
            return FormatUtil.format(percent * 100, 0);
        }


        @Override
        protected void checkTakeProfitMoney(double takeProfitRange) {
            // A take-profit above the ceiling is pulled down to it; otherwise the value is only
            // reformatted.
            if(takeProfitView.getMoneyDouble() > takeProfitRange) {
                takeProfitView.setMoneyDouble(Math.abs(takeProfitRange));
            } else {
                takeProfitView.format();
            }
        }

        @Override
        protected void checkStopLossMoney(double stopLossRange) {
            // A stop-loss below the floor is raised to it; otherwise the value is only
            // reformatted.
            if(stopLossView.getMoneyDouble() < stopLossRange) {
                stopLossView.setMoneyDouble(Math.abs(stopLossRange));
            } else {
                stopLossView.format();
            }
        }
    }
}
