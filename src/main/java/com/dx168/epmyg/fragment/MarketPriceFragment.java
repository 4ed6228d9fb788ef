/*
 * Drives a market-price order form: it reads the order setup from the fragment arguments and shows
 * the available funds, the largest weight the user may open, the deposit and the fee. It also
 * keeps the chosen weight inside the allowed range. onViewCreated builds the presenter before
 * initData, because initData asks it for the open-market rules, and then registers for profit
 * updates. Each onGetProfit recomputes available funds into exChange, which getBuyWeight turns
 * into a weight cap used by setResultWeight, changeWeight and the position buttons. Weight edits,
 * focus loss, the done key and the deposit buttons all end in the shared clamp and deposit
 * calculations, and getData packs the current values for submission.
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

import static java.math.RoundingMode.FLOOR;

public class MarketPriceFragment extends BaseFragment implements IBuyContract.IMarketPriceFragmentView {
    private UserInfo userInfo;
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

    private IBuyContract.IMarketPricePresenter marketPricePresenter;
    private OrderConfigBean config;
    private OrderConfigBean.BodyEntity.OpenMarketEntity openMarket;
    private String currentCategoryId;
    private int openType;
    /**
     * Available funds, replaced by onGetProfit once user info is present and read by getBuyWeight.
     * Until the first profit update, the cap shown comes from this starting value.
     */
    private double exChange = 9.99999999999E07; //可用金额
    private boolean isCallList = false;
    private boolean isGetExChange = true;
    private NoticeFollow noticeFollow;
    /**
     * Clamped weight cap set by setResultWeight: 0 when funds cannot cover the minimum, otherwise
     * the buy weight limited to the maximum.
     */
    private double resultWeight; //用户最多可建仓
    /**
     * Used in place of the edit view's weight for category PMEC.GDAGV. It is set from depositData
     * by initDPView and by the number buttons.
     */
    private int selectedAmount; // 当前选中定金
    private double currentPrice; //当前价格
    private final String[] depositData = {"150", "300", "450", "600", "750"};
    private NbgAdapter adapter;
    private String right;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View content_view = inflater.inflate(R.layout.market_makestorage, container, false);
        ButterKnife.bind(this, content_view);
        return content_view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // buyModuleBean is dereferenced at once, so arguments without a "buy" parcel make this
        // method throw.
        BuyModuleBean buyModuleBean = getArguments().getParcelable("buy");
        currentCategoryId = buyModuleBean.productType;
        openType = buyModuleBean.openType;
        userInfo = buyModuleBean.userInfo;
        config = buyModuleBean.config;
        isCallList = buyModuleBean.isCallList;
        noticeFollow = buyModuleBean.noticeFollow;
        currentPrice = buyModuleBean.price;
        right = buyModuleBean.right;
        // Order matters here. The presenter must exist before initData calls getOpenMarket, and
        // registering for profit last lets the first onGetProfit find openMarket and the listeners
        // already in place.
        marketPricePresenter = new MarketPricePresenter(this, this, config);
        initData(currentCategoryId, currentPrice);
        initToggle();
        initNumberBtn();
        marketPricePresenter.registerGetProfit();
    }

    @Override
    public void onGetProfit(BigDecimal totalProfit) {
        DealFragment dealFragment = getDealFragment();
        if (dealFragment != null) {
            if (totalProfit == null) {
                ensure_price.setText("-.--");
            } else {
                if (userInfo != null) {
                    // Available funds are the balance plus floating profit, minus the performance
                    // and frozen amounts, e.g. 10000 + 500 - 2000 - 300 = 8200.
                    exChange = userInfo.getBody().getAmount() + totalProfit.doubleValue() - userInfo.getBody().getPerformance() - userInfo.getBody().getFrozen();
                    ensure_price.setText(FormatUtil.double2Str(exChange, "#,###0.00", RoundingMode.FLOOR));
                    setResultWeight(currentPrice);
                    // Applies the follow notice's position at most once. It needs a notice whose
                    // market-or-limit value is the market-price label and whose position is not
                    // "--".
                    if (isGetExChange
                            && noticeFollow != null
                            && TextUtils.equals("市价", noticeFollow.getMarketOrLimit())
                            && !TextUtils.equals(noticeFollow.getPosition(), "--")) {
                        // Drops the last character of the position text and reads the rest as a
                        // percentage of resultWeight. For example, "50%" with resultWeight 400
                        // gives 50 * 400 * 0.01 = 200, which setResultAddCut then clamps.
                        setResultAddCut(Double.parseDouble(noticeFollow.getPosition().substring(0, noticeFollow.getPosition().length() - 1)) * resultWeight * 0.01);
                        isGetExChange = false;
                    }
                } else {
                    ensure_price.setText("-.--");
                }
                // The confirm button is enabled for any non-null profit, even when no user info is
                // present.
                dealFragment.setConfirmEnable();
            }
        }
    }

    public void initData(String currentCategoryId, double price) {
        currentPrice = price;
        this.currentCategoryId = currentCategoryId;
        // Price and category are stored first so later calls use them. While user info or config
        // is missing, nothing is computed and no listeners are attached.
        if (userInfo == null || config == null) {
            return;
        }
        openMarket = marketPricePresenter.getOpenMarket(currentCategoryId);

        initDPView(currentCategoryId);

        setPointDifference();
        setResultWeight(currentPrice);
        setPrepare_money(currentPrice);

        if (!isCallList) {
            // When the form is opened from a list, the weight already in the view is kept;
            // otherwise it is reset to the category default.
            add_cut_view.setWeighString(FormatUtil.formatWeight(TradeUtil.getDefaultWeightByCategotyId(currentCategoryId), currentCategoryId, null));
        }

        add_cut_view.setStepAndType(openMarket.getWeightStep(), TradeUtil.getWeightDecimalDigitCountByCategoryId(currentCategoryId));
        add_cut_view.setOnEditorActionListener(addCutEditor);
        add_cut_view.setOnFocusChangeListener(onFocus);
        add_cut_view.setOnWeightChangedListener(onWeight);
        text_all.setOnClickListener(positionClick);
        text_one_oftwo.setOnClickListener(positionClick);
        text_one_offour.setOnClickListener(positionClick);
        point_difference.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                if (stopwinButton.getToggleState()) {
                    // Scrolls the parent form down to its measured height, only while the stop-win
                    // toggle is on.
                    getDealFragment().getScrollView().scrollTo(0, getDealFragment().getScrollView().getMeasuredHeight());
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * Clamps the typed weight into the allowed range and rewrites it floored to the category's
     * precision. When the buy weight is within the maximum, the value is held between the minimum
     * and the buy weight; otherwise between the minimum and the maximum. For example, with minimum
     * 1, maximum 500 and buy weight 400, a typed 450 becomes 400 and 0.5 becomes 1.
     */
    public void changeWeight() {
        double currentValue = getCurrentWeightValue();
        if (add_cut_view != null) {
            if (TextUtils.isEmpty(String.valueOf(currentValue))) {
                add_cut_view.setWeighValue(TradeUtil.getDefaultWeightByCategotyId(currentCategoryId));
            } else {
                if (getBuyWeight() <= getMaxTotalWeight()) {
                    // If funds cannot cover more than the minimum, the view is set to 1.0 and its
                    // add and cut buttons are disabled.
                    if (getBuyWeight() <= getMinTotalWeight()) { //getBuyWeight() <= getMinTotalWeight()
                        add_cut_view.setWeighValue(1.0);
                        add_cut_view.setAddAndCutEnabled(false);
                    } else { //getBuyWeight() > getMinTotalWeight()
                        if (currentValue < getMinTotalWeight()) {
                            add_cut_view.setWeighString(FormatUtil.formatWeight(getMinTotalWeight(), currentCategoryId, FLOOR));
                        } else if (currentValue < getBuyWeight()) {
                            add_cut_view.setWeighString(FormatUtil.formatWeight(currentValue, currentCategoryId, FLOOR));
                        } else {
                            add_cut_view.setWeighString(FormatUtil.formatWeight(getBuyWeight(), currentCategoryId, FLOOR));
                        }
                    }
                } else { //getBuyWeight() > getMaxTotalWeight()
                    if (currentValue >= getMaxTotalWeight()) {
                        add_cut_view.setWeighString(FormatUtil.formatWeight(getMaxTotalWeight(), currentCategoryId, FLOOR));
                    } else { //currentValue < getMaxTotalWeight()
                        if (currentValue < getMinTotalWeight()) {
                            add_cut_view.setWeighString(FormatUtil.formatWeight(getMinTotalWeight(), currentCategoryId, FLOOR));
                        } else {
                            add_cut_view.setWeighString(FormatUtil.formatWeight(currentValue, currentCategoryId, FLOOR));
                        }
                    }
                }
                add_cut_view.setSelect();
            }

        }
    }

    /**
     * Rounds the value down through formatWeight and parses it back, so callers compare and submit
     * the floored weight. Returns 0 before the view is bound.
     */
    private double getCurrentWeightValue() {
        return add_cut_view == null ? 0 : Double.parseDouble(FormatUtil.formatWeight(TextUtils.equals(currentCategoryId, "PMEC.GDAGV") ? selectedAmount : add_cut_view.getWeighValue(), currentCategoryId, FLOOR));
    }

    /**
     * Above the maximum the maximum is used, below the minimum the category default, and otherwise
     * the value floored. For example, with minimum 1 and maximum 500, 600 shows 500 and 0.5 shows
     * the default.
     */
    private void setResultAddCut(double allResult) {
        if (allResult > getMaxTotalWeight()) {
            add_cut_view.setWeighString(FormatUtil.formatWeight(getMaxTotalWeight(), currentCategoryId, FLOOR));
        } else if (allResult < getMinTotalWeight()) {
            add_cut_view.setWeighString(FormatUtil.formatWeight(TradeUtil.getDefaultWeightByCategotyId(currentCategoryId), currentCategoryId, null));
        } else {
            add_cut_view.setWeighString(FormatUtil.formatWeight(allResult, currentCategoryId, FLOOR));
        }
    }

    private void setResultWeight(double currentPrice) {
        // Does nothing until the views, user info and openMarket exist. The zero-price check keeps
        // getBuyWeight from dividing by zero.
        if (userInfo == null || openMarket == null || most_weight == null || point_difference == null || add_cut_view == null || currentPrice == 0) {
            return;
        }
        // Trace with minimum 1 and maximum 500: a buy weight of 600 gives 500 and 400 gives 400. A
        // buy weight of 0.5 resets the view to the default weight, disables add and cut, and gives
        // 0.
        if (getBuyWeight() >= getMaxTotalWeight()) {
            resultWeight = getMaxTotalWeight();
            add_cut_view.setAddAndCutEnabled(true);
        } else if (getBuyWeight() < getMinTotalWeight()) {
            add_cut_view.setWeighString(FormatUtil.formatWeight(TradeUtil.getDefaultWeightByCategotyId(currentCategoryId), currentCategoryId, null));
            add_cut_view.setAddAndCutEnabled(false);
            resultWeight = 0;
        } else {
            resultWeight = getBuyWeight();
            add_cut_view.setAddAndCutEnabled(true);
        }
        most_weight.setText("最多可建仓" + FormatUtil.formatWeight(resultWeight, currentCategoryId, FLOOR) + "千克");
        // The floored cap becomes the edit view's upper bound, so it matches the label set just
        // above.
        add_cut_view.setMaxMin(Double.parseDouble(FormatUtil.formatWeight(resultWeight, currentCategoryId, FLOOR)), getMinTotalWeight());
    }

    /**
     * Deposit is price times weight times deposit rate times the category's prepare-money rate,
     * floored to two decimals, e.g. 250 * 2 * 0.1 * 1 = 50.00. The fee uses the fee ratio in place
     * of the deposit rate. The price is also stored for later recalculations.
     */
    public void setPrepare_money(double currentPrice) {
        if (add_cut_view == null || openMarket == null || prepare_money == null || service_fee == null) {
            return;
        }
        this.currentPrice = currentPrice;
        double weightValue = TextUtils.equals(currentCategoryId, "PMEC.GDAGV") ? selectedAmount : add_cut_view.getWeighValue();
        double money = currentPrice * weightValue * openMarket.getDepositeRate() * TradeUtil.getPrepareMoneyRateByCategoryId(currentCategoryId);
        String result = FormatUtil.double2Str(money, "0.00", FLOOR);
        String servicefee = FormatUtil.double2Str(currentPrice * weightValue * openMarket.getFeeRadio() * TradeUtil.getPrepareMoneyRateByCategoryId(currentCategoryId), "0.00", FLOOR);
        service_fee.setText(servicefee);
        prepare_money.setText(String.valueOf(result));
    }

    private void initDPView(String currentCategoryId) {
        if ("PMEC.GDAGV".equals(currentCategoryId)) {
            // Within PMEC.GDAGV, only right equal to "32767" swaps the weight editor for the
            // deposit buttons and preselects the first amount, 150. Any other value only shows the
            // power view.
            if (!right.equals("32767")) {
                getDealFragment().setPowerView(true);
            } else {
                getDealFragment().setPowerView(false);
                ll_change_weight.setVisibility(View.GONE);
                nbg.setVisibility(View.VISIBLE);
                selectedAmount = Integer.parseInt(depositData[0]);
            }
        } else {
            getDealFragment().setPowerView(false);
            ll_change_weight.setVisibility(View.VISIBLE);
            nbg.setVisibility(View.GONE);
        }
    }

    private void setPointDifference() {
        // The default point difference is truncated to an int for display, while the view also
        // receives the min and max bounds.
        int dpt = (int) openMarket.getDpt();
        point_difference.setText(String.valueOf(dpt));
        point_difference.setDpt(openMarket.getMinpt(), dpt, openMarket.getMaxpt());
    }

    public double getMinTotalWeight() {
        return openMarket.getMinTotalWeight();
    }

    public double getMaxTotalWeight() {
        return openMarket.getMaxTotalWeight();
    }

    /**
     * Weight the funds can cover: funds divided by the deposit rate and by price times the
     * category rate, e.g. 10000 / 0.1 / (250 * 1) = 400. openMarket must already be set.
     */
    public double getBuyWeight() {
        return exChange / openMarket.getDepositeRate() / (currentPrice * TradeUtil.getRateByCategoryId(currentCategoryId));
    }

    private final View.OnClickListener positionClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            NBSEventTraceEngine.onClickEventEnter(view, this);
            // Full, half or quarter of the buy weight. Any other id leaves 0, which
            // setResultAddCut then clamps.
            double allResult = 0;//点击几仓等于总仓或总仓的几分之几
            if (view.getId() == R.id.text_all) {
                allResult = getBuyWeight();
            } else if (view.getId() == R.id.text_one_of_two) {
                allResult = getBuyWeight() / 2;
            } else if (view.getId() == R.id.text_one_of_four) {
                allResult = getBuyWeight() / 4;
            }
            setResultAddCut(allResult);
            NBSEventTraceEngine.onClickEventExit();
        }
    };
    private final View.OnFocusChangeListener onFocus = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Clamps only when focus leaves, not while the field is still being edited.
            if (!hasFocus) {
                changeWeight();
            }
        }
    };
    private final WeightEditView.OnWeightChangedListener onWeight = new WeightEditView.OnWeightChangedListener() {
        @Override
        public void onWeightChanged(double weightValue) {
            if (add_cut_view != null) {
                // Greys the add label when the floored weight equals the cap, and the cut label
                // when it equals the minimum. Then refreshes the deposit and fee for the new
                // weight.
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
        }
    };
    private final TextView.OnEditorActionListener addCutEditor = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                changeWeight();
            }
            // Returning false leaves the action unconsumed, so the editor's default handling still
            // runs after the clamp.
            return false;
        }
    };

    public BuyActivity getBuyActivity() {
        return (BuyActivity) getActivity();
    }

    public void changePoint() {
        if (point_difference != null) {
            point_difference.changePoint();
        }
    }

    /**
     * Deposit is recomputed before the cap. Both use the passed price, which setPrepare_money also
     * stores.
     */
    public void setPrepareMoneyAndResultWeight(double currentPrice) {
        setPrepare_money(currentPrice);
        setResultWeight(currentPrice);
    }

    public double getExChange() {
        return exChange;
    }

    private void initToggle() {
        stopwinButton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                // Hides the keyboard on every toggle; the point view is usable only while the
                // toggle is on.
                hideKeyboard();
                if (on) {
                    point_difference.setUsable();
                } else {
                    point_difference.setDisable();
                }
            }
        });
    }

    public DealFragment getDealFragment() {
        return (DealFragment) getParentFragment();
    }

    public static final int DEFAULT_POINT = 0;

    /**
     * Returns 0 when the toggle is off or the view is missing. Otherwise the text must parse as an
     * integer, or parseInt throws.
     */
    private int getPoint_difference() {
        boolean toggleState = stopwinButton.getToggleState();
        return point_difference != null && toggleState ? Integer.parseInt(point_difference.getPointDifferenceText()) : DEFAULT_POINT;
    }

    public MarketConfirmSubmit getData() {
        MarketConfirmSubmit submit = new MarketConfirmSubmit();
        submit.prepareMoney = prepare_money.getText().toString();
        submit.weight = getCurrentWeightValue();
        // Quantity counts steps of 0.1, e.g. a weight of 2.5 gives 25.
        submit.qty = BigDecimal.valueOf(getCurrentWeightValue()).divide(BigDecimal.valueOf(0.1)).intValue();
        submit.pointCha = getPoint_difference();
        submit.resultWeight = resultWeight;
        submit.minTotalWeight = getMinTotalWeight();
        submit.currentPrice = currentPrice;
        submit.openMarket = openMarket;
        return submit;
    }

    private void initNumberBtn() {
        // Each button's text is an amount from depositData, and the first button starts selected.
        adapter = new NbgAdapter(getActivity(), 2, 3, depositData);
        nbg.setAdapter(adapter);
        nbg.setSpacing((int) DimensionPixelUtil.dip2px(getActivity(), 10), (int) DimensionPixelUtil.dip2px(getActivity(), 10));
        nbg.setFirstSelect(0);
        nbg.setOnCheckChangedListener(new NumberButtonGroup.OnItemSelectedListener() {
            @Override
            public void onItemSelected(NumberButtonGroup group, int position, View checked, boolean select) {
                try {
                    if (adapter != null) {
                        String obj = (String) adapter.getItem(position);
                        // A parse failure is caught and printed, leaving the previous amount in
                        // place. Otherwise the deposit and fee are recomputed for the new amount.
                        selectedAmount = Integer.valueOf(obj);
                        Logger.e(">> selectedAmount: " + selectedAmount);
                        setPrepare_money(currentPrice);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static final int DEFAULT_WEIGHT = 1;
}
