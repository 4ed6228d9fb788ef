/*
 * Builds the market-price order form shown in BuyActivity. The user picks a weight either in an
 * add/cut edit box or, for one category and right, from a grid of fixed amounts, and the fragment
 * shows the deposit, the fee and the most weight the funds allow. onViewCreated unpacks a
 * BuyModuleBean argument, creates a MarketPricePresenter and registers for profit updates. Each
 * onGetProfit recomputes available funds in exChange, which getBuyWeight turns into an affordable
 * weight that setResultWeight, changeWeight and the shortcut buttons clamp between the product's
 * minimum and maximum. Listeners keep the displayed values in step, and getData packs the final
 * values into a MarketConfirmSubmit.
 */
package com.dx168.epmyg.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.dx168.epmyg.bean.MarketConfirmSubmit;
import com.dx168.epmyg.bean.NoticeFollow;
import com.dx168.epmyg.bean.OrderConfigBean;
import com.dx168.epmyg.bean.UserInfo;
import com.dx168.epmyg.presenter.contract.IBuyContract;
import com.dx168.epmyg.presenter.impl.MarketPricePresenter;
import com.dx168.epmyg.utils.FormatUtil;
import com.dx168.epmyg.utils.TradeUtil;
import com.dx168.epmyg.view.NumberButtonGroup;
import com.dx168.epmyg.view.PointDifference;
import com.dx168.epmyg.view.ToggleButton;
import com.dx168.epmyg.view.WeightEditView;
import com.dx168.framework.utils.DimensionPixelUtil;
import com.dx168.framework.utils.Logger;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class MPFragment extends BaseFragment implements IBuyContract.IMarketPriceFragmentView {

    private String currentCategoryId;//当前品种
    private double currentPrice;//当前价格
    private int openType;
    private UserInfo userInfo;
    private OrderConfigBean config;
    /**
     * Point value reported by getPoint_difference whenever the stopwinButton toggle is off.
     */
    public static final int DEFAULT_POINT = 0;
    @Bind(R.id.addCut_view)
    WeightEditView add_cut_view;
    @Bind(R.id.ensure_price)
    TextView ensure_price;
    @Bind(R.id.text_all)
    TextView text_all;
    @Bind(R.id.text_one_of_two)
    TextView text_one_oftwo;
    @Bind(R.id.text_one_of_four)
    TextView text_one_offour;
    @Bind(R.id.prepare_money)
    TextView prepare_money;
    @Bind(R.id.most_weight)
    TextView most_weight;
    @Bind(R.id.difference_point)
    PointDifference point_difference;
    @Bind(R.id.stopwin_button)
    ToggleButton stopwinButton;
    @Bind(R.id.ll_change_weight)
    LinearLayout ll_change_weight;
    @Bind(R.id.nbg)
    NumberButtonGroup nbg;
    @Bind(R.id.service_fee)
    TextView service_fee;

    public static final int DEFAULT_WEIGHT = 1;
    /**
     * Funds available for a new position, read by getBuyWeight; it keeps this large starting value
     * until onGetProfit replaces it with the computed balance.
     */
    private double exChange = 9.99999999999E07;
    /**
     * Cleared after onGetProfit first pre-fills the weight from noticeFollow, so that prefill
     * happens at most once however often profits arrive.
     */
    private boolean isGetExChange = true;
    private OrderConfigBean.BodyEntity.OpenMarketEntity openMarket;//当前产品
    /**
     * Largest weight the user may enter: the affordable weight capped at the maximum, or 0 when
     * even the minimum is unaffordable; set by setResultWeight and used as the edit box's upper
     * bound.
     */
    private double resultWeight;
    private IBuyContract.IMarketPricePresenter marketPricePresenter;
    private String right;
    private boolean isCallList;
    private NoticeFollow noticeFollow;
    private NbgAdapter adapter;
    /**
     * Amount picked in the nbg button group; replaces the edit box value as the weight for
     * category "PMEC.GDAGV" when right is "32767".
     */
    private int selectedAmount;
    /**
     * Labels of the nbg buttons, parsed as integers when selected; index 0 also seeds
     * selectedAmount in initDPView.
     */
    private final String[] depositData = {"150", "300", "450", "600", "750"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content_view = inflater.inflate(R.layout.market_makestorage, container, false);
        // Fills the @Bind fields through MPFragment$$ViewBinder before onViewCreated uses them.
        ButterKnife.bind(this, content_view);
        return content_view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Expects a BuyModuleBean under the key "buy" in the arguments; every later calculation
        // reads the values taken from it here.
        BuyModuleBean buyModuleBean = getArguments().getParcelable("buy");
        currentCategoryId = buyModuleBean.productType;//产品类型ID
        openType = buyModuleBean.openType;
        userInfo = buyModuleBean.userInfo;
        config = buyModuleBean.config;
        isCallList = buyModuleBean.isCallList;
        noticeFollow = buyModuleBean.noticeFollow;
        currentPrice = buyModuleBean.price;
        right = buyModuleBean.right;
        // The presenter must exist before initData, which asks it for openMarket; profit updates
        // are registered last, once the views and openMarket are ready for onGetProfit.
        marketPricePresenter = new MarketPricePresenter(this, this, config);
        initData(currentCategoryId, currentPrice);
        initToggle();
        initNumberBtn();
        marketPricePresenter.registerGetProfit();
    }

    /**
     * Each profit update recomputes exChange and the allowed weight; a null total shows the
     * placeholder and leaves exChange and the confirm button untouched. Nothing runs once the
     * fragment has no BuyActivity.
     */
    @Override
    public void onGetProfit(BigDecimal totalProfit) {
        BuyActivity buyActivity = getBuyActivity();
        if (buyActivity != null) {
            if (totalProfit == null) {
                ensure_price.setText("-.--");
            } else {
                if (userInfo != null) {
                    // Available funds = amount + floating profit - performance - frozen; e.g.
                    // 10000 + 200 - 3000 - 1000 = 6200, shown floored.
                    exChange = userInfo.getBody().getAmount() + totalProfit.doubleValue() - userInfo.getBody().getPerformance()
                            - userInfo.getBody().getFrozen();
                    ensure_price.setText(FormatUtil.double2Str(exChange, "#,###0.00", RoundingMode.FLOOR));
                    // Re-runs the limit with the new funds, since getBuyWeight divides exChange by
                    // the deposit rate and price.
                    setResultWeight(currentPrice);
                    if (isGetExChange && noticeFollow != null) {
                        boolean isMarketPrice = TextUtils.equals("市价", noticeFollow.getMarketOrLimit());
                        if (isMarketPrice && !TextUtils.equals(noticeFollow.getPosition(), "--")) {
                            // Drops the last character of the position text and takes that many
                            // hundredths of resultWeight, e.g. "50%" with resultWeight 20 gives
                            // 10, which setResultAddCut then clamps.
                            setResultAddCut((Double.parseDouble(noticeFollow.getPosition().substring(0, noticeFollow.getPosition().length() - 1))) * resultWeight * 0.01);
                            isGetExChange = false;
                        }
                    }
                } else {
                    ensure_price.setText("-.--");
                }
                // Called for every non-null profit, even when userInfo is null and the funds show
                // the placeholder.
                buyActivity.setConfirmEnable();
            }
        }
    }

    /**
     * 加减仓输入框的单击事件
     */
    private final View.OnClickListener positionClick = new View.OnClickListener() {
        // Sets the weight to all, half or a quarter of the affordable weight; e.g. with
        // getBuyWeight 20 the half button gives 10, and with maximum 15 the all button gives 15
        // after setResultAddCut clamps it.
        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            double allResult = 0;
            if (v.getId() == R.id.text_all) {
                allResult = getBuyWeight();
            } else if (v.getId() == R.id.text_one_of_two) {
                allResult = getBuyWeight() / 2;
            } else if (v.getId() == R.id.text_one_of_four) {
                allResult = getBuyWeight() / 4;
            }
            setResultAddCut(allResult);
            NBSEventTraceEngine.onClickEventExit();
        }
    };


    /**
     * 输入框的聚焦事件
     */
    private final View.OnFocusChangeListener onFocus = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            //检查 输入的重量有无错误
            if (!hasFocus) {
                // Losing focus is one of two points where typed text is validated and clamped; the
                // other is the editor action below.
                changeWeight();
            }
        }
    };

    /**
     * 输入框的编辑完成
     */
    private final TextView.OnEditorActionListener addCutEditor = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // The event is null for IME actions that are not key presses, so it is checked before
            // its key code is read.
            if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                changeWeight();
            }
            // Returning false leaves the key or IME action to the view's default handling.
            return false;
        }
    };


    /**
     * 重量变动事件监听者
     */
    private final WeightEditView.OnWeightChangedListener onWeight = new WeightEditView.OnWeightChangedListener() {
        // Runs on every weight change to grey out the add button at resultWeight and the cut
        // button at the minimum, then refreshes deposit and fee for the new weight.
        @Override
        public void onWeightChanged(double weightValue) {
            // Stops when the binder has cleared the edit view.
            if (add_cut_view == null) {
                return;
            }
            if (getCurrentWeightValue() == resultWeight) {
                add_cut_view.setAddTextDisableColor(Color.GRAY);
            } else {
                add_cut_view.setAddTextUsableColor(Color.BLACK);
            }
            if (getCurrentWeightValue() == getMinTotalWeight()) {
                add_cut_view.setCutTextDisableColor(Color.GRAY);
            } else {
                add_cut_view.setCutTextUsableColor(Color.BLACK);
            }
            setPrepare_money(currentPrice);
        }
    };

    /**
     * 初始化数据
     */
    public void initData(String currentCategoryId, double price) {
        this.currentPrice = price;
        this.currentCategoryId = currentCategoryId;
        // Without user info or config, openMarket stays null and no listeners are attached; the
        // null checks on openMarket in the setters cover this state.
        if (userInfo == null || config == null) {
            return;
        }
        openMarket = marketPricePresenter.getOpenMarket(currentCategoryId);//获取开仓列表中本品种的开仓
        initDPView(currentCategoryId);
        setPointDifference();
        setResultWeight(currentPrice);
        setPrepare_money(currentPrice);
        // Prefills the category's default weight unless isCallList is set.
        if (!isCallList) {
            add_cut_view.setWeighString(FormatUtil.formatWeight(TradeUtil.getDefaultWeightByCategotyId(currentCategoryId), currentCategoryId, null));
        }
        // The add/cut step size comes from openMarket and the decimal digit count from TradeUtil
        // for the category.
        add_cut_view.setStepAndType(openMarket.getWeightStep(), TradeUtil.getWeightDecimalDigitCountByCategoryId(currentCategoryId));
        add_cut_view.setOnEditorActionListener(addCutEditor);
        add_cut_view.setOnFocusChangeListener(onFocus);
        add_cut_view.setOnWeightChangedListener(onWeight);
        text_all.setOnClickListener(positionClick);
        text_one_oftwo.setOnClickListener(positionClick);
        text_one_offour.setOnClickListener(positionClick);

        point_difference.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Only while the stop-win toggle is on does tapping the point view scroll
                // BuyActivity's scroll view to a y offset equal to its measured height.
                if (stopwinButton.getToggleState()) {
                    getBuyActivity().getScrollView().scrollTo(0, getBuyActivity().getScrollView().getMeasuredHeight());
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * 改变商品数量
     */
    public void changeWeight() {
        //检查 输入的重量有无错误
        double currentValue = getCurrentWeightValue();
        // Clamps the typed weight: when the affordable weight is at most the maximum, the value is
        // kept between the minimum and the affordable weight; otherwise between the minimum and
        // the maximum. E.g. min 1, max 50: affordable 20 with input 30 gives 20; affordable 80
        // with input 60 gives 50.
        if (add_cut_view == null) {
            return;
        }
        if (TextUtils.isEmpty(String.valueOf(currentValue))) {
            add_cut_view.setWeighValue(TradeUtil.getDefaultWeightByCategotyId(currentCategoryId));
        } else {
            if (getBuyWeight() <= getMaxTotalWeight()) {
                // When the funds cover no more than the minimum, the box is set to 1 and both add
                // and cut are disabled.
                if (getBuyWeight() <= getMinTotalWeight()) {
                    add_cut_view.setWeighValue(1);
                    add_cut_view.setAddAndCutEnabled(false);
                } else {
                    if (currentValue < getMinTotalWeight()) {
                        add_cut_view.setWeighString(FormatUtil.formatWeight(getMinTotalWeight(), currentCategoryId, RoundingMode.FLOOR));
                    } else if (currentValue < getBuyWeight()) {
                        add_cut_view.setWeighString(FormatUtil.formatWeight(currentValue, currentCategoryId, RoundingMode.FLOOR));
                    } else {
                        add_cut_view.setWeighString(FormatUtil.formatWeight(getBuyWeight(), currentCategoryId, RoundingMode.FLOOR));
                    }
                }
            } else {
                if (currentValue >= getMaxTotalWeight()) {
                    add_cut_view.setWeighString(FormatUtil.formatWeight(getMaxTotalWeight(), currentCategoryId, RoundingMode.FLOOR));
                } else if (currentValue < getMinTotalWeight()) {
                    add_cut_view.setWeighString(FormatUtil.formatWeight(getMinTotalWeight(), currentCategoryId, RoundingMode.FLOOR));
                } else {
                    add_cut_view.setWeighString(FormatUtil.formatWeight(currentValue, currentCategoryId, RoundingMode.FLOOR));
                }
            }
            add_cut_view.setSelect();
        }

    }

    /**
     * 获取输入框内数值
     */
    private double getCurrentWeightValue() {
        // Returns 0 when the edit view is gone.
        double currentWeight = 0;
        if (add_cut_view != null) {
            double weightValue;
            // For "PMEC.GDAGV" with right "32767" the weight comes from the nbg selection, since
            // initDPView hides the edit box in that case.
            if (TextUtils.equals(currentCategoryId, "PMEC.GDAGV") && TextUtils.equals(right, "32767")) {
                weightValue = selectedAmount;
            } else {
                weightValue = add_cut_view.getWeighValue();
            }
            // The value passes through formatWeight with FLOOR and is parsed back, so it matches
            // the category's display format, rounded down.
            currentWeight = Double.parseDouble(FormatUtil.formatWeight(weightValue, currentCategoryId, RoundingMode.FLOOR));
        }
        return currentWeight;
    }

    /**
     * 设置商品的数量(edittext)
     */
    private void setResultAddCut(double allResult) {
        // Values above the maximum become the maximum; values below the minimum fall back to the
        // category's default weight, not the minimum.
        if (allResult > getMaxTotalWeight()) {
            add_cut_view.setWeighString(FormatUtil.formatWeight(getMaxTotalWeight(), currentCategoryId, RoundingMode.FLOOR));
        } else if (allResult < getMinTotalWeight()) {
            add_cut_view.setWeighString(FormatUtil.formatWeight(TradeUtil.getDefaultWeightByCategotyId(currentCategoryId),
                    currentCategoryId, null));
        } else {
            add_cut_view.setWeighString(FormatUtil.formatWeight(allResult, currentCategoryId, RoundingMode.FLOOR));
        }
    }

    /**
     * 设置商品最大的总重量
     *
     * @param currentPrice 点买的价格
     */
    private void setResultWeight(double currentPrice) {
        // Needs the views and openMarket from initData; before they exist, resultWeight is left
        // unchanged.
        if (userInfo == null || openMarket == null || most_weight == null || point_difference == null || add_cut_view == null) {
            return;
        }
        // A zero price passed in skips the update and leaves resultWeight as it was.
        if (currentPrice == 0) {
            return;
        }
        //预留金可买的重量大于最大商品的重量
        if (getBuyWeight() >= getMaxTotalWeight()) {
            resultWeight = getMaxTotalWeight();
            add_cut_view.setAddAndCutEnabled(true);
        } else if (getBuyWeight() < getMinTotalWeight()) {
            //设置最小的总重量
            add_cut_view.setWeighString(FormatUtil.formatWeight(TradeUtil.getDefaultWeightByCategotyId(currentCategoryId), currentCategoryId, null));
            add_cut_view.setAddAndCutEnabled(false);
            // 0 marks that even the minimum is unaffordable; the box then holds the default weight
            // with add and cut disabled.
            resultWeight = 0;
        } else {
            //点买 得到预留金可以买商品数量的大小 在最大和最小之间
            resultWeight = getBuyWeight();
            add_cut_view.setAddAndCutEnabled(true);
        }
        most_weight.setText("最多可建仓" + FormatUtil.formatWeight(resultWeight, currentCategoryId, RoundingMode.FLOOR) + "千克");
        // The edit view's upper bound is the rounded-down resultWeight and its lower bound is the
        // product minimum.
        add_cut_view.setMaxMin(Double.parseDouble(FormatUtil.formatWeight(resultWeight, currentCategoryId, RoundingMode.FLOOR)), getMinTotalWeight());
    }

    /**
     * 设置保证金
     */
    public void setPrepare_money(double currentPrice) {
        // If any of these is missing, e.g. before initData has loaded openMarket, the texts stay
        // unchanged.
        if (add_cut_view == null || openMarket == null || prepare_money == null || service_fee == null) {
            return;
        }
        // Stores the price so later getBuyWeight and getData calls use it.
        this.currentPrice = currentPrice;
        double weightValue;
        if (TextUtils.equals(currentCategoryId, "PMEC.GDAGV") && TextUtils.equals(right, "32767")) {
            weightValue = selectedAmount;
        } else {
            weightValue = add_cut_view.getWeighValue();
        }
        // Deposit = price × weight × deposit rate × category rate, floored to two decimals; e.g.
        // 500 × 2 × 0.1 × 1 = 100.00.
        double money = currentPrice * weightValue * openMarket.getDepositeRate() * TradeUtil.getPrepareMoneyRateByCategoryId(currentCategoryId);
        String result = FormatUtil.double2Str(money, "0.00", RoundingMode.FLOOR);
        // The fee uses the same product with openMarket's fee ratio in place of the deposit rate.
        String servicefee = FormatUtil.double2Str(currentPrice * weightValue * openMarket.getFeeRadio() * TradeUtil.getPrepareMoneyRateByCategoryId(currentCategoryId), "0.00", RoundingMode.FLOOR);
        service_fee.setText(servicefee);
        prepare_money.setText(String.valueOf(result));
    }

    private void initDPView(String currentCategoryId){
        if ("PMEC.GDAGV".equals(currentCategoryId)) {
            // Right "32767" swaps the weight editor for the nbg grid and starts from the first
            // amount. Any other right only turns the power view on and leaves visibility as the
            // layout sets it.
            if (right.equals("32767")) {
                getBuyActivity().setPowerView(false);
                ll_change_weight.setVisibility(View.GONE);
                nbg.setVisibility(View.VISIBLE);
                selectedAmount = Integer.parseInt(depositData[0]);
            } else {
                getBuyActivity().setPowerView(true);
            }
        } else {
            getBuyActivity().setPowerView(false);
            ll_change_weight.setVisibility(View.VISIBLE);
            nbg.setVisibility(View.GONE);
        }
    }

    /**
     * 设置点差基础数据
     */
    private void setPointDifference() {
        // The default point difference is truncated to an int for display and passed with
        // openMarket's min and max to the control.
        int dpt = (int) openMarket.getDpt();
        point_difference.setText(String.valueOf(dpt));
        point_difference.setDpt(openMarket.getMinpt(), dpt, openMarket.getMaxpt());
    }

    /**
     * 最小可买的总重量
     */
    public double getMinTotalWeight() {
        // Both limits come straight from openMarket, so they can be read only after initData has
        // set it.
        return openMarket.getMinTotalWeight();
    }

    /**
     * 最大可买的总重量
     */
    public double getMaxTotalWeight() {
        return openMarket.getMaxTotalWeight();
    }

    /**
     * 可买的重量
     */
    public double getBuyWeight() {
        // Weight the funds can buy: exChange / deposit rate / (price × category rate); e.g. 6200 /
        // 0.1 / (500 × 1) = 124.
        return exChange / openMarket.getDepositeRate() / (currentPrice * TradeUtil.getRateByCategoryId(currentCategoryId));
    }

    public BuyActivity getBuyActivity() {
        return (BuyActivity) getActivity();
    }

    /**
     * Forwards to the point view when it is bound, and does nothing otherwise.
     */
    public void changePoint() {
        if (point_difference != null) {
            point_difference.changePoint();
        }
    }

    /**
     * Deposit first, then limit: setPrepare_money stores the new price that getBuyWeight reads
     * during setResultWeight.
     */
    public void setPrepareMoneyAndResultWeight(double currentPrice) {
        setPrepare_money(currentPrice);
        setResultWeight(currentPrice);
    }

    /**
     * Returns the last funds computed by onGetProfit, or the starting value before any update.
     */
    public double getExChange() {
        return exChange;
    }

    /**
     * 止盈开关切换点差是否可用
     */
    private void initToggle() {
        // Hides the keyboard on each toggle; the point difference control is usable only while the
        // toggle is on, matching getPoint_difference.
        stopwinButton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                hideKeyboard();
                if (on) {
                    point_difference.setUsable();
                } else {
                    point_difference.setDisable();
                }
            }
        });
    }

    private void initNumberBtn() {
        // Feeds depositData to the grid; the first button is selected, matching selectedAmount as
        // seeded from depositData[0] in initDPView.
        adapter = new NbgAdapter(getActivity(), 2, 3, depositData);
        nbg.setAdapter(adapter);
        // Uses 10 dp spacing in both directions, converted to pixels.
        nbg.setSpacing(((int) DimensionPixelUtil.dip2px(getActivity(), 10)), (int) DimensionPixelUtil.dip2px(getActivity(), 10));
        nbg.setFirstSelect(0);
        nbg.setOnCheckChangedListener(new NumberButtonGroup.OnItemSelectedListener() {
            @Override
            public void onItemSelected(NumberButtonGroup group, int position, View checked, boolean select) {
                // A button label that fails to parse is printed, and the previous selectedAmount
                // is kept.
                try {
                    if (adapter != null) {
                        String obj = (String) adapter.getItem(position);
                        selectedAmount = Integer.valueOf(obj);
                        Logger.e(">> selectedAmount: " + selectedAmount);
                        // Recomputes deposit and fee for the new amount at the current price.
                        setPrepare_money(currentPrice);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public MarketConfirmSubmit getData() {
        MarketConfirmSubmit mData = new MarketConfirmSubmit();
        // Takes the deposit as displayed, so it reflects the last setPrepare_money call.
        mData.prepareMoney = prepare_money.getText().toString();
        mData.weight = getCurrentWeightValue();
        // Quantity counts tenths of the weight, e.g. 2.5 gives 25; intValue drops any fraction.
        mData.qty = BigDecimal.valueOf(getCurrentWeightValue()).divide(new BigDecimal("0.1")).intValue();
        mData.pointCha = getPoint_difference();
        mData.resultWeight = resultWeight;//重量内容
        mData.minTotalWeight = getMinTotalWeight();
        mData.currentPrice = currentPrice;
        mData.openMarket = openMarket;
        return mData;
    }

    private int getPoint_difference() {
        boolean toggleState = stopwinButton.getToggleState();
        // With the toggle on, the displayed point text is parsed as an int; otherwise
        // DEFAULT_POINT is sent.
        return point_difference != null && toggleState ? Integer.parseInt(point_difference.getPointDifferenceText()) : DEFAULT_POINT;
    }
}
