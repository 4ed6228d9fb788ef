/*
 * Screen for opening a sell position: it shows live prices for the chosen product and hosts a
 * market-order child and a limit-order child in one container, switched by a segmented control.
 * Quotes pushed to onNewQuote are cached per category id, and the cached ask and bid values feed
 * the price labels, the children's setup and any open market dialog. Confirming opens a market or
 * limit dialog, which calls back into submitMarketBuyOrder or submitLimitBuyOrder, and these call
 * DealPresenter. The presenter then reports back through the success and error callbacks, which
 * reset the button and switch the activity's tab. Views must be bound in onCreateView before
 * onViewCreated reads the arguments and builds the children.
 */
package com.dx168.epmyg.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nortevio.quotation.Quote;
import com.dx168.epmyg.R;
import com.dx168.epmyg.activity.TradeActivity;
import com.dx168.epmyg.basic.LoginUser;
import com.dx168.epmyg.bean.BuyModuleBean;
import com.dx168.epmyg.bean.LimitPriceSubmit;
import com.dx168.epmyg.bean.MarketConfirmSubmit;
import com.dx168.epmyg.bean.NoticeFollow;
import com.dx168.epmyg.bean.OrderConfigBean;
import com.dx168.epmyg.bean.UserInfo;
import com.dx168.epmyg.presenter.contract.IDealContract;
import com.dx168.epmyg.presenter.impl.DealPresenter;
import com.dx168.epmyg.utils.FormatUtil;
import com.dx168.epmyg.utils.TradeUtil;
import com.dx168.epmyg.view.LimitCallListView;
import com.dx168.epmyg.view.ValueListPopupWindow;
import com.dx168.epmyg.view.dialog.LimitOrderGuideDialog;
import com.dx168.epmyg.view.dialog.TradeLimitDialog;
import com.dx168.epmyg.view.dialog.TradeMarketDialog;
import com.dx168.framework.utils.ACache;
import com.dx168.framework.utils.IntentUtils;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * 交易状态下 卖出fragment
 * */
public class DoShortFragment extends DealFragment implements IDealContract.IDealFragmentView {
    @Bind(R.id.iv_select_product_marker)
    ImageView iv_select_product_marker;
    @Bind(R.id.tv_buy_price)
    TextView tv_buy_price;
    @Bind(R.id.tv_sell_price)
    TextView tv_sell_price;
    @Bind(R.id.sg)
    SegmentedGroup sg;
    @Bind(R.id.fl_content)
    FrameLayout fl_content;
    @Bind(R.id.tv_product_name)
    TextView tv_product_name;
    @Bind(R.id.ll_price)
    LinearLayout ll_price;
    @Bind(R.id.btn_confirm)
    TextView btn_confirm;
    @Bind(R.id.scroll_view_content)
    ScrollView scroll_view_content;
    @Bind(R.id.view_call_list)
    LimitCallListView view_call_list;
    @Bind(R.id.include_forbid)
    View include_forbid;
    @Bind(R.id.rl_content)
    RelativeLayout rl_content;
    @Bind(R.id.tv_telephone)
    TextView tv_telephone;
    /**
     * Default category that is replaced in onViewCreated by the product type passed in the "trade"
     * argument.
     */
    private String currentCategoryId = "PMEC.GDAG";
    /**
     * Category for which the children were last initialised; when it differs from
     * currentCategoryId, the next quote callback re-runs initData.
     */
    private String currentCategoryIdFlag;
    private ValueListPopupWindow popupWindow;
    private MarketPriceFragment mpShortFragment;
    private LimitPriceFragment lpShortFragment;
    /**
     * When false, the first segment change keeps the call list visible. The listener then sets it
     * back to true, so every later change hides the list.
     */
    private boolean isFirstOpen = true;
    /**
     * Starts on the market segment so the initial sg.check of the same id is ignored by the
     * listener.
     */
    private int lastCheckedId = R.id.btn_marketposition;
    /**
     * Holds the latest quote for every category received, including ones not on screen, so
     * switching products can show a known price at once.
     */
    private final Map<String /* category_id */, Quote> quoteMap = new HashMap<>();
    private UserInfo userInfo;
    private OrderConfigBean config;
    private final String right = "32767";
    private DealPresenter dealPresenter;
    private Quote quote;
    private TradeMarketDialog dialog;
    private boolean isCallList;
    private NoticeFollow noticeFollow;
    /**
     * The limit child is initialised with current prices the first time its segment is chosen,
     * then this flag blocks repeats.
     */
    private boolean isInitLimitFragment = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = obtainContentView(R.layout.view_deal_short);
        // Fills the @Bind fields through the generated binder; every later method assumes they are
        // set.
        ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Captures the default id before it is overwritten. For example, with productType "X",
        // flag stays at the default while currentCategoryId becomes "X", so the first "X" quote
        // triggers initData.
        currentCategoryIdFlag = currentCategoryId;
        dealPresenter = new DealPresenter(this);
        // Assumes a "trade" parcelable is present in the arguments.
        BuyModuleBean trade = getArguments().getParcelable("trade");
        currentCategoryId = trade.productType;
        userInfo = trade.userInfo;
        config = trade.config;
        isCallList = trade.isCallList;
        noticeFollow = trade.noticeFollow;
        initView();
        initFragment();
        initData();
    }

    /**
     * Builds both order children and wires the segment switch between them.
     */
    private void initFragment() {
        if (noticeFollow != null) {
            view_call_list.setVisibility(View.VISIBLE);
        }
        mpShortFragment = new MarketPriceFragment();
        lpShortFragment = new LimitPriceFragment();
        // Each child gets its own bundle. Prices in it are 0 if no quote has arrived yet.
        mpShortFragment.setArguments(getBundle());
        lpShortFragment.setArguments(getBundle());
        // Both children share fl_content; the limit child is added hidden so only the market form
        // shows at first.
        getChildFragmentManager().beginTransaction()
                .add(R.id.fl_content, mpShortFragment)
                .add(R.id.fl_content, lpShortFragment)
                .hide(lpShortFragment)
                .show(mpShortFragment)
                .commitAllowingStateLoss();
        if (noticeFollow != null && TextUtils.equals("限价", noticeFollow.getMarketOrLimit())) {
            isFirstOpen = false;
        }
        // Checked before the listener is attached, so this call does not run the switching logic.
        sg.check(R.id.btn_marketposition);
        sg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Repeated checks of the already active segment are ignored.
                if (lastCheckedId != checkedId) {
                    if (isFirstOpen) {
                        view_call_list.setVisibility(View.GONE);
                    }
                    isFirstOpen = true;
                    if (checkedId == R.id.btn_marketposition) {
                        getChildFragmentManager().beginTransaction()
                                .hide(lpShortFragment)
                                .show(mpShortFragment)
                                .commitAllowingStateLoss();
                    } else if (checkedId == R.id.btn_priceposition) {
                        // Prices come from quoteMap at the moment of the first switch, not from
                        // when the child was created.
                        if (isInitLimitFragment) {
                            lpShortFragment.initData(currentCategoryId, getCurrentAskPrice(), getCurrentBidPrice());
                            isInitLimitFragment = false;
                        }
                        getChildFragmentManager().beginTransaction()
                                .hide(mpShortFragment)
                                .show(lpShortFragment)
                                .commitAllowingStateLoss();
                    }
                    lastCheckedId = checkedId;
                    // Only users whose type is 3 or higher see the order guide.
                    if (LoginUser.get().getUserType() >= 3){
                        showOrderGuide(checkedId);
                    }
                }
            }
        });
        // Runs after the listener is attached so the switch to the limit child happens. Because
        // isFirstOpen was set false above, the call list stays visible for a limit notice.
        if (noticeFollow != null && TextUtils.equals("限价", noticeFollow.getMarketOrLimit())) {
            sg.check(R.id.btn_priceposition);
        }

    }

    /**
     * 显示新手遮罩层
     * @param checkedId 下单类型  市价or 限价
     * */
    private void showOrderGuide(int checkedId) {
        final LimitOrderGuideDialog limitOrderGuideDialog = new LimitOrderGuideDialog(getContext());
        // The guide shows on a limit switch only when the cache has no "isFirstLimitOrderClick"
        // value.
        if (checkedId == R.id.btn_priceposition){
            String isFirstLimitOrderClick = ACache.get(getContext()).getAsString("isFirstLimitOrderClick");
            if (TextUtils.isEmpty(isFirstLimitOrderClick)){
                limitOrderGuideDialog.show();
            }
        }
        // Each call registers another scroll listener on the same scroll view, tied to the dialog
        // made in that call.
        scroll_view_content.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                int height = scroll_view_content.getHeight();
                if (limitOrderGuideDialog != null) {
                    // True when the visible bottom reaches the content height. For example, height
                    // 800, scrollY 400 and content 1100 give 1100 <= 1200, so the profit/loss part
                    // is shown.
                    if (fl_content.getMeasuredHeight() <= scroll_view_content.getScrollY() + height) {
                        limitOrderGuideDialog.setProfitLossShow(true);
                        String isFirstLimitOrderClick = ACache.get(getContext()).getAsString("isFirstLimitOrderClick");
                        String isFirstScrollToBottom = ACache.get(getContext()).getAsString("isFirstScrollToBottom");
                        // Shows the guide at the bottom only once: the click key must already
                        // exist and the scroll key must not, and the scroll key is stored right
                        // after showing.
                        if (!TextUtils.isEmpty(isFirstLimitOrderClick)
                                && TextUtils.isEmpty(isFirstScrollToBottom)){
                            limitOrderGuideDialog.show();
                            ACache.get(getContext()).put("isFirstScrollToBottom", "true");
                        }
                    } else {
                        limitOrderGuideDialog.setProfitLossShow(false);
                    }
                }
            }
        });
    }

    /**
     * Builds a fresh bean per call from the fragment's current state, with openType fixed at 1.
     */
    private Bundle getBundle() {
        Bundle bundle = new Bundle();
        BuyModuleBean buyModuleBean = new BuyModuleBean();
        buyModuleBean.productType = currentCategoryId;
        buyModuleBean.userInfo = userInfo;
        buyModuleBean.config = config;
        buyModuleBean.openType = 1;
        buyModuleBean.askPrice = getCurrentAskPrice();
        buyModuleBean.bidPrice = getCurrentBidPrice();
        buyModuleBean.isCallList = isCallList;
        buyModuleBean.noticeFollow = noticeFollow;
        buyModuleBean.right = right;
        buyModuleBean.price = getCurrentPrice();
        bundle.putParcelable("buy", buyModuleBean);
        return bundle;
    }

    private void initView() {
        tv_product_name.setText(TradeUtil.getProductNameByCategoryId(currentCategoryId));
        tv_telephone.setText(dealPresenter.getCallNumber());
        tv_telephone.setTextColor(Color.WHITE);
        setConfirmEnable();
    }

    /**
     * 设置btn_confirm按钮的enable true是可点击，false是不可点击
     */
    @Override
    public void setConfirmEnable() {
        // A false open notice always disables the button. Otherwise, if the children are not built
        // yet, the button is left unchanged.
        if (!dealPresenter.getOpenNotice()) {
            btn_confirm.setEnabled(false);
        } else if (mpShortFragment == null || lpShortFragment == null) {
            return;
        } else if ((mpShortFragment.getExChange() > 0 || lpShortFragment.getExChange() > 0) && quote != null) {
            btn_confirm.setEnabled(true);
        } else {

            btn_confirm.setEnabled(false);
        }

    }

    /**
     * 获取当前卖出价
     */
    @Override
    public double getCurrentAskPrice() {
        // Reads the cached quote's buy field, or 0 when no quote for this category has arrived.
        Quote quote = quoteMap.get(currentCategoryId);
        return (quote != null ? quote.buy : 0);
    }

    /**
     * 获取当前买入价
     */
    @Override
    public double getCurrentBidPrice() {
        // Reads the cached quote's sell field, or 0 when no quote is cached.
        Quote quote = quoteMap.get(currentCategoryId);
        return (quote != null ? quote.sell : 0);
    }

    /**
     * 获取当前价格
     * 分为  buy卖出   sell买入
     */
    public double getCurrentPrice() {
        double price;
        // The selector is the constant 1, so this always returns getCurrentBidPrice().
        switch (1) {
            case 0:
                price = getCurrentAskPrice();
                break;
            case 1:
                price = getCurrentBidPrice();
                break;
            default:
                price = getCurrentAskPrice();
                break;
        }
        return price;
    }

    @OnClick(R.id.ll_price)
    public void selectProduct() {
        // The marker flips while the list is open and is restored in the dismiss listener.
        iv_select_product_marker.setImageResource(R.drawable.uptype);

        ValueListPopupWindow popupWindow = new ValueListPopupWindow(getContext(), TradeUtil.getArrayByTrade(), currentCategoryId);
        popupWindow.setOnValueChangedListener(new ValueListPopupWindow.OnValueChangedListener() {
            @Override
            public void onValueChanged(ValueListPopupWindow window, String id, String value) { //选择标的
                tv_product_name.setText(value);
                window.dismiss();
                // Picking the already selected product only refreshes the label.
                if (TextUtils.equals(currentCategoryId, id)) {
                    return;
                }
                view_call_list.setVisibility(View.GONE);
                currentCategoryId = id;
                // Replays the cached quote, possibly null. Since the new id differs from
                // currentCategoryIdFlag, either branch of onNewQuote re-runs initData for the new
                // product.
                onNewQuote(quoteMap.get(currentCategoryId));
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                iv_select_product_marker.setImageResource(R.drawable.downtype);
            }
        });
        popupWindow.showAsDropDown(ll_price);
    }

    @OnClick(R.id.ll_call_phone)
    public void callPhone() {
        IntentUtils.callPhone(getContext(), dealPresenter.getCallNumber());
    }

    @OnClick(R.id.btn_confirm)
    public void confirm() {
        // The segment last handled by the listener decides which form's data is submitted.
        if (lastCheckedId == R.id.btn_marketposition) {
            dialog = new TradeMarketDialog(this, getContext(), mpShortFragment.getData(), 1, currentCategoryId);
            dialog.show();
        } else {
            TradeLimitDialog limitBuyDialog = new TradeLimitDialog(this, getContext(), lpShortFragment.getData(), 1, currentCategoryId, config);
            limitBuyDialog.show();
        }

    }

    @Override
    public void onUserAndConfigError(String errorMessage) {

    }

    @Override
    public void onUserAndConfigSuccess(UserInfo userInfo, OrderConfigBean config) {

    }

    @Override
    public void onNewQuote(Quote quote) {
        // A missing quote clears the labels and the stored quote. The button is re-checked only if
        // enabled, so this path can only disable it.
        if (quote == null) {
            tv_buy_price.setText("——");
            tv_sell_price.setText("——");
            this.quote = null;
            if (btn_confirm.isEnabled()) {
                setConfirmEnable();
            }
            if (!TextUtils.equals(currentCategoryIdFlag, currentCategoryId)) {
                initData();
                currentCategoryIdFlag = currentCategoryId;
            }
        } else {
            // Every quote is cached, but only one for the current category updates the screen.
            quoteMap.put(quote.category.id, quote);
            if (TextUtils.equals(currentCategoryId, quote.category.id)) {
                this.quote = quote;
                // Quotes that arrive before initFragment are cached and stored but update nothing
                // else.
                if (mpShortFragment == null || lpShortFragment == null) {
                    return;
                }
                // A zero buy or sell price shows a placeholder instead of a formatted 0.
                if (quote.buy == 0 || quote.sell == 0) {
                    tv_buy_price.setText("--");
                    tv_sell_price.setText("--");
                } else {
                    // Decimal places come from the category, so each product keeps its own
                    // precision.
                    tv_buy_price.setText(FormatUtil.format(quote.buy, TradeUtil.getPriceDecimalDigitCountByCategoryId(currentCategoryId)));
                    tv_sell_price.setText(FormatUtil.format(quote.sell, TradeUtil.getPriceDecimalDigitCountByCategoryId(currentCategoryId)));
                }
                // Re-checked only while disabled, so a live quote can turn the button on but not
                // off.
                if (!btn_confirm.isEnabled()) {
                    setConfirmEnable();
                }
                // Keeps an already created market dialog's prices in step with new quotes.
                if (dialog != null) {
                    dialog.setDialog(getCurrentAskPrice(), getCurrentBidPrice());
                }
                if (!TextUtils.equals(currentCategoryIdFlag, currentCategoryId)) {
                    initData();
                    currentCategoryIdFlag = currentCategoryId;
                }
                if (mpShortFragment != null) {
                    mpShortFragment.setPrepareMoneyAndResultWeight(getCurrentPrice());
                }
                if (lpShortFragment != null) {
                    lpShortFragment.initLimitPricePosition(getCurrentAskPrice(), getCurrentBidPrice());
                }
                // Only for a market notice with the call list shown is its price refreshed from
                // the ask.
                if (isCallList && view_call_list != null && view_call_list.isShown() && TextUtils.equals("市价", noticeFollow.getMarketOrLimit())) {
                    view_call_list.setNOticeMarketMessage(getCurrentAskPrice());

                }
            }
        }
    }

    /**
     * 初始化数据
     */
    public void initData() {
        // Both children need to exist; this runs from onViewCreated after initFragment and again
        // whenever the category changes.
        mpShortFragment.initData(currentCategoryId, getCurrentPrice());
        lpShortFragment.initData(currentCategoryId, getCurrentAskPrice(), getCurrentBidPrice());
    }

    @Override
    public void onSubmitMarketError(String errorMessage) {
        hideLoadingDialog();
        showLongToast(errorMessage);
        // Re-enables the button that submitMarketBuyOrder disabled so the user can retry.
        btn_confirm.setEnabled(true);
    }

    @Override
    public void onSubmitMarketSuccess() {
        showLongToast("建仓成功");
        hideLoadingDialog();
        btn_confirm.setEnabled(true);
        // After a market order, the activity moves to inner tab 2; a limit order moves it to tab
        // 3.
        getTradeActivity().setCheckedTableInner(2);
    }

    @Override
    public void onSubmitLimitError(String error) {
        hideLoadingDialog();
        showLongToast(error);
        btn_confirm.setEnabled(true);
    }

    @Override
    public void onSubmitLimitSuccess() {
        showLongToast("限价建仓成功");
        hideLoadingDialog();
        getTradeActivity().setCheckedTableInner(3);
    }

    @Override
    public void onGetProfit(boolean flag, BigDecimal profit, BigDecimal total) {

    }

    /**
     * 提交市价委托订单
     */
    @Override
    public void submitMarketBuyOrder(MarketConfirmSubmit submitData) {
        // Disabling the button first stops a second submit while the presenter's request is
        // pending.
        btn_confirm.setEnabled(false);
        showLoadingDialog();
        showShortToast("提交市价建仓中,请稍候");
        // Prices are read from the cache at submit time, not from the dialog.
        dealPresenter.submitMarketBuyOrder(currentCategoryId, 1, getCurrentAskPrice(), getCurrentBidPrice(), submitData);
    }

    /**
     * 提交限价委托订单
     */
    @Override
    public void submitLimitBuyOrder(LimitPriceSubmit limitPriceSubmit) {
        showLoadingDialog();
        btn_confirm.setEnabled(false);
        showShortToast("提交限价建仓中,请稍候");
        dealPresenter.submitLimitBuyOrder(currentCategoryId, 1, limitPriceSubmit);

    }

    @Override
    public ScrollView getScrollView() {
        return scroll_view_content;
    }

    @Override
    public LimitCallListView getCallListView() {
        return view_call_list;
    }

    @Override
    public void setPowerView(boolean flag) {
        // When true, the forbid layout replaces both the order content and the segment control.
        if (flag) {
            include_forbid.setVisibility(View.VISIBLE);
            rl_content.setVisibility(View.GONE);
            sg.setVisibility(View.GONE);
        } else {
            include_forbid.setVisibility(View.GONE);
            sg.setVisibility(View.VISIBLE);
            rl_content.setVisibility(View.VISIBLE);
        }
    }
    //健盘隐藏时 重新计算实际建仓重量
    public void onSoftInputHide() {
        // Only the form on screen is recalculated, and only if its child exists.
        if (lastCheckedId == R.id.btn_marketposition && mpShortFragment != null) {
            mpShortFragment.changePoint();
            mpShortFragment.changeWeight();
        } else if (lastCheckedId == R.id.btn_priceposition && lpShortFragment != null) {
            lpShortFragment.changViewData();
        }
    }

    public TradeActivity getTradeActivity() {
        // Assumes the host activity is a TradeActivity; any other host makes this cast throw.
        return ((TradeActivity) getActivity());
    }
}
