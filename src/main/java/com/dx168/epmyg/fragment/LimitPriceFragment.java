/*
 * Drives the limit-order entry form inside a parent DealFragment. It reads product, side, quotes,
 * account and order config from the "buy" arguments, finds the product's open-limit settings, and
 * fills the limit-price, weight, stop-loss and take-profit editors with defaults and bounds. A
 * limit price strictly between upLine and downLine is moved to the nearer line. The stop bounds
 * and percentages follow the current limit price, and the affordable weight follows available
 * margin (exChange), which an asset callback recomputes. Listeners re-clamp values on focus loss,
 * Done or Enter and refresh the frozen-margin and fee labels, and getData packs the current values
 * for submission.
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
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dx168.epmyg.R;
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

public class LimitPriceFragment extends BaseFragment {

    /**
     * Side codes compared with do_type. With 0, prices derive from askPrice, stop-loss sits below
     * the limit price and take-profit above. With 1, prices use bidPrice and both directions are
     * reversed.
     */
    public static final int OPEN_TYPE_BUY_LONG = 0;    //买入做多-
    public static final int OPEN_TYPE_BUY_SHORT = 1;   //买入做空-

    public static final int TOGGLE_OFF_STOP_WIN = 0;   //止赢关闭-
    public static final int TOGGLE_OFF_STOP_LOSS = 0;  //止损关闭-

    /**
     * Weight written back when the entered amount cannot be honoured (see changeWeight), and the
     * fixed qty put into every LimitPriceSubmit.
     */
    public static final int DEFAULT_WEIGHT = 1;    //默认数量-

    @Bind(R.id.ensure_price)
    TextView ensure_price;//可用保证金-

    @Bind(R.id.limit_price_view)
    PriceEditView limit_price_view;//限价控件-

    @Bind(R.id.limit_price_range)
    TextView limit_price_range;//限价范围-

    @Bind(R.id.addCut_view)
    WeightEditView add_cut_view;//数量控件，包括加减model-

    @Bind(R.id.text_all)
    TextView text_all;  //最多可建仓比例-

    @Bind(R.id.text_one_of_two)
    TextView text_one_oftwo;//最多可建仓比例-

    @Bind(R.id.text_one_of_four)
    TextView text_one_offour;   //最多可建仓比例-

    @Bind(R.id.most_weight)
    TextView most_weight;   //最多可建仓数量-

    @Bind(R.id.prepare_money)
    TextView prepare_money; //预计冻结保证金-

    @Bind(R.id.stop_win_view)
    PriceEditView stop_win_view;//止盈view-

    @Bind(R.id.stop_loss_view)
    PriceEditView stop_loss_view;//止损view-

    @Bind(R.id.tv_take_profit_describe)
    TextView tvtake_profit_describe;//止盈描述-

    @Bind(R.id.tv_stop_loss_describe)
    TextView tv_stop_loss_describe;//止损描述-

    @Bind(R.id.ll_take_profit)
    LinearLayout ll_take_profit;//止盈-

    @Bind(R.id.ll_stop_loss)
    LinearLayout ll_stop_loss;//止损 开关内嵌套的按钮-

    @Bind(R.id.btn_stop_loss)
    ToggleButton btn_stop_loss;//止损-

    @Bind(R.id.btn_take_profit)
    ToggleButton btn_take_profit;//止盈-

    @Bind(R.id.ll_change_weight)
    LinearLayout ll_change_weight;//数量输入区域-

    @Bind(R.id.nbg)
    NumberButtonGroup nbg;//数量选择-

    @Bind(R.id.tv_service_fee)
    TextView tv_service_fee;//手续费-

    /**
     * Amount picked in the NumberButtonGroup. It replaces the edit view's weight only for the
     * category literal checked in getCurrentWeightValue.
     */
    private int selectedAmount;//选中数量-

    /**
     * Set only in the asset callback, as amount + totalProfit - performance - frozen. It starts at
     * 0, so weights computed before the first callback are based on zero margin.
     */
    private double exChange;    //可用保证金-

    private String currentCategoryId;  //当前商品代码-

    private double askPrice;
    private double bidPrice;

    private int do_type;   //开仓类型-

    private double maxTotalWeight;  //最大建仓数量-

    private double minTotalWeight;  //最小建仓数量-

    /**
     * Clamped copy of buyWeight. It is maxTotalWeight once buyWeight reaches that, and 0 when
     * buyWeight is at or below minTotalWeight.
     */
    private double resultWeight; //最终建仓数量-

    /**
     * Raw affordable weight from setResultMostWeight, before the clamp to maxTotalWeight. The all,
     * half and quarter shortcuts take fractions of this value.
     */
    private double buyWeight;   //初始买入数量数量-

    private UserInfo userInfo;  //资金信息(包含冻结金额)-

    private OrderConfigBean config; //逐仓配置-

    /**
     * upLine is bid minus the spread and downLine is ask plus the spread, so upLine is the lower
     * line. A price strictly between the two is moved to the nearer one.
     */
    private double upLine; //交易范围上限-

    private double downLine;   //交易范围下限-

    private double lostRange = 0;   //最大止损价格-

    private double winRange = 0;    //最小止盈价格-

    private int priceDecimalDigitCount; //商品小数位数-

    private OrderConfigBean.BodyEntity.OpenLimitEntity openLimit;

    /**
     * Formatted bounds written by getLostPercentAndValue and getStopWinPercentAndValue. The stop
     * text-change listeners parse them, so initLostRange and initWinRange must have run before
     * those listeners fire.
     */
    private String stopLossValue;   //最大止损价(临时使用)-

    private String takeProfitValue; //最小止盈价(临时使用)-

    private NbgAdapter adapter; //数量选择器适配器

    /**
     * Five amounts for the button group. The first is preselected, so selectedAmount starts at
     * 150.
     */
    private final String[] depositData = {"150", "300", "450", "600", "750"};

    private String right; //权限管理

    //跟单
    private NoticeFollow noticeFollow; //跟单信息-
    /**
     * When true and noticeFollow is a limit-type follow, initData takes the follow's prices
     * instead of the computed defaults.
     */
    private boolean isCallList;

    /**
     * Tags for initLostRange and initWinRange. INIT_WIN_LOST overwrites both stop editors with the
     * computed bound. CHANGE_WIN_LOST keeps the user's stop values and only refreshes bounds, text
     * and percent.
     */
    public static final String CHANGE_WIN_LOST = "changewinlost";

    public static final String INIT_WIN_LOST = "initwinlost"; //初始化标识-

    /**
     * Lets the follow-position weight be applied only on the first asset callback that has
     * userInfo. Later callbacks leave the user's weight alone.
     */
    private boolean isGetExChange = true;

    /**
     * Casts the parent fragment, so this fragment must be a child of DealFragment. getScrollView,
     * the permission view and the follow notice all go through this cast.
     */
    public DealFragment getDealFragment() {
        return (DealFragment) getParentFragment();
    }

    private ScrollView getScrollView() {
        return getDealFragment().getScrollView();
    }

    /**
     * Inflates the layout and binds the annotated fields. All of them are null before this runs.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content_view = inflater.inflate(R.layout.limitprice_makestorage, container, false);
        ButterKnife.bind(this, content_view); // 注入view
        return content_view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Every input is read from the "buy" Parcelable before initData. initData checks userInfo
        // and config and uses do_type, isCallList and noticeFollow.
        BuyModuleBean buyModuleBean = getArguments().getParcelable("buy");
        currentCategoryId = buyModuleBean.productType;
        do_type = buyModuleBean.openType;
        userInfo = buyModuleBean.userInfo;
        config = buyModuleBean.config;
        // The quotes keep their decimal places when the bands are computed.
        askPrice = buyModuleBean.askPrice;
        bidPrice = buyModuleBean.bidPrice;
        isCallList = buyModuleBean.isCallList;
        noticeFollow = buyModuleBean.noticeFollow;
        right = buyModuleBean.right;
        initData(currentCategoryId, askPrice, bidPrice);

        // Each asset update recomputes exChange and the maximum weight. Every UI change is posted
        // with runOnUiThread, and an update is dropped when getActivity() is null.
        TradeService.getInstance().register(this, new TradeService.OnGetAssetsListener() {
            @Override
            public void onGetAmount(boolean process, BigDecimal balance, BigDecimal frozenAmount, BigDecimal performanceAmount) {

            }

            @Override
            public void onGetProfit(boolean process, final BigDecimal totalProfit, final BigDecimal totalBalance, final BigDecimal reserveAmount) {
                // A null totalProfit means no profit figure. In that case the margin label shows a
                // placeholder and exChange keeps its previous value.
                if (totalProfit == null && getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ensure_price.setText("-.--");
                        }
                    });
                }
                //逐仓资金账户，   逐仓盈亏，   可用保证金
                else {
                    if (getActivity() != null)
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (userInfo != null) {
                                    // Example: amount 10000, totalProfit 500, performance 2000 and
                                    // frozen 1000 give exChange 7500.
                                    exChange = userInfo.getBody().getAmount() + totalProfit.doubleValue() - userInfo.getBody().getPerformance() - userInfo.getBody().getFrozen();
                                    setResultMostWeight();

                                   // The followed position is applied once, only for a limit-type
                                   // follow whose position is not "--". It runs after
                                   // setResultMostWeight, so resultWeight is current.
                                   if (isGetExChange && noticeFollow != null && TextUtils.equals("限价", noticeFollow.getMarketOrLimit()) && !TextUtils.equals(noticeFollow.getPosition(),"--")) {
                                        //按跟单仓位比例设置数量
                                        setResultAddCut(Double.parseDouble(noticeFollow.getPosition().substring(0, noticeFollow.getPosition().length() - 1)) * resultWeight * 0.01 );
                                        isGetExChange = false;
                                    }

                                    // The margin is rounded down (FLOOR) to two decimals for
                                    // display.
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
     * The quotes are stored first, so they update even when userInfo or config is missing. In that
     * case nothing else is set up.
     */
    public void initData(String currentCategoryId, double askPrice, double bidPrice) {
        this.askPrice = askPrice;
        this.bidPrice = bidPrice;
        if (userInfo == null || config == null) {
        } else {
            this.currentCategoryId = currentCategoryId;
            List<OrderConfigBean.BodyEntity> body = config.getBody();
            // Scans every config entry for the product's trade id. A match sets openLimit and
            // picks the weight input mode. Everything after the loop reads openLimit, so the
            // product must be present in config.
            for (OrderConfigBean.BodyEntity bodyEntity : body) {

                if (bodyEntity.getID().equals(TradeUtil.getTradeProductId(currentCategoryId))) {
                    openLimit = bodyEntity.getOpenLimit();
                    initDPView(bodyEntity);
                }
            }
            priceDecimalDigitCount = TradeUtil.getPriceDecimalDigitCountByCategoryId(currentCategoryId);

            double weightStep = openLimit.getWeightStep();

            maxTotalWeight = openLimit.getMaxTotalWeight();

            minTotalWeight = openLimit.getMinTotalWeight();

            limit_price_view.setFragment(LimitPriceFragment.this);

            String firstLimitPrice = null;
            // The default limit price sits exactly on the allowed line for the side. Example: ask
            // 100.50, limitSpread 10 and minPriceUnit 0.01 give a long default of 100.60. With bid
            // 100.00, a short default is 99.90.
            if (do_type == OPEN_TYPE_BUY_LONG) {
                firstLimitPrice = FormatUtil.formatPrice(openLimit.getLimitSpread() * openLimit.getMinPriceUnit() + askPrice, currentCategoryId, null);

            } else if (do_type == OPEN_TYPE_BUY_SHORT) {
                firstLimitPrice = FormatUtil.formatPrice(bidPrice - openLimit.getLimitSpread() * openLimit.getMinPriceUnit(), currentCategoryId, null);

            }
            limit_price_view.setDecimalDigitCount(priceDecimalDigitCount);

            stop_loss_view.setDecimalDigitCount(priceDecimalDigitCount);

            stop_win_view.setDecimalDigitCount(priceDecimalDigitCount);

            // Both toggles start off here, before any follow stop price is applied, so the follow
            // branch below can switch them on.
            initToggle();

            initNumberBtn();

            stop_win_view.setStepper(TradeUtil.getPriceStepByCategoryId(currentCategoryId));

            stop_loss_view.setStepper(TradeUtil.getPriceStepByCategoryId(currentCategoryId));
            //设置defult长度
            stop_loss_view.setDefultLength(9);
            stop_win_view.setDefultLength(9);

            limit_price_view.setStepper(TradeUtil.getPriceStepByCategoryId(currentCategoryId));

            // In the follow branch the follow limit price replaces the default. The weight is left
            // for the asset callback to set from the position percentage.
            if (isCallList && noticeFollow != null &&  TextUtils.equals("限价",noticeFollow.getMarketOrLimit())) {
                limit_price_view.setMoneyString(noticeFollow.getLimitprice());

                if (!TextUtils.equals("--", noticeFollow.getPosition())) {//仓位不为空-
                    // A follow stop price is copied only when it is non-null, not "--" and not
                    // zero. It then turns its toggle on, shows the row and is clamped against the
                    // current bound.
                    if (  noticeFollow.getStoplossprice()!=null &&!TextUtils.equals("--",noticeFollow.getStoplossprice()) && Double.parseDouble(noticeFollow.getStoplossprice()) != 0) {//跟单设置止损价格-
                        stop_loss_view.setMoneyString(noticeFollow.getStoplossprice());

                        btn_stop_loss.setToggleOn();
                        ll_stop_loss.setVisibility(View.VISIBLE);
                        changeLostMoney();
                    }
                    if (noticeFollow.getStopsurplusprice()!=null&&!TextUtils.equals("--",noticeFollow.getStopsurplusprice()) && Double.parseDouble(noticeFollow.getStopsurplusprice()) != 0) {//跟单设置止盈价格-
                        stop_win_view.setMoneyString(noticeFollow.getStopsurplusprice());
                        btn_take_profit.setToggleOn();
                        ll_take_profit.setVisibility(View.VISIBLE);
                        changeWinMoney();
                    }
                }
            } else {
                limit_price_view.setMoneyString(firstLimitPrice); //设置默认限价-

                add_cut_view.setWeighString(FormatUtil.formatWeight(TradeUtil.getDefaultWeightByCategotyId(currentCategoryId), currentCategoryId, null)); //设置默认数量-

            }

            // The editor only gets a floor of 0 here. The excluded band between upLine and
            // downLine is passed separately through setOutMaxOutMin.
            limit_price_view.setMaxMin(Integer.MAX_VALUE, 0); //设置限价最大-最小值-

            add_cut_view.setStepAndType(weightStep, TradeUtil.getWeightDecimalDigitCountByCategoryId(currentCategoryId)); //设置步长-

            add_cut_view.setOnFocusChangeListener(onFocus);    //数量输入框焦点改变-

            add_cut_view.setOnEditorActionListener(addCutEditor);  //数量输入完成-

            add_cut_view.setOnWeightChangedListener(onWeight); //数量改变-

            text_all.setOnClickListener(positionClick);
            text_one_oftwo.setOnClickListener(positionClick);
            text_one_offour.setOnClickListener(positionClick);


            // The labels are computed once from the default price here, and again inside
            // initLimitPricePosition after any snap.
            setFreezeMoney();

            // This must run before the stop initialisers, because both read the limit price it may
            // move.
            initLimitPricePosition(askPrice, bidPrice); //设置限价范围-

            // With INIT_WIN_LOST, both stop editors are filled with their computed bounds.
            initLostRange(INIT_WIN_LOST); //止损初始化-

            initWinRange(INIT_WIN_LOST); //止盈初始化-

            //跟单限价是否在范围内的提示
            if (isCallList && noticeFollow != null &&  TextUtils.equals("限价",noticeFollow.getMarketOrLimit()) && !TextUtils.equals("--", noticeFollow.getLimitprice())) {
                // A follow limit price strictly inside the excluded band passes false to
                // setNoticeLimitMessage. Any other price passes true.
                if (Double.parseDouble(noticeFollow.getLimitprice()) > upLine && Double.parseDouble(noticeFollow.getLimitprice()) < downLine) {
                    getDealFragment().getCallListView().setNoticeLimitMessage(false);
                } else {
                    getDealFragment().getCallListView().setNoticeLimitMessage(true);
                }
            }

        }
    }

    /**
     * 获取限价范围
     */
    public void initLimitPricePosition(double askPrice, double bidPrice) {
        // Skipped until openLimit and both views exist. Example: bid 100.00, ask 100.50,
        // limitSpread 10 and unit 0.01 give upLine 99.90 and downLine 100.60.
        if (openLimit != null && limit_price_view != null && limit_price_range != null) {
            upLine = bidPrice - openLimit.getLimitSpread() * openLimit.getMinPriceUnit();
            downLine = openLimit.getLimitSpread() * openLimit.getMinPriceUnit() + askPrice;
            limit_price_range.setText("限价范围：≤" + FormatUtil.formatPrice(upLine, currentCategoryId, null) + " 或 ≥" + FormatUtil.formatPrice(downLine, currentCategoryId, null));
            // A price strictly inside the band moves to the nearer line, and a tie goes to upLine.
            // In the example, 100.40 is 0.50 above upLine and 0.20 below downLine, so it becomes
            // 100.60; 100.20 becomes 99.90.
            if (upLine < limit_price_view.getMoneyDouble() && limit_price_view.getMoneyDouble() < downLine) {
                if ((limit_price_view.getMoneyDouble() - upLine) > (this.downLine - limit_price_view.getMoneyDouble())) {
                    limit_price_view.setMoneyString(FormatUtil.formatPrice(downLine, currentCategoryId, null));
                } else {
                    limit_price_view.setMoneyString(FormatUtil.formatPrice(upLine, currentCategoryId, null));
                }
                // The stop bounds depend on the limit price, so they are refreshed after a snap.
                changWinLoss();
            }

            limit_price_view.setOutMaxOutMin(downLine, upLine); //设置限价范围-

            setFreezeMoney();

            setResultMostWeight();

            // On the first call, the listeners are attached only after the snap above.
            limit_price_view.setOnTextChangeListener(buyLimitPrice); //买入限价改变-

            limit_price_view.setOnFocusChangeListener(buyLimitPriceFocus); //限价失去焦点-

            limit_price_view.setOnEditorActionListener(limitPriceEditor); //买入输入完成-
        }
    }

    /**
     * 设置止盈价格
     */
    private void initWinRange(String tag) {
        // The whole block is skipped while openLimit is null.
        if (openLimit != null) {
            //多单止盈
            if (do_type == OPEN_TYPE_BUY_LONG) {
                // The long take-profit floor is the limit price plus TPSpread * minPriceUnit. For
                // example, 100.60 + 20 * 0.01 = 100.80 becomes the editor's minimum; for a short
                // it is subtracted and becomes the maximum.
                winRange = limit_price_view.getMoneyDouble() + openLimit.getTPSpread() * openLimit.getMinPriceUnit();

                int stopWinPercent = getStopWinPercentAndValue(tag);

                tvtake_profit_describe.setText("止盈约" + stopWinPercent + "%；止盈范围≥" + takeProfitValue);

                // Parses takeProfitValue, which getStopWinPercentAndValue has just set.
                stop_win_view.setMaxMin(Integer.MAX_VALUE, Double.parseDouble(takeProfitValue));
            }
            //空单止盈
            else if (do_type == OPEN_TYPE_BUY_SHORT) {
                winRange = limit_price_view.getMoneyDouble() - openLimit.getTPSpread() * openLimit.getMinPriceUnit();
                int stopWinPercent = getStopWinPercentAndValue(tag);
                tvtake_profit_describe.setText("止盈约" + stopWinPercent + "%；止盈范围≤" + takeProfitValue);
                stop_win_view.setMaxMin(Double.parseDouble(takeProfitValue), 0);
            }
            stop_win_view.setOnFocusChangeListener(winViewFocus); //止盈焦点监听-

            stop_win_view.setOnTextChangeListener(winViewTextChange); //新止盈监听-

            stop_win_view.setOnEditorActionListener(stopWinEditor); //止盈输入完成-

            stop_win_view.setEditTextClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // Tapping a stop editor scrolls the parent DealFragment's ScrollView to its
                    // measured height, i.e. the bottom.
                    getScrollView().scrollTo(0, getScrollView().getMeasuredHeight());
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
    }

    /**
     * 应用内获取止盈百分比和止盈价值
     */
    private int getStopWinPercentAndValue(String tag) {
        // A negative bound, possible for a short whose price is smaller than the spread, is raised
        // to 0 before formatting.
        if (winRange < 0) {
            winRange = 0;
        }
        takeProfitValue = FormatUtil.formatPrice(winRange, currentCategoryId, null);
        // Only the INIT tag overwrites the editor. With CHANGE the user's value stays, and only
        // the percent is recomputed from it.
        if (tag.equals(INIT_WIN_LOST)) {
            if (TextUtils.isEmpty(takeProfitValue)) {
                stop_win_view.setMoneyDouble(0);
            } else {
                stop_win_view.setMoneyString(takeProfitValue);
            }
        }
        // The percent comes from the editor's current value, not from the bound.
        int stopWinPercent = getStopWinPercent(stop_win_view.getMoneyDouble());
        return stopWinPercent;
    }

    /**
     * 设置止损价格
     *
     * @param tag 为初始化标识时重置止损价
     */
    private void initLostRange(String tag) {
        if (openLimit != null) {
            // The stop-loss distance adds SLSpread and FixSpread, both counted in minPriceUnit
            // steps. Example: SLSpread 50, FixSpread 20 and unit 0.01 on a long at 100.60 give
            // 100.60 - 0.50 - 0.20 = 99.90, the editor's maximum. For a short the distance is
            // added and becomes the minimum.
            double minPointPrice = openLimit.getSLSpread() * openLimit.getMinPriceUnit();
            double fixPointPrice = openLimit.getFixSpread() * openLimit.getMinPriceUnit();
            //多单止损
            if (do_type == OPEN_TYPE_BUY_LONG) {
                lostRange = limit_price_view.getMoneyDouble() - minPointPrice - fixPointPrice;

                int stopLostPercent = getLostPercentAndValue(tag);

                tv_stop_loss_describe.setText("止损约" + stopLostPercent + "%；止损范围≤" + stopLossValue);

                stop_loss_view.setMaxMin(Double.parseDouble(stopLossValue), 0);
            }
            //空单止损
            else if (do_type == OPEN_TYPE_BUY_SHORT) {
                lostRange = limit_price_view.getMoneyDouble() + minPointPrice + fixPointPrice;

                int stopLostPercent = getLostPercentAndValue(tag);

                tv_stop_loss_describe.setText("止损约" + stopLostPercent + "%；止损范围≥" + stopLossValue);

                stop_loss_view.setMaxMin(Integer.MAX_VALUE, Double.parseDouble(stopLossValue));
            }
            stop_loss_view.setOnEditorActionListener(stopLossEditor); //止损输入完成-

            stop_loss_view.setOnFocusChangeListener(lostViewFocus); //止损焦点监听-

            stop_loss_view.setOnTextChangeListener(lostViewTextChange); //新止损监听-


            stop_loss_view.setEditTextClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    getScrollView().scrollTo(0, getScrollView().getMeasuredHeight());
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
    }

    /**
     * 应用内获取止损百分比和止损价值
     */
    private int getLostPercentAndValue(String tag) {
        // Same clamp, formatting and INIT-only overwrite as getStopWinPercentAndValue, applied to
        // the stop-loss editor.
        if (lostRange < 0) {
            lostRange = 0;
        }

        stopLossValue = FormatUtil.formatPrice(lostRange, currentCategoryId, null);
        if (tag.equals(INIT_WIN_LOST)) {
            if (TextUtils.isEmpty(stopLossValue)) {
                stop_loss_view.setMoneyDouble(0);
            } else {
                stop_loss_view.setMoneyString(stopLossValue);
            }
        }

        int stopLostPercent = getStopLossPercent(stop_loss_view.getMoneyDouble());
        return stopLostPercent;
    }

    /**
     * 止盈百分比
     */
    private int getStopWinPercent(double changeWin) {
        double priceCha = 0.0 ;
        if (do_type == OPEN_TYPE_BUY_LONG) {
            priceCha = changeWin - limit_price_view.getMoneyDouble();
        } else if (do_type == OPEN_TYPE_BUY_SHORT) {
            priceCha = limit_price_view.getMoneyDouble() - changeWin;
        }
        // The move is divided by the margin per unit price (limit price * depositeRate), then
        // truncated toward zero. Example: long at 100, stop at 110, depositeRate 0.1 gives 10 / 10
        // = 1.0, returned as 100.
        double percent = priceCha / (limit_price_view.getMoneyDouble() * openLimit.getDepositeRate());
        return (int) (Math.abs(percent) * 100);
    }

    /**
     * 止损百分比
     */
    private int getStopLossPercent(double changeLost) {
        double priceCha = 0.0;
        if (do_type == OPEN_TYPE_BUY_LONG) {
            priceCha = limit_price_view.getMoneyDouble() - changeLost;
        } else if (do_type == OPEN_TYPE_BUY_SHORT) {
            priceCha = changeLost - limit_price_view.getMoneyDouble();
        }
        // Same formula with the sign reversed per side. Long at 100 with stop 95 and depositeRate
        // 0.1 gives 5 / 10 = 0.5, returned as 50. Math.abs keeps the result non-negative either
        // way.
        double percent = priceCha / (limit_price_view.getMoneyDouble() * openLimit.getDepositeRate());
        return (int) (Math.abs(percent) * 100);
    }

    /**
     * Both stop rows start hidden and switched off, so getData returns 0.0 stops until the user or
     * a follow order turns them on.
     */
    private void initToggle() {

        btn_take_profit.setToggleOff();

        btn_stop_loss.setToggleOff();
        //初始化让其关闭

        ll_stop_loss.setVisibility(View.GONE);

        ll_take_profit.setVisibility(View.GONE);

        btn_stop_loss.setOnToggleChanged(toggleLose);

        btn_take_profit.setOnToggleChanged(toggleProfit);
    }

    public void setResultMostWeight() {
        double currentPrice = askPrice;
        // Falls back to askPrice when the limit field is empty. A zero price returns early because
        // the price is a divisor below.
        if (currentPrice == 0 || openLimit == null || add_cut_view == null || most_weight == null || limit_price_view == null) {
            return;
        }
        if (!limit_price_view.getMoneyString().isEmpty()) {
            currentPrice = limit_price_view.getMoneyDouble();
            if (currentPrice == 0) {
                return;
            }
        }

        // Affordable weight is margin / depositeRate / (category rate * price). Example: exChange
        // 10000, depositeRate 0.1, rate 1 and price 100 give 1000.
        buyWeight = exChange / openLimit.getDepositeRate() / (TradeUtil.getRateByCategoryId(currentCategoryId) * currentPrice);

        // With maxTotalWeight 500 the example gives resultWeight 500. At or below minTotalWeight,
        // the weight resets to the category default, +/- is disabled and resultWeight becomes 0.
        if (buyWeight >= maxTotalWeight) {
            resultWeight = maxTotalWeight;
            add_cut_view.setAddAndCutEnabled(true);
        } else if (buyWeight <= minTotalWeight) {
            add_cut_view.setWeighString(FormatUtil.formatWeight(TradeUtil.getDefaultWeightByCategotyId(currentCategoryId), currentCategoryId, null));
            add_cut_view.setAddAndCutEnabled(false);
            resultWeight = 0;
        } else {
            resultWeight = buyWeight;
            add_cut_view.setAddAndCutEnabled(true);
        }
        most_weight.setText("最多可建仓" + FormatUtil.formatWeight(resultWeight, currentCategoryId, RoundingMode.FLOOR) + "千克");//最终预计可建仓数量-

        // The editor's maximum is the floored display string parsed back, so the cap matches the
        // figure shown.
        add_cut_view.setMaxMin(Double.parseDouble(FormatUtil.formatWeight(resultWeight, currentCategoryId, RoundingMode.FLOOR)), minTotalWeight); //数量控件设置最大值-

    }


    public void setFreezeMoney() {
        if (limit_price_view == null || prepare_money == null) return;

        // Frozen margin and fee both scale weight * limit price by a category factor, times
        // depositeRate or FeeRadio respectively. Example: weight 2, price 100, depositeRate 0.1
        // and factor 1 give 20.00; with FeeRadio 0.001 the fee is 0.20.
        double money = getCurrentWeightValue() * limit_price_view.getMoneyDouble() * openLimit.getDepositeRate() * TradeUtil.getPrepareMoneyRateByCategoryId(currentCategoryId);

        double serviceFee = getCurrentWeightValue() * limit_price_view.getMoneyDouble() * openLimit.getFeeRadio() * TradeUtil.getPrepareMoneyRateByCategoryId(currentCategoryId);

        // Both amounts are rounded down to two decimals before display.
        String resultFee = FormatUtil.double2Str(serviceFee, "0.00", RoundingMode.FLOOR);

        String result = FormatUtil.double2Str(money, "0.00", RoundingMode.FLOOR);

        tv_service_fee.setText(resultFee);

        prepare_money.setText(result + "");
    }



    public LimitPriceSubmit getData() {
        // Reads the editors as they are now. prepareMoney is taken from the label text, so it
        // matches only if setFreezeMoney ran after the last change.
        LimitPriceSubmit limitPricebean = new LimitPriceSubmit();

        limitPricebean.limitPrice = limit_price_view.getMoneyDouble();//限价-

        limitPricebean.weight = getCurrentWeightValue(); //数量-

        limitPricebean.prepareMoney = prepare_money.getText().toString(); //预计冻结保证金-

        limitPricebean.stopLossPrice = getStopLossPrice();//止损价 0.0-平台不止损-

        limitPricebean.stopWinPrice = getStopWinPrice();//止盈价 0.0-平台不止盈-

        limitPricebean.resultWeight = resultWeight;//最终建仓量-

        limitPricebean.qty = DEFAULT_WEIGHT;   //下单数量，默认就是1-

        limitPricebean.minTotalWeight = minTotalWeight;

        return limitPricebean;
    }

    private double getStopLossPrice() {
        // An enabled stop is rounded to the product's price decimals by formatting and parsing
        // back the string.
        return btn_stop_loss.getToggleState() ? Double.parseDouble(FormatUtil.format(stop_loss_view.getMoneyDouble(), priceDecimalDigitCount)) : 0.00;
    }

    private double getStopWinPrice() {
        return btn_take_profit.getToggleState() ? Double.parseDouble(FormatUtil.format(stop_win_view.getMoneyDouble(), priceDecimalDigitCount)) : 0.00;
    }

    /**
     * 获取当前数量
     */
    private double getCurrentWeightValue() {
        if (add_cut_view == null)
            return 0;
        else {
            double weightValue;
            //该品种使用数量选择按钮组选中的数量
            if (TextUtils.equals(currentCategoryId, "PMEC.GDAGV")) {
                weightValue = selectedAmount;
            } else {
                weightValue = add_cut_view.getWeighValue();
            }

            // The weight is floored to the category's weight precision, so every caller sees the
            // same truncated value.
            return Double.parseDouble(FormatUtil.formatWeight(weightValue, currentCategoryId, RoundingMode.FLOOR));
        }

    }

    /**
     * Re-validates the whole form in order. The price goes first, because the stop clamps and
     * bounds then read the snapped price.
     */
    public void changViewData() {
        changLimitPrice();
        changeWeight();
        changeLostMoney();
        changeWinMoney();
        initLostRange(CHANGE_WIN_LOST);
        initWinRange(CHANGE_WIN_LOST);
    }

    @Override
    public void changWinLoss() {
        // Refreshes the stop bounds without overwriting the user's stop prices.
        initLostRange(CHANGE_WIN_LOST);
        initWinRange(CHANGE_WIN_LOST);
    }


    private void changLimitPrice() {
        if (limit_price_view != null) {
            // Besides the band, a zero or negative price is also moved. Being below upLine, it
            // becomes upLine (0 -> 99.90 in the band example).
            if ((upLine < limit_price_view.getMoneyDouble() && limit_price_view.getMoneyDouble() < downLine) || limit_price_view.getMoneyDouble() <= 0) {
                if ((limit_price_view.getMoneyDouble() - upLine) > (downLine - limit_price_view.getMoneyDouble())) {
                    limit_price_view.setMoneyDouble(downLine);
                } else {
                    limit_price_view.setMoneyDouble(upLine);
                }
            }
            // format() is applied on every call, whether or not the price was moved.
            limit_price_view.format();
        }
    }

    /**
     * 改变数量，限制在可建仓范围内
     */
    public void changeWeight() {
        double currentValue = getCurrentWeightValue();
        if (add_cut_view != null) {
            if (TextUtils.isEmpty(currentValue + "")) {
                add_cut_view.setWeighValue(DEFAULT_WEIGHT);
            } else {
                // If buyWeight is at most maxTotalWeight, the entry is clamped to [minTotalWeight,
                // buyWeight], or reset to DEFAULT_WEIGHT with +/- disabled when buyWeight is at
                // most minTotalWeight. Otherwise it is clamped to [minTotalWeight,
                // maxTotalWeight]. Example: buyWeight 40, min 1 and entry 55 give 40.
                if (buyWeight <= maxTotalWeight) {
                    if (buyWeight <= minTotalWeight) {
                        add_cut_view.setWeighValue(DEFAULT_WEIGHT);
                        add_cut_view.setAddAndCutEnabled(false);
                    } else {
                        if (currentValue < minTotalWeight) {
                            add_cut_view.setWeighString(FormatUtil.formatWeight(minTotalWeight, currentCategoryId, RoundingMode.FLOOR));
                        } else if (currentValue < buyWeight) {
                            add_cut_view.setWeighString(FormatUtil.formatWeight(currentValue, currentCategoryId, RoundingMode.FLOOR));
                        } else {
                            add_cut_view.setWeighString(FormatUtil.formatWeight(buyWeight, currentCategoryId, RoundingMode.FLOOR));
                        }
                    }
                } else if (currentValue >= maxTotalWeight) {
                    add_cut_view.setWeighString(FormatUtil.formatWeight(maxTotalWeight, currentCategoryId, RoundingMode.FLOOR));
                } else if (currentValue < minTotalWeight) {
                    add_cut_view.setWeighString(FormatUtil.formatWeight(minTotalWeight, currentCategoryId, RoundingMode.FLOOR));
                } else {
                    add_cut_view.setWeighString(FormatUtil.formatWeight(currentValue, currentCategoryId, RoundingMode.FLOOR));
                }
                add_cut_view.setSelect();

            }
        }

    }

    /**
     * 改变止盈金额
     */
    private void changeWinMoney() {
        // Acts only while the take-profit toggle is on. An empty field is first filled with the
        // bound.
        if (btn_take_profit != null && btn_take_profit.getToggleState()) {
            String moneyString = stop_win_view.getMoneyString();

            if (TextUtils.isEmpty(moneyString)) {
                stop_win_view.setMoneyString(takeProfitValue);
            }
            double moneyInt = stop_win_view.getMoneyDouble();
            if (!TextUtils.isEmpty(takeProfitValue)) {
                double rangeMoney = Double.parseDouble(takeProfitValue);
                // A long value below the floor is raised to it, and a short value above the
                // ceiling is lowered to it. Values on the allowed side are kept.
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

    /**
     * 改变止损金额
     */
    private void changeLostMoney() {
        // Stop-loss counterpart of changeWinMoney. A long stop above stopLossValue is lowered to
        // it, and a short stop below it is raised.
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

    //获取逐仓可用保证金-
    public double getExChange() {
        // Latest available margin; it stays 0 until the asset callback has computed it.
        return exChange;
    }

    //百分比设置逐仓交易数量-
    private void setResultAddCut(double allResult){
        // Clamps a requested weight. At or above maxTotalWeight it gives the maximum, but below
        // minTotalWeight it gives the category default rather than the minimum. Example: max 500
        // and a request of 700 give 500.
        if (allResult >= maxTotalWeight) {
            add_cut_view.setWeighString(FormatUtil.formatWeight(maxTotalWeight, currentCategoryId, RoundingMode.FLOOR));
        } else if (allResult < minTotalWeight) {
            add_cut_view.setWeighString(FormatUtil.formatWeight(TradeUtil.getDefaultWeightByCategotyId(currentCategoryId), currentCategoryId, null));
        } else {
            add_cut_view.setWeighString(FormatUtil.formatWeight(allResult, currentCategoryId, RoundingMode.FLOOR));
        }
    }

    private void initDPView(OrderConfigBean.BodyEntity bodyEntity) {
        // Only the product id literal here chooses between the two weight inputs, depending on
        // right. With any other right, setPowerView(true) is called and the inputs' visibility is
        // left as it was. Other products always show the weight editor and hide the button group.
        if (bodyEntity.getID().equals("100002000")) {
            if (!right.equals("32767")) {
                getDealFragment().setPowerView(true);
            } else {
                getDealFragment().setPowerView(false);
                nbg.setVisibility(View.VISIBLE);
                ll_change_weight.setVisibility(View.GONE);
            }
        } else {
            getDealFragment().setPowerView(false);
            ll_change_weight.setVisibility(View.VISIBLE);
            nbg.setVisibility(View.GONE);
        }
    }

    private void initNumberBtn() {
        // The adapter is built with 2 and 3 and the five amounts. The first amount is preselected
        // and copied to selectedAmount, so the frozen-margin label matches before any tap.
        adapter = new NbgAdapter(getActivity(),2,3,depositData);
        nbg.setAdapter(adapter);
        nbg.setSpacing((int) DimensionPixelUtil.dip2px(getActivity(),10f),(int) DimensionPixelUtil.dip2px(getActivity(),10f));
        nbg.setFirstSelect(0);
        selectedAmount = Integer.parseInt(depositData[0]);
        setFreezeMoney();
        nbg.setOnCheckChangedListener(new NumberButtonGroup.OnItemSelectedListener() {
            @Override
            public void onItemSelected(NumberButtonGroup group, int position, View checked, boolean select) {
                // Each pick is mirrored into the weight editor. A parse failure is caught and
                // printed, leaving selectedAmount at its previous value.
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

    private final View.OnClickListener positionClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            // The shortcuts take all, half or a quarter of buyWeight, not resultWeight, and
            // setResultAddCut then caps the result. Example: buyWeight 1000 and max 500 give 500,
            // 500 and 250.
            double allResult = 0;
            if (v.getId() == R.id.text_all) {
                allResult = buyWeight;
            } else if (v.getId() == R.id.text_one_of_two) {
                allResult = buyWeight / 2;
            } else if (v.getId() == R.id.text_one_of_four) {
                allResult = buyWeight / 4;
            }
            setResultAddCut(allResult);
            NBSEventTraceEngine.onClickEventExit();
        }
    };

    private final View.OnFocusChangeListener onFocus = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                // Clamping runs when the weight field loses focus, not on every keystroke.
                changeWeight();
            }
        }
    };

    private final WeightEditView.OnWeightChangedListener onWeight = new WeightEditView.OnWeightChangedListener() {
        @Override
        public void onWeightChanged(double weightValue) {
            if (add_cut_view != null) {
                // Uses exact double comparison: + greys only when the weight equals resultWeight,
                // and - greys only at minTotalWeight. Every change also refreshes the
                // frozen-margin label.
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

                setFreezeMoney();
            }
        }
    };

    private final TextView.OnEditorActionListener limitPriceEditor = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Done or hardware Enter triggers the same snap and stop refresh as losing focus.
            // Returning false lets the editor's default handling still run.
            if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                changLimitPrice();
                initLostRange(CHANGE_WIN_LOST);
                initWinRange(CHANGE_WIN_LOST);
            }
            return false;
        }
    };

    private final View.OnFocusChangeListener buyLimitPriceFocus = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                changLimitPrice();
                initLostRange(CHANGE_WIN_LOST);
                initWinRange(CHANGE_WIN_LOST);
            }
        }
    };

    private final PriceEditView.OnTextChangeListener buyLimitPrice = new PriceEditView.OnTextChangeListener() {
        @Override
        public void onTextChangeListener(double price) {
            if (limit_price_view != null) {
                // + greys at upLine and - at downLine, by exact equality. Margin and maximum
                // weight are then recomputed from the new price, but the band itself is enforced
                // only on focus loss or Done.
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

    //---------------------------------------------------限价结束------------------------------//
    private final ToggleButton.OnToggleChanged toggleLose = new ToggleButton.OnToggleChanged() {
        @Override
        public void onToggle(boolean on) {
            // Only visibility changes here. getStopLossPrice reads the toggle state, so a toggle
            // that is off submits 0.00.
            if (on) {
                ll_stop_loss.setVisibility(View.VISIBLE);
            } else {
                ll_stop_loss.setVisibility(View.GONE);
            }
        }
    };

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
    //--------------------------------------------------止盈----------------------------------//

    private final PriceEditView.OnTextChangeListener winViewTextChange = new PriceEditView.OnTextChangeListener() {
        @Override
        public void onTextChangeListener(double price) {
            if (do_type == OPEN_TYPE_BUY_LONG) {
                // Parses takeProfitValue, so it relies on initWinRange having set it. It greys the
                // button that would move past the bound (- for long, + for short), then refreshes
                // the text and percent with CHANGE_WIN_LOST.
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
            initWinRange(CHANGE_WIN_LOST);
        }
    };

    private final View.OnFocusChangeListener winViewFocus = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                changeWinMoney();
            } else {
                // Gaining focus scrolls the parent's ScrollView to its bottom.
                getScrollView().scrollTo(0, getScrollView().getMeasuredHeight());
            }
        }
    };

    private final TextView.OnEditorActionListener stopWinEditor = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                // Done or Enter clamps the stop price just as losing focus does.
                changeWinMoney();
            }
            return false;
        }
    };
    //--------------------------------------------------止损----------------------------------//
    private final TextView.OnEditorActionListener stopLossEditor = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                changeLostMoney();
            }
            return false;
        }
    };

    private final TextView.OnEditorActionListener addCutEditor = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                changeWeight();
            }
            return false;
        }
    };

    private final PriceEditView.OnTextChangeListener lostViewTextChange = new PriceEditView.OnTextChangeListener() {
        @Override
        public void onTextChangeListener(double price) {
            if (do_type == OPEN_TYPE_BUY_LONG) {
                // Stop-loss counterpart: + greys for a long and - for a short when the value
                // equals stopLossValue. initLostRange then refreshes the text and percent.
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

    private final View.OnFocusChangeListener lostViewFocus = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                changeLostMoney();
            } else {
                getScrollView().scrollTo(0, getScrollView().getMeasuredHeight());
            }
        }
    };

}
