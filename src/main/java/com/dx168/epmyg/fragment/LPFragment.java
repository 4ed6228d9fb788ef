/*
 * Builds and maintains a limit-order form for opening a long or short position: limit price,
 * weight, optional stop-loss and take-profit prices, and the margin and fee those imply.
 * onViewCreated reads the order parameters from the arguments and calls initData to configure the
 * views from the product's config entry. It then registers an asset listener whose profit callback
 * recomputes the tradable funds and the maximum weight. From then on the attached listeners keep
 * the fields consistent: a changed limit price moves the stop ranges, and a changed weight updates
 * the frozen margin. Shared fields such as upLine, downLine, exChange, buyWeight and resultWeight
 * carry results between these steps, and getData packs the current values into a submit bean.
 */
package com.dx168.epmyg.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dx168.epmyg.R;
import com.dx168.epmyg.activity.BuyActivity;
import com.dx168.epmyg.adapter.NbgAdapter;
import com.dx168.epmyg.basic.BaseFragment;
import com.dx168.epmyg.bean.BuyModuleBean;
import com.dx168.epmyg.bean.LimitPriceSubmit;
import com.dx168.epmyg.bean.NoticeFollow;
import com.dx168.epmyg.bean.OrderConfigBean;
import com.dx168.epmyg.bean.UserInfo;
import com.dx168.epmyg.service.TradeService;
import com.dx168.epmyg.utils.FormatUtil;
import com.dx168.epmyg.utils.TradeUtil;
import com.dx168.epmyg.view.NumberButtonGroup;
import com.dx168.epmyg.view.PriceEditView;
import com.dx168.epmyg.view.ToggleButton;
import com.dx168.epmyg.view.WeightEditView;
import com.dx168.framework.utils.DimensionPixelUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

/**
 * 限价下单
 */
public class LPFragment extends BaseFragment {
    /**
     * Shows the funds available for trading, or "-.--" when profit or user data is missing.
     */
    @Bind(R.id.ensure_price) TextView ensure_price;
    //限价金额
    @Bind(R.id.limit_price_view) PriceEditView limit_price_view;
    //限价范围
    @Bind(R.id.limit_price_range) TextView limit_price_range;
    //加减仓view
    @Bind(R.id.addCut_view) WeightEditView add_cut_view;
    //全仓
    @Bind(R.id.text_all) TextView text_all;
    //半仓
    @Bind(R.id.text_one_of_two) TextView text_one_oftwo;
    //1/4仓
    @Bind(R.id.text_one_of_four) TextView text_one_offour;
    //最多可建仓
    @Bind(R.id.most_weight) TextView most_weight;
    //预计冻结金额
    @Bind(R.id.prepare_money) TextView prepare_money;
    //止盈价editText
    @Bind(R.id.stop_win_view) PriceEditView stop_win_view;
    //止损价editText
    @Bind(R.id.stop_loss_view) PriceEditView stop_loss_view;
    //止盈描述
    @Bind(R.id.tv_take_profit_describe) TextView tvtake_profit_describe;
    //止损描述
    @Bind(R.id.tv_stop_loss_describe) TextView tv_stop_loss_describe;
    //止盈LinearLayout
    @Bind(R.id.ll_take_profit) LinearLayout ll_take_profit;
    //止损LinearLayout
    @Bind(R.id.ll_stop_loss) LinearLayout ll_stop_loss;
    //止损开关按钮
    @Bind(R.id.btn_stop_loss) ToggleButton btn_stop_loss;
    //止盈开关按钮
    @Bind(R.id.btn_take_profit) ToggleButton btn_take_profit;
    //加减手布局
    @Bind(R.id.ll_change_weight) LinearLayout ll_change_weight;
    //金额选择
    @Bind(R.id.nbg) NumberButtonGroup nbg;
    /**
     * Shows the estimated service fee written by setFreezeMoney.
     */
    @Bind(R.id.tv_service_fee) TextView tv_service_fee;

    //入参数
    private String currentCategoryId;
    /**
     * Compared with OPEN_TYPE_BUY_LONG and OPEN_TYPE_BUY_SHORT; any other value skips the
     * direction-specific price, range and percent branches.
     */
    private int do_type;//下单类型
    private UserInfo userInfo;//用户信息
    private OrderConfigBean config;//限价下单信息
    /**
     * Stays null until initData finds a config entry whose ID matches the product. Most methods
     * return early while it is null, but several (setFreezeMoney, the percent helpers) read it
     * without a check.
     */
    private OrderConfigBean.BodyEntity.OpenLimitEntity openLimit;//配置信息
    /**
     * Quotes come from the arguments or from later initData calls; askPrice is also the fallback
     * price in setResultMostWeight when the limit field is empty.
     */
    private double askPrice;//卖价
    private double bidPrice;//买价,

    //限价范围
    private double upLine;
    /**
     * upLine is the bid minus the spread and downLine is the ask plus the spread, so upLine is the
     * lower value. Limit prices strictly between the two are moved to the nearer one.
     */
    private double downLine;

    /**
     * Funds usable for new positions: amount plus floating profit minus performance and frozen
     * amounts. It is set only by the profit callback and stays 0 until that callback first runs
     * with user data.
     */
    private double exChange;//交易额度

    //可操作的最多手数
    private double buyWeight;

    //可下单手数
    private double resultWeight;

    //最多手数
    private double maxTotalWeight;

    //最小手数
    private double minTotalWeight;

    //止损范围
    private double lostRange = 0;

    //止盈范围
    private double winRange = 0;

    //默认手数
    public static final int DEFAULT_WEIGHT = 1;

    /**
     * True when the form was opened from a reservation; only then does initData prefill the limit
     * and stop prices from noticeFollow.
     */
    private boolean isCallList;
    // 记录预约单信息
    private NoticeFollow noticeFollow;
    /**
     * Lets the profit callback apply the reservation's position share only on its first run with
     * user data.
     */
    private boolean isGetExChange = true;

    //止盈范围值
    private String takeProfitValue;
    /**
     * Weight chosen in the amount buttons. For one product category getCurrentWeightValue uses it
     * instead of the weight field. It starts at the first option.
     */
    private int selectedAmount;

    //止损范围值
    private String stopLossValue;

    //止损开关默认关闭
    public static final int TOGGLE_OFF_STOP_LOSS = 0;

    //止盈开关默认关闭
    public static final int TOGGLE_OFF_STOP_WIN = 0;

    //买开
    public static final int OPEN_TYPE_BUY_LONG = 0;

    //卖开
    public static final int OPEN_TYPE_BUY_SHORT = 1;
    /**
     * Compared in initDPView with a fixed value to decide which weight input is shown.
     */
    private String right;
    /**
     * Decimal places for prices of the current category; set in initData and used by getData to
     * round the stop prices.
     */
    private int priceDecimalDigitCount;

    // 金额选项
    private final String[] depositData = {"150", "300", "450", "600", "750"};
    /**
     * Created in initNumberBtn; the selection listener reads the chosen option from it.
     */
    private NbgAdapter adapter;

    /**
     * INIT_WIN_LOST makes the range helpers write the computed boundary into the stop field.
     * CHANGE_WIN_LOST only refreshes the range text and the percent.
     */
    public static final String INIT_WIN_LOST = "initwinlost";
    public static final String CHANGE_WIN_LOST = "changewinlost";

    /**
     * Inflates the layout and binds the annotated views through the view binder, so the view
     * fields can be used from onViewCreated on.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content_view = inflater.inflate(R.layout.limitprice_makestorage, container, false);
        ButterKnife.bind(this, content_view);
        return content_view;
    }

    /**
     * Reads the "buy" parcelable, which must be present in the arguments, and then initialises the
     * form. Prices keep their fractional part, so the ranges are computed from the full quote.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        BuyModuleBean buyModuleBean = getArguments().getParcelable("buy");
        currentCategoryId = buyModuleBean.productType;
        do_type = buyModuleBean.openType;
        userInfo = buyModuleBean.userInfo;
        config = buyModuleBean.config;
        askPrice = buyModuleBean.askPrice;
        bidPrice = buyModuleBean.bidPrice;
        isCallList = buyModuleBean.isCallList;
        noticeFollow = buyModuleBean.noticeFollow;
        right = buyModuleBean.right;
        // initData runs before the listener is registered, so openLimit and the weight limits are
        // already set when the first profit update calls setResultMostWeight.
        initData(currentCategoryId, askPrice, bidPrice);
        // Only the profit callback acts; amount updates are ignored.
        TradeService.getInstance().register(this, new TradeService.OnGetAssetsListener() {
            @Override
            public void onGetAmount(boolean process, BigDecimal balance, BigDecimal frozenAmount, BigDecimal performanceAmount) {

            }

            @Override
            public void onGetProfit(boolean process, final BigDecimal totalProfit, BigDecimal totalBalance, BigDecimal reserveAmount) {
                // View writes are posted to the UI thread with runOnUiThread and are skipped while
                // no activity is attached.
                if (totalProfit == null && getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ensure_price.setText("-.--");
                        }
                    });
                } else if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (userInfo != null) {
                                // Example: amount 10000, profit 500, performance 2000 and frozen
                                // 1000 give exChange 7500. setResultMostWeight then turns this
                                // into a weight limit.
                                exChange = userInfo.getBody().getAmount() + totalProfit.doubleValue() - userInfo.getBody().getPerformance() - userInfo.getBody().getFrozen();
                                setResultMostWeight();
                                // Applies only to a limit-type reservation with a real position.
                                // The position text loses its last character, so "50%" yields 50,
                                // and 50 * resultWeight * 0.01 requests half the maximum weight
                                // through setResultAddCut.
                                if (isGetExChange && noticeFollow != null && TextUtils.equals("限价", noticeFollow.getMarketOrLimit()) && !TextUtils.equals(noticeFollow.getPosition(), "--")) {
                                    setResultAddCut(Double.parseDouble(noticeFollow.getPosition().substring(0, noticeFollow.getPosition().length() - 1)) * resultWeight * 0.01);
                                    isGetExChange = false;
                                }
                                // Displayed floored to two decimals with grouping.
                                ensure_price.setText(FormatUtil.double2Str(exChange, "#,###0.00", RoundingMode.FLOOR));
                            } else {
                                ensure_price.setText("-.--");
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Configures the form from the product's config entry and the given quotes. The quotes are
     * stored even when user info or config is missing, and in that case nothing else happens. The
     * steps run in a fixed order: decimal places and steppers, then toggles and amount buttons,
     * then the default or reservation prices, listeners and frozen margin, then the limit band,
     * and last the stop ranges, which read the limit price set before them.
     */
    public void initData(String currentCategoryId, double askPrice, double bidPrice) {
        this.askPrice = askPrice;
        this.bidPrice = bidPrice;
        if (userInfo == null || config == null) return;
        this.currentCategoryId = currentCategoryId;
        List<OrderConfigBean.BodyEntity> body = config.getBody();
        // The loop has no break, so if several entries match the product ID the last one wins.
        // Everything after the loop reads openLimit, so config must hold an entry for the product.
        for (OrderConfigBean.BodyEntity bodyEntity : body) {
            if (bodyEntity.getID().equals(TradeUtil.getTradeProductId(currentCategoryId))) {
                openLimit = bodyEntity.getOpenLimit();
                initDPView(bodyEntity);
            }
        }
        priceDecimalDigitCount = TradeUtil.getPriceDecimalDigitCountByCategoryId(currentCategoryId);

        //加减手步长
        double weightStep = openLimit.getWeightStep();

        //最大手数
        maxTotalWeight = openLimit.getMaxTotalWeight();

        //最小手数
        minTotalWeight = openLimit.getMinTotalWeight();

        //获取默认限价
        String firstLimitPrice = null;
        limit_price_view.setFragment(this);
        // The default limit price sits at the edge of the band. A long order starts at ask +
        // spread * unit and a short order at bid - spread * unit. Example: ask 100.20, spread 5
        // and unit 0.01 give 100.25 for a long order. Any other do_type leaves the price null.
        if (do_type == OPEN_TYPE_BUY_LONG) {//点击比较买或者卖的方向
            firstLimitPrice = FormatUtil.formatPrice(askPrice + openLimit.getLimitSpread() * openLimit.getMinPriceUnit(), currentCategoryId, null);
        } else if (do_type == OPEN_TYPE_BUY_SHORT) {
            firstLimitPrice = FormatUtil.formatPrice(bidPrice - openLimit.getLimitSpread() * openLimit.getMinPriceUnit(), currentCategoryId, null);
        }
        limit_price_view.setDecimalDigitCount(priceDecimalDigitCount); // 最大输入小数位数
        stop_loss_view.setDecimalDigitCount(priceDecimalDigitCount);
        stop_win_view.setDecimalDigitCount(priceDecimalDigitCount);
        //初始化开关按钮状态
        initToggle();
        // initNumberBtn calls setFreezeMoney, which reads openLimit, so it must stay after the
        // config loop.
        initNumberBtn();

        //止盈加减的步长
        stop_win_view.setStepper(TradeUtil.getPriceStepByCategoryId(currentCategoryId));
        //止损加减的步长
        stop_loss_view.setStepper(TradeUtil.getPriceStepByCategoryId(currentCategoryId));
        //止盈止损默认最大长度
        stop_loss_view.setDefultLength(9);
        stop_win_view.setDefultLength(9);
        //限价加减的步长
        limit_price_view.setStepper(TradeUtil.getPriceStepByCategoryId(currentCategoryId));
        // Reservation prefill: the reservation's limit price replaces the default. Each stop price
        // that is present, not "--" and non-zero turns its toggle on and shows its row. The weight
        // is not set here; the profit callback applies the position share later.
        if (isCallList && noticeFollow != null && TextUtils.equals("限价", noticeFollow.getMarketOrLimit())) {
            limit_price_view.setMoneyString(noticeFollow.getLimitprice());
            if (!TextUtils.equals("--", noticeFollow.getPosition())) {
                if (noticeFollow.getStoplossprice() != null && !TextUtils.equals("--", noticeFollow.getStoplossprice()) && Double.parseDouble(noticeFollow.getStoplossprice()) != 0) {
                    stop_loss_view.setMoneyString(noticeFollow.getStoplossprice());
                    btn_stop_loss.setToggleOn();
                    ll_stop_loss.setVisibility(View.VISIBLE);
                    changeLostMoney();
                }
                if (noticeFollow.getStopsurplusprice() != null && !TextUtils.equals("--", noticeFollow.getStopsurplusprice()) && Double.parseDouble(noticeFollow.getStopsurplusprice()) != 0) {
                    stop_win_view.setMoneyString(noticeFollow.getStopsurplusprice());
                    btn_take_profit.setToggleOn();
                    ll_take_profit.setVisibility(View.VISIBLE);
                    changeWinMoney();
                }
            }
        } else {
            // Normal path: the default limit price and the category's default weight.
            limit_price_view.setMoneyString(firstLimitPrice);
            add_cut_view.setWeighString(FormatUtil.formatWeight(TradeUtil.getDefaultWeightByCategotyId(currentCategoryId), currentCategoryId, null));
        }
        // 限价的能输入的最大值和最小值
        limit_price_view.setMaxMin(Integer.MAX_VALUE, 0);

        //加减手控件
        add_cut_view.setStepAndType(weightStep, TradeUtil.getWeightDecimalDigitCountByCategoryId(currentCategoryId));
        // Weight field listeners: losing focus or pressing done normalises the weight, and any
        // change refreshes the frozen margin.
        add_cut_view.setOnFocusChangeListener(onFocus);
        add_cut_view.setOnEditorActionListener(addCutEditor);
        add_cut_view.setOnWeightChangedListener(onWeight);

        //全仓、1/2仓、1/4仓
        text_all.setOnClickListener(positionClick);
        text_one_oftwo.setOnClickListener(positionClick);
        text_one_offour.setOnClickListener(positionClick);

        //初始化冻结金额
        setFreezeMoney();
        //初始化限价范围
        initLimitPricePosition(askPrice, bidPrice);
        //初始化止损范围
        initLostRange(INIT_WIN_LOST);

        //初始化止盈范围
        initWinRange(INIT_WIN_LOST);
        // For a limit-type reservation, tells the activity whether the reservation's limit price
        // lies strictly between upLine and downLine (false) or on or outside them (true). Example:
        // with a band from 99.95 to 100.25, a reservation at 100.10 reports false.
        if (isCallList && noticeFollow != null && !TextUtils.equals("--", noticeFollow.getLimitprice()) && TextUtils.equals("限价", noticeFollow.getMarketOrLimit())) {
            if (Double.parseDouble(noticeFollow.getLimitprice()) > upLine && Double.parseDouble(noticeFollow.getLimitprice()) < downLine) {
                ((BuyActivity) getActivity()).getCallListView().setNoticeLimitMessage(false);
            } else {
                ((BuyActivity) getActivity()).getCallListView().setNoticeLimitMessage(true);
            }
        }
    }

    //限价的范围
    public void initLimitPricePosition(double askPrice, double bidPrice) {
        // Returns early until the config entry and the views exist. Example: bid 100.00, ask
        // 100.20, spread 5 and unit 0.01 give upLine 99.95 and downLine 100.25, shown as "≤99.95 或
        // ≥100.25".
        if (openLimit == null || limit_price_view == null || limit_price_range == null) return;
        upLine = bidPrice - openLimit.getLimitSpread() * openLimit.getMinPriceUnit();
        downLine = openLimit.getLimitSpread() * openLimit.getMinPriceUnit() + askPrice;
        limit_price_range.setText("限价范围：" + "≤" + FormatUtil.formatPrice(upLine, currentCategoryId, null) + " 或 " + "≥" + FormatUtil.formatPrice(downLine, currentCategoryId, null));
        // A current price inside the band moves to the nearer boundary, and ties go to upLine.
        // Example with the band above: 100.20 is 0.25 above upLine and 0.05 below downLine, so it
        // becomes 100.25. The stop ranges are then rebuilt from the new price.
        if (upLine < limit_price_view.getMoneyDouble() && limit_price_view.getMoneyDouble() < downLine) {
            if (limit_price_view.getMoneyDouble() - upLine > downLine - limit_price_view.getMoneyDouble()) {
                limit_price_view.setMoneyString(FormatUtil.formatPrice(downLine, currentCategoryId, null));
            } else {
                limit_price_view.setMoneyString(FormatUtil.formatPrice(upLine, currentCategoryId, null));
            }
            //进行限价范围的改变方法
            changWinLoss();
        }

        // 限价的能输入的最大值和最小值
        limit_price_view.setOutMaxOutMin(downLine, upLine);
        //初始化冻结保证金和最多可建仓
        setFreezeMoney();
        // Margin and maximum weight both depend on the limit price, so they are refreshed after
        // any move.
        setResultMostWeight();
        //限价的相关监听
        limit_price_view.setOnTextChangeListener(buyLimitPrice);
        // The same final listener instances are reattached on each call.
        limit_price_view.setOnFocusChangeListener(buyLimitPriceFocus);
        limit_price_view.setOnEditorActionListener(limitPriceEditor);
    }

    //限价输入框的 软键盘的enter 监听器当点击完成时输入法键盘消失 此方法得知
    private final TextView.OnEditorActionListener limitPriceEditor = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Done or Enter moves the limit price out of the band, then recomputes the stop ranges
            // from it without overwriting the stop fields. Returning false leaves the action to
            // the default handling.
            if (actionId == EditorInfo.IME_ACTION_DONE
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                changLimitPrice();
                initLostRange(CHANGE_WIN_LOST);
                initWinRange(CHANGE_WIN_LOST);
            }
            return false;
        }
    };

    //限价输入框失去焦点监听器
    private final View.OnFocusChangeListener buyLimitPriceFocus = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Losing focus runs the same normalisation as the done key.
            if (!hasFocus) {
                changLimitPrice();
                initLostRange(CHANGE_WIN_LOST);
                initWinRange(CHANGE_WIN_LOST);
            }
        }
    };

    //限价金额内容改变
    private final PriceEditView.OnTextChangeListener buyLimitPrice = new PriceEditView.OnTextChangeListener() {
        @Override
        public void onTextChangeListener(double price) {

            if (limit_price_view != null) {
                // An exact match with a boundary greys the stepper that would step into the band:
                // plus at upLine, minus at downLine. Any edit also refreshes the margin and the
                // maximum weight.
                if (limit_price_view.getMoneyDouble() == upLine) {
                    limit_price_view.setAddTextColor(Color.GRAY);
                    limit_price_view.setCutTextColor(Color.BLACK);
                } else if (limit_price_view.getMoneyDouble() == downLine) {
                    limit_price_view.setAddTextColor(Color.BLACK);
                    limit_price_view.setCutTextColor(Color.GRAY);
                } else {
                    limit_price_view.setAddTextColor(Color.BLACK);
                    limit_price_view.setCutTextColor(Color.BLACK);
                }
                setFreezeMoney();
                setResultMostWeight();
            }
        }
    };

    //打开止盈止损开关
    private final ToggleButton.OnToggleChanged toggleLose = new ToggleButton.OnToggleChanged() {
        @Override
        public void onToggle(boolean on) {
            // Only shows or hides the row. getData reads the toggle state itself, so the stop
            // price of a switched-off toggle is sent as 0.
            if (on) {
                ll_stop_loss.setVisibility(View.VISIBLE);
            } else {
                ll_stop_loss.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Same as toggleLose, for the take-profit row.
     */
    private final ToggleButton.OnToggleChanged toggleProfit = new ToggleButton.OnToggleChanged() {
        @Override
        public void onToggle(boolean on) {
            if (on) {
                ll_take_profit.setVisibility(View.VISIBLE);
            } else {
                ll_take_profit.setVisibility(View.GONE);
            }
        }
    };

    //初始化止盈范围
    private void initWinRange(String tag) {
        // The take-profit boundary depends on direction. A long order needs a price at or above
        // limit + TPSpread * unit; a short order needs one at or below limit - TPSpread * unit.
        // Example: long, limit 100.00, TPSpread 10 and unit 0.01 give 100.10, shown as "≥100.10".
        if (openLimit == null) {
            return;
        }

        if (do_type == OPEN_TYPE_BUY_LONG) {//点击比较买或者卖的方向

            winRange = limit_price_view.getMoneyDouble() + openLimit.getTPSpread() * openLimit.getMinPriceUnit();

            int stopWinPercent = getStopWinPercentAndValue(tag);
            tvtake_profit_describe.setText("止盈约" + stopWinPercent + "%；止盈范围≥" + takeProfitValue);
            //重新设置范围
            stop_win_view.setMaxMin(Integer.MAX_VALUE, Double.parseDouble(takeProfitValue));

        } else if (do_type == OPEN_TYPE_BUY_SHORT) {

            winRange = limit_price_view.getMoneyDouble() - openLimit.getTPSpread() * openLimit.getMinPriceUnit();

            int stopWinPercent = getStopWinPercentAndValue(tag);
            tvtake_profit_describe.setText("止盈约" + stopWinPercent + "%；止盈范围≤" + takeProfitValue);
            //重新设置范围
            stop_win_view.setMaxMin(Double.parseDouble(takeProfitValue), 0);
        }
        // The listeners are rebound on each call.
        stop_win_view.setOnFocusChangeListener(winViewFocus);
        stop_win_view.setOnTextChangeListener(winViewTextChange);
        stop_win_view.setOnEditorActionListener(stopWinEditor);

        // Tapping the field scrolls the activity's scroll view to a y offset equal to its measured
        // height; the host activity must be a BuyActivity.
        stop_win_view.setEditTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trace enter and exit calls bracket the handler body.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                ((BuyActivity) getActivity()).getScrollView().scrollTo(0, ((BuyActivity) getActivity()).getScrollView().getMeasuredHeight());
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * Clamps a negative boundary to 0 and formats it into takeProfitValue. With INIT_WIN_LOST it
     * also writes that boundary into the field, or 0 if formatting gave an empty string. The
     * percent is taken from the field's current value, so with CHANGE_WIN_LOST it reflects what
     * the user typed.
     */
    private int getStopWinPercentAndValue(String tag) {
        if (winRange < 0) winRange = 0;
        //获取止盈范围值
        takeProfitValue = FormatUtil.formatPrice(winRange, currentCategoryId, null);
        if (tag.equals(INIT_WIN_LOST)) {
            if (TextUtils.isEmpty(takeProfitValue)) {
                stop_win_view.setMoneyDouble(0d);
            } else {
                stop_win_view.setMoneyString(takeProfitValue);
            }
        }
        return getStopWinPercent(stop_win_view.getMoneyDouble());
    }

    //初始化止损范围
    private void initLostRange(String tag) {
        // The stop-loss boundary is offset by both SLSpread and FixSpread. A long order needs a
        // price at or below limit - (SL + Fix) * unit; a short order needs one at or above limit +
        // (SL + Fix) * unit. Example: long, limit 100.00, SL 10, Fix 5 and unit 0.01 give 99.85.
        if (openLimit == null) {
            return;
        }
        double minPointPrice = openLimit.getSLSpread() * openLimit.getMinPriceUnit();
        double fixPointPrice = openLimit.getFixSpread() * openLimit.getMinPriceUnit();
        if (do_type == OPEN_TYPE_BUY_LONG) {//点击比较买或者卖的方向
            lostRange = limit_price_view.getMoneyDouble() - minPointPrice - fixPointPrice;
            int stopLostPercent = getLostPercentAndValue(tag);
            tv_stop_loss_describe.setText("止损约" + stopLostPercent + "%；止损范围≤" + stopLossValue);
            // For a long order the field is capped at the boundary with a floor of 0. A short
            // order gets the boundary as its floor and Integer.MAX_VALUE as its cap.
            stop_loss_view.setMaxMin(Double.parseDouble(stopLossValue), 0);
        } else if (do_type == OPEN_TYPE_BUY_SHORT) {
            lostRange = limit_price_view.getMoneyDouble() + minPointPrice + fixPointPrice;
            int stopLostPercent = getLostPercentAndValue(tag);
            tv_stop_loss_describe.setText("止损约" + stopLostPercent + "%；止损范围≥" + stopLossValue);
            stop_loss_view.setMaxMin(Integer.MAX_VALUE, Double.parseDouble(stopLossValue));
        }
        //止损输入框软键盘中心按钮的监听(已完成)
        stop_loss_view.setOnEditorActionListener(stopLossEditor);

        //止损输入框失去焦点监听(已完成)
        stop_loss_view.setOnFocusChangeListener(lostViewFocus);

        //止损输入框内容改变监听(已完成)
        stop_loss_view.setOnTextChangeListener(lostViewTextChange);
        stop_loss_view.setEditTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                ((BuyActivity) getActivity()).getScrollView().scrollTo(0, ((BuyActivity) getActivity()).getScrollView().getMeasuredHeight());
                NBSEventTraceEngine.onClickEventExit();
            }
        });

    }

    /**
     * Mirrors getStopWinPercentAndValue for the stop-loss side and fills stopLossValue.
     */
    private int getLostPercentAndValue(String tag) {
        if (lostRange < 0) lostRange = 0;
        //获取止损范围值
        stopLossValue = FormatUtil.formatPrice(lostRange, currentCategoryId, null);
        if (tag.equals(INIT_WIN_LOST)) {
            if (TextUtils.isEmpty(stopLossValue)) {
                stop_loss_view.setMoneyDouble(0d);
            } else {
                stop_loss_view.setMoneyString(stopLossValue);
            }
        }
        return getStopLossPercent(stop_loss_view.getMoneyDouble());
    }

    //计算止盈的百分比
    private int getStopWinPercent(double changeWin) {
        // The percent is the price move relative to the margin per unit: |move| / (limit *
        // depositeRate) * 100, truncated to int. Example: long, limit 100, stop 105 and rate 0.1
        // give 5 / 10 = 0.5, so 50.
        double temPriceCha = 0;
        if (do_type == OPEN_TYPE_BUY_LONG) {
            temPriceCha = changeWin - limit_price_view.getMoneyDouble();
        } else if (do_type == OPEN_TYPE_BUY_SHORT) {
            temPriceCha = limit_price_view.getMoneyDouble() - changeWin;
        }

        double tem = (temPriceCha / (limit_price_view.getMoneyDouble() * openLimit.getDepositeRate()));
        return (int) (Math.abs(tem) * 100);
    }

    //计算止损的百分比
    private int getStopLossPercent(double changeLost) {
        // Same formula as getStopWinPercent in the loss direction: limit minus stop for long, stop
        // minus limit for short. The absolute value makes the sign of the result irrelevant.
        double temPriceCha = 0;
        if (do_type == OPEN_TYPE_BUY_LONG) {
            temPriceCha = limit_price_view.getMoneyDouble() - changeLost;
        } else if (do_type == OPEN_TYPE_BUY_SHORT) {
            temPriceCha = changeLost - limit_price_view.getMoneyDouble();
        }

        double tem = (temPriceCha / (limit_price_view.getMoneyDouble() * openLimit.getDepositeRate()));
        return (int) (Math.abs(tem) * 100);
    }

    //初始化止盈止损开关 默认关闭状态
    private void initToggle() {
        // Both toggles start off with their rows hidden. The listeners are attached afterwards, so
        // they only see later changes.
        btn_take_profit.setToggleOff();
        btn_stop_loss.setToggleOff();
        ll_stop_loss.setVisibility(View.GONE);
        ll_take_profit.setVisibility(View.GONE);
        btn_stop_loss.setOnToggleChanged(toggleLose);
        btn_take_profit.setOnToggleChanged(toggleProfit);
    }

    //计算最多建仓
    public void setResultMostWeight() {
        //获取当前的买卖价
        double currentPrice = askPrice;
        // A zero quote, a missing config, or a view that is not bound, skips the update. The
        // previous maximum weight stays in place.
        if (currentPrice == 0d || openLimit == null || add_cut_view == null || most_weight == null || limit_price_view == null) {
            return;
        }
        //获取输入的限价的值
        if (!limit_price_view.getMoneyString().isEmpty()) {
            // A non-empty limit field overrides the ask quote, and a zero limit price also stops
            // the update.
            currentPrice = limit_price_view.getMoneyDouble();
            if (currentPrice == 0d) {
                return;
            }
        }
        //预计算买多少
        //预估买多少手
        buyWeight = (exChange / openLimit.getDepositeRate()) / (TradeUtil.getRateByCategoryId(currentCategoryId) * currentPrice);
        if (buyWeight >= maxTotalWeight) {//预估手数比最大手数大的时候
            resultWeight = maxTotalWeight;
            add_cut_view.setAddAndCutEnabled(true);//加减都能点击
        } else if (buyWeight <= minTotalWeight) {
            add_cut_view.setWeighString(FormatUtil.formatWeight(TradeUtil.getDefaultWeightByCategotyId(currentCategoryId), currentCategoryId, null));
            add_cut_view.setAddAndCutEnabled(false);//加减都设为不可点击
            resultWeight = 0;
        } else {
            resultWeight = buyWeight;
            add_cut_view.setAddAndCutEnabled(true);
        }
        // The value is floored to the category's weight precision, then shown and used as the
        // field's upper limit, so the field cannot exceed what the funds allow.
        most_weight.setText("最多可建仓" + FormatUtil.formatWeight(resultWeight, currentCategoryId, RoundingMode.FLOOR) + "千克");

        // 能输入的最大值和最小值
        add_cut_view.setMaxMin(Double.parseDouble(FormatUtil.formatWeight(resultWeight, currentCategoryId, RoundingMode.FLOOR)), minTotalWeight);

    }

    /**
     * The full, half and quarter buttons take fractions of the raw buyWeight, not resultWeight.
     * setResultAddCut then caps the result at maxTotalWeight and falls back to the default weight
     * below minTotalWeight. Example: buyWeight 30 and min 1 give 15 for the half button.
     */
    private final View.OnClickListener positionClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            // 全仓
            double daResult = 0;
            if (v.getId() == R.id.text_all) {
                daResult = buyWeight;
            } else if (v.getId() == R.id.text_one_of_two) {
                daResult = buyWeight / 2;
            } else if (v.getId() == R.id.text_one_of_four) {
                daResult = buyWeight / 4;
            }

            setResultAddCut(daResult);
            NBSEventTraceEngine.onClickEventExit();
        }
    };

    //设置预计冻结保证金
    public void setFreezeMoney() {
        if (limit_price_view != null && prepare_money != null) {
            // Margin = weight * limit price * depositeRate * category factor, and the fee uses the
            // fee ratio in place of depositeRate. Example: weight 2, price 100, rate 0.1 and
            // factor 1 give 20.00; a fee ratio of 0.001 gives 0.20. Both values are floored to two
            // decimals.
            double money = getCurrentWeightValue() * limit_price_view.getMoneyDouble() * openLimit.getDepositeRate() * TradeUtil.getPrepareMoneyRateByCategoryId(currentCategoryId);
            double serviceFee = getCurrentWeightValue() * limit_price_view.getMoneyDouble() * openLimit.getFeeRadio() * TradeUtil.getPrepareMoneyRateByCategoryId(currentCategoryId);
            String resultFee = FormatUtil.double2Str(serviceFee, "0.00", RoundingMode.FLOOR);
            String result = FormatUtil.double2Str(money, "0.00", RoundingMode.FLOOR);
            tv_service_fee.setText(resultFee);
            prepare_money.setText("" + result);
        }
    }

    //获取请求的bean
    public LimitPriceSubmit getData() {
        // Each stop price is 0 when its toggle is off and is otherwise rounded to the category's
        // price decimals. prepareMoney is copied from the displayed text, so setFreezeMoney must
        // have run with the current values. qty is fixed at 1.
        LimitPriceSubmit limitPricebean = new LimitPriceSubmit();
        limitPricebean.limitPrice = limit_price_view.getMoneyDouble();//限价的值
        limitPricebean.weight = getCurrentWeightValue();//手数
        limitPricebean.prepareMoney = prepare_money.getText().toString();//冻结保证金的值
        limitPricebean.stopLossPrice = getStopLossPrice();//止损价的值
        limitPricebean.stopWinPrice = getStopWinPrice();//止盈价的值
        limitPricebean.resultWeight = resultWeight;//最多可建仓的值
        limitPricebean.qty = 1;
        limitPricebean.minTotalWeight = minTotalWeight;//最小手数的值
        return limitPricebean;
    }

    private double getStopLossPrice() {
        return btn_stop_loss.getToggleState() ? Double.parseDouble(FormatUtil.format(stop_loss_view.getMoneyDouble(), priceDecimalDigitCount)) : 0;
    }

    private double getStopWinPrice() {
        return btn_take_profit.getToggleState() ? Double.parseDouble(FormatUtil.format(stop_win_view.getMoneyDouble(), priceDecimalDigitCount)) : 0;
    }

    /**
     * Returns 0 before the views are bound. For one category the weight comes from the amount
     * buttons (selectedAmount), otherwise from the weight field. Either value is floored to the
     * category's weight precision and parsed back to double.
     */
    private double getCurrentWeightValue() {
        if (add_cut_view == null) {
            return 0;
        } else {
            double weightValue;
            if (TextUtils.equals(currentCategoryId, "PMEC.GDAGV")) {
                weightValue = selectedAmount;
            } else {
                weightValue = add_cut_view.getWeighValue();
            }
            return Double.parseDouble(FormatUtil.formatWeight(weightValue, currentCategoryId, RoundingMode.FLOOR));
        }
    }

    /**
     * 改变数据的方法
     */
    public void changViewData() {
        //限价改变整理(限价可能小数点较多 所以得整理)
        changLimitPrice();

        // 手数 改变后整理的方法(手数可能并不在范围内 所以得整理)
        changeWeight();

        //改变止盈止损范围以及比较原本设置的止盈止损的值与范围哪个小或者大 如果超过范围，则设置它们为默认值
        changeLostMoney();

        changeWinMoney();

        // Only here are the ranges recomputed from the new limit price, using CHANGE_WIN_LOST so
        // the clamped stop values stay in the fields. The clamps above compare against the ranges
        // computed before this call.
        initLostRange(CHANGE_WIN_LOST);

        initWinRange(CHANGE_WIN_LOST);
    }

    //一些可以反应到UI的数据 如：限价 止盈 止损 ... 目前只有值的改变 整理
    private void changLimitPrice() {
        // Moves a price strictly inside the band, or a non-positive one, to the nearer boundary,
        // with ties going to upLine. A price of 0 gives a negative distance to upLine, which is
        // never greater, so it becomes upLine. format() then normalises the text.
        if (limit_price_view != null) {
            if (upLine < limit_price_view.getMoneyDouble() && limit_price_view.getMoneyDouble() < downLine || limit_price_view.getMoneyDouble() <= 0) {
                if (limit_price_view.getMoneyDouble() - upLine > downLine - limit_price_view.getMoneyDouble()) {
                    limit_price_view.setMoneyDouble(downLine);
                } else {
                    limit_price_view.setMoneyDouble(upLine);
                }
            }
            limit_price_view.format();
        }
    }

    /**
     * Normalises the weight field against the current limits. If buyWeight lies between the
     * minimum and maximum, the value is kept within [minTotalWeight, buyWeight]. If buyWeight
     * exceeds the maximum, the value is kept within [minTotalWeight, maxTotalWeight]. If buyWeight
     * is at or below the minimum, the field resets to DEFAULT_WEIGHT with steppers disabled.
     * Example: buyWeight 12, max 50, min 1 and a field value of 20 give 12.
     */
    public void changeWeight() {
        double currentValue = getCurrentWeightValue();
        //加减手控件
        if (add_cut_view != null) {
            if (TextUtils.isEmpty("" + currentValue)) {
                add_cut_view.setWeighValue(DEFAULT_WEIGHT);
            } else {
                if (buyWeight <= maxTotalWeight) {//预估手数比最大手数小时
                    if (buyWeight <= minTotalWeight) {//预估手数比最小手数小时
                        add_cut_view.setWeighValue(DEFAULT_WEIGHT);
                        add_cut_view.setAddAndCutEnabled(false);//加减都设为不能点击
                    } else {//预估手数比最大手数小且比最小手数大（正常情况的手数）
                        if (currentValue < minTotalWeight) {
                            add_cut_view.setWeighString(FormatUtil.formatWeight(minTotalWeight, currentCategoryId, RoundingMode.FLOOR));
                        } else if (currentValue < buyWeight) {
                            add_cut_view.setWeighString(FormatUtil.formatWeight(currentValue, currentCategoryId, RoundingMode.FLOOR));
                        } else {
                            add_cut_view.setWeighString(FormatUtil.formatWeight(buyWeight, currentCategoryId, RoundingMode.FLOOR));
                        }
                    }
                } else {
                    if (currentValue >= maxTotalWeight) {
                        add_cut_view.setWeighString(FormatUtil.formatWeight(maxTotalWeight, currentCategoryId, RoundingMode.FLOOR));
                    } else if (currentValue < minTotalWeight) {
                        add_cut_view.setWeighString(FormatUtil.formatWeight(minTotalWeight, currentCategoryId, RoundingMode.FLOOR));
                    } else {
                        add_cut_view.setWeighString(FormatUtil.formatWeight(currentValue, currentCategoryId, RoundingMode.FLOOR));
                    }
                }
                add_cut_view.setSelect();
            }
        }
    }

    //加减手数控件失去焦点时触发的事件
    private final View.OnFocusChangeListener onFocus = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Normalises the weight once the field loses focus.
            if (!hasFocus) {
                changeWeight();
            }
        }
    };

    //加减手 限价 止盈 ...可能影响UI的数据(值的改变 整理的类) 通过此来判断
    private final WeightEditView.OnWeightChangedListener onWeight = new WeightEditView.OnWeightChangedListener() {
        @Override
        public void onWeightChanged(double weightValue) {
            if (add_cut_view != null) {
                // Exact comparisons with resultWeight and minTotalWeight decide which stepper is
                // greyed. After that the frozen margin is refreshed for the new weight.
                if (add_cut_view.getWeighValue() == resultWeight) {
                    add_cut_view.setAddTextDisableColor(Color.GRAY);
                } else {
                    add_cut_view.setAddTextUsableColor(Color.BLACK);
                }

                if (add_cut_view.getWeighValue() == minTotalWeight) {
                    add_cut_view.setCutTextDisableColor(Color.GRAY);
                } else {
                    add_cut_view.setCutTextUsableColor(Color.BLACK);
                }

                //改变冻结保证金的值
                setFreezeMoney();
            }
        }
    };

    // 当更改止盈价后改变展示的百分比(需要-数据判断)
    private final PriceEditView.OnTextChangeListener winViewTextChange = new PriceEditView.OnTextChangeListener() {
        @Override
        public void onTextChangeListener(double price) {
            // When the field equals takeProfitValue exactly, greys the stepper that would pass the
            // boundary: minus for long, plus for short. The percent is then recomputed without
            // rewriting the field.
            if (do_type == OPEN_TYPE_BUY_LONG) {
                if (stop_win_view.getMoneyDouble() == Double.parseDouble(takeProfitValue)) {
                    stop_win_view.setCutTextColor(Color.GRAY);
                } else {
                    stop_win_view.setCutTextColor(Color.BLACK);
                }
            } else if (do_type == OPEN_TYPE_BUY_SHORT) {
                if (stop_win_view.getMoneyDouble() == Double.parseDouble(takeProfitValue)) {
                    stop_win_view.setAddTextColor(Color.GRAY);
                } else {
                    stop_win_view.setAddTextColor(Color.BLACK);
                }
            }
            // The literal equals CHANGE_WIN_LOST, so the typed value is kept.
            initWinRange("changewinlost");
        }
    };

    //止盈验证是否在范围内 如果在范围内的话 不能操作 不在的话 显示范围里的默认值
    private final View.OnFocusChangeListener winViewFocus = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Losing focus clamps the value; gaining focus scrolls the form as the click listener
            // does.
            if (!hasFocus) {
                changeWinMoney();
            } else {
                ((BuyActivity) getActivity()).getScrollView().scrollTo(0, ((BuyActivity) getActivity()).getScrollView().getMeasuredHeight());
            }
        }
    };

    //止盈的确定键
    private final TextView.OnEditorActionListener stopWinEditor = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_DONE
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                changeWinMoney();
            }
            return false;
        }
    };

    //验证止盈输入框输入的值是否在范围内 如果不在则替换为范围中的默认值
    private void changeWinMoney() {
        // Acts only while the take-profit toggle is on. An empty field gets the boundary. A long
        // order's price below the boundary is raised to it, and a short order's price above it is
        // lowered to it. Example: long, boundary 100.10, typed 100.05 becomes 100.10. Nothing is
        // clamped while takeProfitValue is unset.
        if (btn_take_profit != null && btn_take_profit.getToggleState()) {
            //判断是否为空 为空则设置默认值
            if (TextUtils.isEmpty(stop_win_view.getMoneyString())) {
                stop_win_view.setMoneyString(takeProfitValue);
            }

            double moneyInt = stop_win_view.getMoneyDouble();
            if (!TextUtils.isEmpty(takeProfitValue)) {
                double rangeMoney = Double.parseDouble(takeProfitValue);
                if (do_type == OPEN_TYPE_BUY_LONG) {
                    if (moneyInt < rangeMoney) {
                        stop_win_view.setMoneyDouble(rangeMoney);
                    }
                } else if (do_type == OPEN_TYPE_BUY_SHORT) {
                    if (moneyInt > rangeMoney) {
                        stop_win_view.setMoneyDouble(rangeMoney);
                    }
                }
                stop_win_view.setSelect();
                stop_win_view.format();
            }
        }
    }

    //止损确定键
    private final TextView.OnEditorActionListener stopLossEditor = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_DONE
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                changeLostMoney();
            }
            return false;
        }
    };

    //确定加减手确定键
    private final TextView.OnEditorActionListener addCutEditor = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_DONE
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                changeWeight();
            }
            return false;
        }
    };

    //验证止损输入框输入的值是否在范围内 如果不在则替换为范围中的默认值
    private void changeLostMoney() {
        // Stop-loss counterpart of changeWinMoney with the directions reversed: a long order's
        // price above the boundary, or a short order's below it, is moved to the boundary.
        // Example: long, boundary 99.85, typed 99.90 becomes 99.85.
        if (btn_stop_loss != null && btn_stop_loss.getToggleState()) {
            if (stop_loss_view.getMoneyString().equals("")) {
                stop_loss_view.setMoneyString(stopLossValue);
            }
            double moneyInt = stop_loss_view.getMoneyDouble();
            if (!TextUtils.isEmpty(stopLossValue)) {
                double rangeMoney = Double.parseDouble(stopLossValue);
                if (do_type == OPEN_TYPE_BUY_LONG) {
                    if (moneyInt > rangeMoney) {
                        stop_loss_view.setMoneyDouble(rangeMoney);
                    }
                } else if (do_type == OPEN_TYPE_BUY_SHORT) {
                    if (moneyInt < rangeMoney) {
                        stop_loss_view.setMoneyDouble(rangeMoney);
                    }
                }
                stop_loss_view.setSelect();
                stop_loss_view.format();
            }
        }
    }

    //止损输入框内容改变的回调
    private final PriceEditView.OnTextChangeListener lostViewTextChange = new PriceEditView.OnTextChangeListener() {
        @Override
        public void onTextChangeListener(double price) {
             // At the boundary, greys plus for long and minus for short, then refreshes the text
             // and percent without rewriting the field.
             if (do_type == OPEN_TYPE_BUY_LONG) {
                if (stop_loss_view.getMoneyDouble() == Double.parseDouble(stopLossValue)) {
                    stop_loss_view.setAddTextColor(Color.GRAY);
                } else {
                    stop_loss_view.setAddTextColor(Color.BLACK);
                }
            } else if (do_type == OPEN_TYPE_BUY_SHORT) {
                if (stop_loss_view.getMoneyDouble() == Double.parseDouble(stopLossValue)) {
                    stop_loss_view.setCutTextColor(Color.GRAY);
                } else {
                    stop_loss_view.setCutTextColor(Color.BLACK);
                }
            }
            initLostRange(CHANGE_WIN_LOST);
        }
    };

    //止损验证是否在范围内 如果在范围内的话 不能操作 不在的话 显示范围内的默认值
    private final View.OnFocusChangeListener lostViewFocus = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                changeLostMoney();
            } else {
                ((BuyActivity) getActivity()).getScrollView().scrollTo(0, ((BuyActivity) getActivity()).getScrollView().getMeasuredHeight());
            }
        }
    };

    /**
     * Funds last computed by the profit callback; 0 before the first callback.
     */
    public double getExChange() {
        return exChange;
    }

    /**
     * Writes a requested weight into the field. At or above maxTotalWeight it is capped, below
     * minTotalWeight the category default is used, and otherwise it is floored to the category
     * precision. Example: max 50 and a request of 70 give 50.
     */
    private void setResultAddCut(double daResult) {
        if (daResult >= maxTotalWeight) {//比较预估的可操作的手向下取整没有四舍五入
            add_cut_view.setWeighString(FormatUtil.formatWeight(maxTotalWeight, currentCategoryId, RoundingMode.FLOOR));
        } else if (daResult < minTotalWeight) {
            add_cut_view.setWeighString(FormatUtil.formatWeight(TradeUtil.getDefaultWeightByCategotyId(currentCategoryId), currentCategoryId, null));
        } else {
            add_cut_view.setWeighString(FormatUtil.formatWeight(daResult, currentCategoryId, RoundingMode.FLOOR));
        }
    }

    private void initDPView(OrderConfigBean.BodyEntity bodyEntity) {
        // Chooses the weight input. For one product ID, when right equals a fixed value, the power
        // view is hidden, the amount buttons are shown and the weight row is hidden. With any
        // other right value it only asks the activity to show the power view and leaves both
        // inputs as they are. Every other product hides the power view, shows the weight row and
        // hides the buttons.
        if (bodyEntity.getID().equals("100002000")) {
            //判断时候显示
            if (!right.equals("32767")) {
                ((BuyActivity) getActivity()).setPowerView(true);
            } else {
                ((BuyActivity) getActivity()).setPowerView(false);
                nbg.setVisibility(View.VISIBLE);
                ll_change_weight.setVisibility(View.GONE);
            }
        } else {
            ((BuyActivity) getActivity()).setPowerView(false);
            ll_change_weight.setVisibility(View.VISIBLE);
            nbg.setVisibility(View.GONE);
        }
    }

    private void initNumberBtn() {
        // Fills the buttons from depositData, selects the first one, sets selectedAmount to it
        // (150) and refreshes the margin.
        adapter = new NbgAdapter(getActivity(), 2, 3, depositData);
        nbg.setAdapter(adapter);
        nbg.setSpacing((int) DimensionPixelUtil.dip2px(getActivity(), 10), (int) DimensionPixelUtil.dip2px(getActivity(), 10));
        nbg.setFirstSelect(0);
        selectedAmount = Integer.parseInt(depositData[0]);
        setFreezeMoney();
        nbg.setOnCheckChangedListener(new NumberButtonGroup.OnItemSelectedListener() {
            @Override
            public void onItemSelected(NumberButtonGroup group, int position, View checked, boolean select) {
                // A selection writes the chosen amount into both selectedAmount and the weight
                // field. Any exception from reading or parsing the option is printed and otherwise
                // ignored.
                try {
                    if (adapter != null) {
                        String obj = (String) adapter.getItem(position);
                        selectedAmount = Integer.valueOf(obj);
                        add_cut_view.setWeighValue(selectedAmount);
                        setFreezeMoney();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Refreshes both stop ranges from the current limit price without rewriting the stop fields.
     * initLimitPricePosition calls it after moving the price out of the band.
     */
    @Override
    public void changWinLoss() {
        initLostRange(CHANGE_WIN_LOST);
        initWinRange(CHANGE_WIN_LOST);
    }

}
