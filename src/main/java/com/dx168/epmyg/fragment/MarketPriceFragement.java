/*
 * Lets the user open a position at market price. It reads a parcelled order setup from its
 * arguments, picks the ask or bid price by open type, and takes its weight limits from the
 * matching product's config. A registered asset listener recomputes available funds from the user
 * info and total profit, and from those funds the largest weight that can be opened. Weight edits
 * and deposit-button choices both end in setPrepare_money, which shows the reserve and service
 * fee. Public methods refresh the same state from outside, and getData packs it for confirmation.
 * Views are bound in onCreateView before onViewCreated uses them and are unbound in onDestroyView,
 * so the callbacks check the view fields for null.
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
import com.dx168.epmyg.bean.MarketConfirmSubmit;
import com.dx168.epmyg.bean.NoticeFollow;
import com.dx168.epmyg.bean.OrderConfigBean;
import com.dx168.epmyg.bean.UserInfo;
import com.dx168.epmyg.service.TradeService;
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
import java.text.DecimalFormat;
import java.util.List;

/**
 * 市价开仓
 */
public class MarketPriceFragement extends BaseFragment {
    public static final int DEFAULT_POINT = 0;
    /**
     * Weight that changeWeight puts in the editor when the affordable weight is at or below the
     * minimum.
     */
    public static final int DEFAULT_WEIGHT = 1;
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

    /**
     * Supplies the deposit choices shown in nbg. Its items are parsed back into selectedAmount on
     * selection.
     */
    private NbgAdapter adapter;
    //可用资金
    private double exChange = 9.99999999999E07;
    //首次获取资金后按跟单仓位设置重量
    private boolean isGetExChange = true;
    /**
     * Choices for the number buttons, parsed as integers. The first one becomes selectedAmount
     * when initDPView shows the buttons.
     */
    private String[] depositData = new String[]{"150", "300", "450", "600", "750"};
    /**
     * Used instead of the editor's weight for the PMEC.GDAGV category, in both setPrepare_money
     * and getCurrentWeightValue.
     */
    private int selectedAmount;

    private UserInfo userInfo;
    private OrderConfigBean config;
    /**
     * Market-open limits of the product matched in initData. setResultWeight and setPrepare_money
     * return early while it is null.
     */
    private OrderConfigBean.BodyEntity.OpenMarketEntity openMarket;
    private String currentCategoryId;
    private double currentPrice;
    /**
     * Uncapped weight that the available funds cover, set by setResultWeight. The position
     * shortcuts and changeWeight size or clamp against it.
     */
    private double buyWeight;
    private int dpt;
    private double maxTotalWeight;
    private double minTotalWeight;
    private int weightDecimalDigitCountByProductId;
    /**
     * 0 selects the ask price and 1 the bid price. Any other value leaves currentPrice unchanged.
     */
    private int openType;
    /**
     * When true, initData keeps the weight already in the editor instead of resetting it to the
     * category default.
     */
    private boolean isCallList;
    /**
     * buyWeight clamped for display and for the editor's maximum. It is maxTotalWeight above the
     * cap, 0 below the minimum, and buyWeight otherwise.
     */
    private double resultWeight;
    private NoticeFollow noticeFollow;
    /**
     * Compared against a fixed literal in initDPView to choose which weight controls appear.
     */
    private String right;
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The arguments must hold a BuyModuleBean under "buy". If it is absent, the first field
        // read below throws.
        BuyModuleBean buyModuleBean = getArguments().getParcelable("buy");
        currentCategoryId = buyModuleBean.productType;
        openType = buyModuleBean.openType;
        userInfo = buyModuleBean.userInfo;
        config = buyModuleBean.config;
        isCallList = buyModuleBean.isCallList;
        noticeFollow = buyModuleBean.noticeFollow;
        right = buyModuleBean.right;
        if (openType == 0){
            currentPrice = buyModuleBean.askPrice;
        }else if (openType == 1) {
            currentPrice = buyModuleBean.bidPrice;
        }
        // The same price is passed as both ask and bid, because initData chooses between them by
        // openType again.
        initData(currentCategoryId, currentPrice, currentPrice);
        initToggle();
        initNumberBtn();
        // Registers with the trade service for asset updates. All view work inside the callbacks
        // is posted to the UI thread.
        TradeService.getInstance().register(this, new TradeService.OnGetAssetsListener() {

            @Override
            public void onGetProfit(boolean process, final BigDecimal totalProfit, BigDecimal totalBalance, BigDecimal reserveAmount) {
                // Once the fragment is detached there is no activity to post to, so the update is
                // dropped.
                if (getActivity() == null) {
                    return;
                }
                // A null profit leaves available funds unknown, so only a placeholder is shown and
                // exChange keeps its previous value.
                if (totalProfit == null) {
                    getActivity().runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (ensure_price != null) {
                                                            ensure_price.setText("-.--");
                                                        }
                                                    }
                                                }
                    );
                } else {
                    if (getActivity() != null)
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (ensure_price != null) {
                                if (userInfo != null) {
                                    // Available funds are balance plus profit minus performance
                                    // and frozen amounts. For example, 10000 + 200 - 3000 - 500
                                    // gives 6700.
                                    exChange = userInfo.getBody().getAmount() + totalProfit.doubleValue()
                                            - userInfo.getBody().getPerformance()
                                            - userInfo.getBody().getFrozen();
                                    ensure_price.setText(FormatUtil.double2Str(exChange,
                                            "#,###0.00", RoundingMode.FLOOR));
                                    // Recomputes the affordable weight now that exChange has
                                    // changed. This must happen before the follow-position step,
                                    // which reads resultWeight.
                                    setResultWeight(currentPrice);
                                    // Applies at most once per fragment. On the first funds update
                                    // that carries a follow notice matching the literal order
                                    // kind, the editor is set to the notice's share of the largest
                                    // weight.
                                    if (isGetExChange && noticeFollow != null && TextUtils.equals("市价",noticeFollow.getMarketOrLimit())) {
                                        if (!TextUtils.equals(noticeFollow.getPosition(),"--")) {
                                            // The position string loses its last character and is
                                            // read as a percentage. For example, "50%" with
                                            // resultWeight 8 gives 50 × 8 × 0.01 = 4.0, which
                                            // setResultAddCut then clamps.
                                            setResultAddCut(Double.parseDouble(noticeFollow.getPosition().substring(0,
                                                    noticeFollow.getPosition().length() - 1)) * resultWeight * 0.01);
                                            // The flag is cleared only when the position was
                                            // usable, so a "--" notice is looked at again on the
                                            // next update.
                                            isGetExChange = false;
                                        }

                                    }

                                } else {
                                    ensure_price.setText("-.--");
                                }
                                ((BuyActivity) getActivity()).setConfirmEnable();
                            }
                        }
                    });
                }
            }

            // Amount updates are ignored. Funds come only from onGetProfit.
            @Override
            public void onGetAmount(boolean process, BigDecimal balance, BigDecimal frozenAmount, BigDecimal performanceAmount) {

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content_view = inflater.inflate(R.layout.market_makestorage, null);
        // Binding happens here so that every field is set before onViewCreated and initData touch
        // them.
        ButterKnife.bind(this, content_view);
        return content_view;
    }

    /**
     * Enables or disables the point-difference control with the toggle. getPoint_difference also
     * reads the toggle state when the order is built.
     */
    private void initToggle() {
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


    /**
     * Chooses the price by openType and records the weight decimals even when setup data is
     * missing. It stops early if userInfo or config is null. Otherwise it finds the config body
     * whose ID equals the category's trade product id; if several match, the last one sets
     * openMarket. It then fills the limits, point difference, largest weight and reserve, and
     * wires up the editor and shortcut listeners.
     */
    public void initData(String currentCategoryId,
                         double currentAskPrice,
                         double currentBidPrice) {
        if (openType == 0){
            currentPrice = currentAskPrice;
        }else if (openType == 1) {
            currentPrice = currentBidPrice;
        }
        //重量小数位数
        weightDecimalDigitCountByProductId = TradeUtil.getWeightDecimalDigitCountByCategoryId(currentCategoryId);
        if (userInfo == null || config == null) {
            return;
        }
        this.currentCategoryId = currentCategoryId;
        List<OrderConfigBean.BodyEntity> body = config.getBody();
        // Each matching body also reconfigures the visible weight controls through initDPView.
        for (OrderConfigBean.BodyEntity bodyEntity : body) {
            if (bodyEntity.getID().equals(TradeUtil.getTradeProductId(currentCategoryId))) {
                openMarket = bodyEntity.getOpenMarket();
                initDPView(bodyEntity);
            }
        }
        double weightStep = openMarket.getWeightStep();
        minTotalWeight = openMarket.getMinTotalWeight();
        maxTotalWeight = openMarket.getMaxTotalWeight();

        // These steps run in this order. Each reads openMarket, and setPrepare_money reads the
        // editor weight, which is only reset to the default afterwards when isCallList is false.
        setPointDifference();
        setResultWeight(currentPrice);
        setPrepare_money(currentPrice);

        if (!isCallList) {
            add_cut_view.setWeighString(FormatUtil.formatWeight(TradeUtil.getDefaultWeightByCategotyId(currentCategoryId), currentCategoryId, null));
        }

        // The editor's step and decimal count come from config before its listeners are attached.
        add_cut_view.setStepAndType(weightStep, weightDecimalDigitCountByProductId);
        add_cut_view.setOnEditorActionListener(addCutEditor);
        add_cut_view.setOnFocusChangeListener(onFocus);
        add_cut_view.setOnWeightChangedListener(onWeight);

        // All three shortcuts share one listener, which tells them apart by view id.
        text_all.setOnClickListener(positionClick);
        text_one_oftwo.setOnClickListener(positionClick);
        text_one_offour.setOnClickListener(positionClick);
        point_difference.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Only when the toggle is on does a tap scroll the activity's scroll view to its
                // measured height, bringing the control into reach.
                if (stopwinButton.getToggleState()) {
                    ((BuyActivity) getActivity()).getScrollView().scrollTo(0, ((BuyActivity) getActivity()).getScrollView().getMeasuredHeight());
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });


    }

    /**
     * For the body ID 100002000, the deposit number buttons replace the weight editor only when
     * right equals 32767. In that case selectedAmount starts at the first deposit choice, 150.
     * With that ID and any other right, the activity's power view is shown and visibility is left
     * unchanged. Every other ID shows the editor and hides the buttons.
     */
    private void initDPView(OrderConfigBean.BodyEntity bodyEntity) {
        if (bodyEntity.getID().equals("100002000")){
            if(!right.equals("32767")) {
                ((BuyActivity) getActivity()).setPowerView(true);
            }else{
                ((BuyActivity) getActivity()).setPowerView(false);
                ll_change_weight.setVisibility(View.GONE);
                nbg.setVisibility(View.VISIBLE);
                selectedAmount = Integer.parseInt(depositData[0]);
            }
        }else{
            ((BuyActivity) getActivity()).setPowerView(false);
            ll_change_weight.setVisibility(View.VISIBLE);
            nbg.setVisibility(View.GONE);
        }
    }

    private void setPointDifference() {
        // The default point difference is truncated to an int and shown as text. The min and max
        // values become the control's bounds.
        dpt = (int) openMarket.getDpt();
        double maxpt = openMarket.getMaxpt();
        double minpt = openMarket.getMinpt();
        point_difference.setText("" + dpt);
        point_difference.setDpt(minpt, dpt, maxpt);
    }

    //最大可用
    public void setResultWeight(double currentPrice) {
        // Any missing dependency leaves the previous values untouched.
        if (userInfo == null || openMarket == null ||  most_weight == null || point_difference == null || add_cut_view == null) return;
        // A zero price also returns early, before it can be used as a divisor.
        if (currentPrice == 0) return;
        // Weight = funds / deposit rate / (category rate × price). For example, 6700 / 0.1 =
        // 67000, and 67000 / (1 × 335) gives 200.
        buyWeight = (exChange / openMarket.getDepositeRate())
                / (TradeUtil.getRateByCategoryId(currentCategoryId) * currentPrice);
        if (buyWeight >= maxTotalWeight) {
            resultWeight = maxTotalWeight;
            add_cut_view.setAddAndCutEnabled(true);
        } else if (buyWeight < minTotalWeight) {
            // Funds below the minimum weight reset the editor to the category default, disable
            // plus and minus, and report 0.
            add_cut_view.setWeighString(FormatUtil.formatWeight(TradeUtil.getDefaultWeightByCategotyId(currentCategoryId), currentCategoryId, null));
            add_cut_view.setAddAndCutEnabled(false);
            resultWeight = 0;
        } else {
            resultWeight = buyWeight;
            add_cut_view.setAddAndCutEnabled(true);
        }
        most_weight.setText("最多可建仓" +
                FormatUtil.formatWeight(resultWeight, currentCategoryId, RoundingMode.FLOOR) + "千克");
        // The editor's maximum is the floored text value, so it never exceeds the number shown to
        // the user.
        add_cut_view.setMaxMin(Double.parseDouble(FormatUtil.formatWeight(resultWeight, currentCategoryId, RoundingMode.FLOOR)), minTotalWeight);
    }

    //准备金 服务费
    public void setPrepare_money(double currentPrice) {
        if (add_cut_view == null || openMarket == null || prepare_money == null || service_fee == null) return;
        // Stores the price so that later weight or deposit changes reprice with it.
        this.currentPrice = currentPrice;
        double weightValue;
        if (TextUtils.equals(currentCategoryId, "PMEC.GDAGV")) {
            weightValue = selectedAmount;
        } else {
            weightValue = add_cut_view.getWeighValue();
        }
        // Reserve = price × weight × deposit rate × category prepare rate. For example, 4000 × 150
        // × 0.1 × 0.001 = 60.00.
        double money = currentPrice*weightValue*openMarket.getDepositeRate()*TradeUtil.getPrepareMoneyRateByCategoryId(currentCategoryId);
        String result = format(money, "0.00", RoundingMode.FLOOR);
        // The fee uses the same product, with the fee ratio in place of the deposit rate. Both
        // amounts are floored to two decimals.
        String servicefee = format(currentPrice*weightValue*openMarket.getFeeRadio()*TradeUtil.getPrepareMoneyRateByCategoryId(currentCategoryId), "0.00", RoundingMode.FLOOR);
        service_fee.setText(servicefee);
        prepare_money.setText(String.valueOf(result));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields through the generated binder, which is why the later callbacks
        // check them for null.
        ButterKnife.unbind(this);
    }

    public MarketConfirmSubmit getData() {
        MarketConfirmSubmit marketConfirmSubmit = new MarketConfirmSubmit();
        // The reserve is taken from its displayed text, so it matches exactly what the user saw.
        marketConfirmSubmit.prepareMoney = prepare_money.getText().toString();
        marketConfirmSubmit.weight = getCurrentWeightValue();
        // The quantity is the number of 0.1 units in the weight, truncated. Decimal arithmetic
        // is used, so a value such as 0.3 gives exactly 3.
        marketConfirmSubmit.qty = BigDecimal.valueOf(getCurrentWeightValue()).divide(new BigDecimal("0.1")).intValue();
        marketConfirmSubmit.pointCha = getPoint_difference();
        marketConfirmSubmit.resultWeight = resultWeight;
        marketConfirmSubmit.minTotalWeight = minTotalWeight;
        marketConfirmSubmit.currentPrice = currentPrice;
        marketConfirmSubmit.openMarket = openMarket;
        return marketConfirmSubmit;
    }

    /**
     * Returns the entered points only while the toggle is on, and 0 otherwise. The text must parse
     * as an int.
     */
    private int getPoint_difference(){
        boolean toggleState = stopwinButton.getToggleState();
        if (point_difference != null && toggleState){
            return Integer.parseInt(point_difference.getPointDifferenceText());
        }else {
            return 0;
        }
    }


    public String format(double value, String format, RoundingMode roundingMode) {
        DecimalFormat df = new DecimalFormat(format);
        // With a null mode, DecimalFormat keeps its default HALF_EVEN rounding.
        if (roundingMode != null) {
            df.setRoundingMode(roundingMode);
        }
        String result = df.format(value);
        return result;
    }

    //建仓输入框的当前重量
    private double getCurrentWeightValue() {
        if (add_cut_view == null) {
            return 0;
        }
        double weightValue;
        if (TextUtils.equals(currentCategoryId, "PMEC.GDAGV")) {
            weightValue = selectedAmount;
        } else {
            weightValue = add_cut_view.getWeighValue();
        }
        // Passes the weight through formatWeight with floor rounding and parses it back, so
        // callers get the value as it would be displayed.
        return Double.parseDouble(FormatUtil.formatWeight(weightValue, currentCategoryId, RoundingMode.FLOOR));
    }

    /**
     * Values above the maximum become the maximum. Values below the minimum become the category
     * default, not the minimum. Anything in range is floored through formatWeight.
     */
    private void setResultAddCut(double result) {
        if (result > maxTotalWeight) {
            add_cut_view.setWeighString(FormatUtil.formatWeight(maxTotalWeight, currentCategoryId, RoundingMode.FLOOR));
        } else if (result < minTotalWeight) {
            add_cut_view.setWeighString(FormatUtil.formatWeight(TradeUtil.getDefaultWeightByCategotyId(currentCategoryId), currentCategoryId, null));
        } else {
            add_cut_view.setWeighString(FormatUtil.formatWeight(result, currentCategoryId, RoundingMode.FLOOR));
        }
    }

    /**
     * Clamps the edited weight after Done, Enter or focus loss. The upper bound is maxTotalWeight
     * when funds allow more, and buyWeight otherwise.
     */
    public void changeWeight() {
        double currentValue = getCurrentWeightValue();
        if (add_cut_view == null) return;
        if (TextUtils.isEmpty(currentValue + "")) {
            add_cut_view.setWeighValue(TradeUtil.getDefaultWeightByCategotyId(currentCategoryId));

        } else {
            // When funds cover more than the cap, the weight is clamped into [minTotalWeight,
            // maxTotalWeight].
            if (buyWeight > maxTotalWeight) {
                if (currentValue >= maxTotalWeight) {
                    add_cut_view.setWeighString(FormatUtil.formatWeight(maxTotalWeight, currentCategoryId, RoundingMode.FLOOR));
                } else if (currentValue < minTotalWeight) {
                    add_cut_view.setWeighString(FormatUtil.formatWeight(minTotalWeight, currentCategoryId, RoundingMode.FLOOR));
                } else {
                    add_cut_view.setWeighString(FormatUtil.formatWeight(currentValue, currentCategoryId, RoundingMode.FLOOR));
                }
            } else { //最多可建仓<=最大交易量时
                // When funds cover no more than the minimum, the weight is forced to
                // DEFAULT_WEIGHT and plus and minus are disabled.
                if (buyWeight <= minTotalWeight) {
                    add_cut_view.setWeighValue(DEFAULT_WEIGHT);
                    add_cut_view.setAddAndCutEnabled(false);
                } else {
                    // Otherwise the weight is clamped into [minTotalWeight, buyWeight]. For
                    // example, with a minimum of 1 and buyWeight 7.5, an entry of 9 becomes 7.5,
                    // floored.
                    if (currentValue < minTotalWeight) {
                        add_cut_view.setWeighString(FormatUtil.formatWeight(minTotalWeight, currentCategoryId, RoundingMode.FLOOR));
                    } else if (currentValue < buyWeight) {
                        add_cut_view.setWeighString(FormatUtil.formatWeight(currentValue, currentCategoryId, RoundingMode.FLOOR));

                    } else {
                        add_cut_view.setWeighString(FormatUtil.formatWeight(buyWeight, currentCategoryId, RoundingMode.FLOOR));
                    }
                }
            }
            // Called on the editor after every clamp branch.
            add_cut_view.setSelect();
        }
    }

    public void changePoint() {
        if (point_difference != null) {
            point_difference.changePoint();
        }
    }

    public void setPrepareMoneyAndResultWeight(double currentAskPrice, UserInfo userInfo, OrderConfigBean config) {
        // The reserve is computed first so that currentPrice is stored before the largest weight
        // is recomputed.
        setPrepare_money(currentAskPrice);
        setResultWeight(currentAskPrice);
    }

    public double getExChange() {
        return exChange;
    }

    /**
     * All, half or a quarter of buyWeight, then clamped by setResultAddCut. For example, buyWeight
     * 10 with the quarter button gives 2.5. An unknown id gives 0, which falls below the minimum
     * and sets the default weight.
     */
    private View.OnClickListener positionClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            double result = 0;
            if (v.getId() == R.id.text_all) {
                result = buyWeight;
            } else if (v.getId() == R.id.text_one_of_two) {
                result = buyWeight / 2;
            } else if (v.getId() == R.id.text_one_of_four) {
                result = buyWeight / 4;
            }
            setResultAddCut(result);
            NBSEventTraceEngine.onClickEventExit();
        }
    };

    private TextView.OnEditorActionListener addCutEditor = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Triggers on the Done action or an Enter key. Returning false leaves the event to the
            // default handling as well.
            if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                changeWeight();
            }
            return false;
        }
    };

    private View.OnFocusChangeListener onFocus = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {

            // Leaving the editor clamps its value, just as Done does.
            if (!hasFocus) {
               changeWeight();
            }
        }
    };

    private WeightEditView.OnWeightChangedListener onWeight = new WeightEditView.OnWeightChangedListener() {
        @Override
        public void onWeightChanged(double weightValue) {
            if (add_cut_view == null) {
                return;
            }
            // The plus label turns grey when the weight equals resultWeight, and the minus label
            // turns grey at minTotalWeight. These are exact double comparisons on the floored
            // value.
            if (getCurrentWeightValue() ==  resultWeight) {
                add_cut_view.setAddTextDisableColor(Color.GRAY);
            } else {
                add_cut_view.setAddTextUsableColor(Color.BLACK);
            }
            if (getCurrentWeightValue() == minTotalWeight) {
                add_cut_view.setCutTextDisableColor(Color.GRAY);
            } else {
                add_cut_view.setCutTextUsableColor(Color.BLACK);
            }

            // Every weight change reprices the reserve and fee with the stored price.
            setPrepare_money(currentPrice);
        }
    };

    private void initNumberBtn() {
        // The adapter is built over depositData. The first item is preselected before the listener
        // is attached.
        adapter = new NbgAdapter(getActivity(), 2, 3, depositData);
        nbg.setAdapter(adapter);
        nbg.setSpacing((int) DimensionPixelUtil.dip2px(getActivity(), 10f), (int) DimensionPixelUtil.dip2px(getActivity(), 10f));
        nbg.setFirstSelect(0);
        nbg.setOnCheckChangedListener(new NumberButtonGroup.OnItemSelectedListener() {
            @Override
            public void onItemSelected(NumberButtonGroup parent, int position, View view, boolean isUserClick) {
                // Parses the chosen label into selectedAmount and reprices. Any exception is
                // printed and swallowed, so selectedAmount keeps its previous value.
                try {
                    if (adapter != null) {
                        String value = (String) adapter.getItem(position);
                        selectedAmount = Integer.valueOf(value);
                        Logger.e(">> selectedAmount: " + selectedAmount);
                        setPrepare_money(currentPrice);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
