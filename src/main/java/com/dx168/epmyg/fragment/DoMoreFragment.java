/*
 * Hosts a market-order child fragment and a limit-order child fragment in one container, switches
 * between them with a segmented group, and keeps both in step with live quotes. onViewCreated
 * reads a BuyModuleBean from the "trade" argument, then runs initView, initFragment and initData
 * in that order. Quotes arrive through onNewQuote and are cached per category id in quoteMap; the
 * current category's quote drives the price labels, the confirm button and the children. Confirm
 * opens a market or limit dialog that is given this fragment. The submit methods disable the
 * button and call DealPresenter, whose error callbacks enable it again.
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
 * 类描述：更多模块fragment
 */
public class DoMoreFragment extends DealFragment implements IDealContract.IDealFragmentView {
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
     * The default here is overwritten from the arguments in onViewCreated, but is first copied
     * into currentCategoryIdFlag. When the argument names another product, the first quote for it
     * therefore triggers initData again.
     */
    private String currentCategoryId = "PMEC.GDAG";//当前选择的品种
    private UserInfo userInfo;//用户信息
    private OrderConfigBean config;//合约配置
    /**
     * Set false only when the follow notice is for a limit order, so that the programmatic switch
     * to the limit tab keeps the call list visible. Every later tab change resets it to true.
     */
    private boolean isFirstOpen = true;//判断通知开市电话面板是否消失时点了底部行情
    /**
     * Tracks the tab shown now. confirm and onSoftInputHide use it to pick the child fragment.
     */
    private int lastCheckedId = R.id.btn_marketposition;// 默认市价

    /**
     * Holds the latest quote for every category received, not just the current one, so switching
     * products can replay a cached quote at once.
     */
    private final Map<String, Quote> quoteMap = new HashMap<>();
    private MarketPriceFragment mpFragment;//市价下单页面
    private LimitPriceFragment lpFragment;//限价下单页面
    /**
     * Lets the first switch to the limit tab call lpFragment.initData once with the prices current
     * at that moment.
     */
    private boolean isInitLimitFragment = true;//更新实时行情时是否调用lpFragment页面刷新
    private String right = "32767";
    private DealPresenter dealPresenter;
    private Quote quote;//当前行情
    private boolean isCallList;//是否有通知开市
    private TradeMarketDialog dialog;
    private NoticeFollow noticeFollow;//点击仓位判断消息对象
    /**
     * Holds the category the children were last initialized for. When it differs from
     * currentCategoryId, onNewQuote calls initData and then copies the current id into it.
     */
    private String currentCategoryIdFlag;//判断下单页面是否重新刷新使用

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = obtainContentView(R.layout.view_deal_more);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Taken before currentCategoryId is replaced, so it still holds the default category.
        currentCategoryIdFlag = currentCategoryId;
        dealPresenter = new DealPresenter(this);
        // getParcelable returns null when the "trade" key is missing, and the next line would then
        // throw a NullPointerException.
        BuyModuleBean bean = getArguments().getParcelable("trade");
        currentCategoryId = bean.productType;
        userInfo = bean.userInfo;
        config = bean.config;
        isCallList = bean.isCallList;
        noticeFollow = bean.noticeFollow;

        // initData dereferences mpFragment and lpFragment, so it must run after initFragment
        // creates them. initView's call to setConfirmEnable therefore sees null children.
        initView();
        initFragment();
        initData();
    }

    /**
     * 初始化FrgmentView
     */
    private void initFragment() {
        if (noticeFollow != null) {
            view_call_list.setVisibility(View.VISIBLE);
        }
        // Both children get a bundle from getBundle. If no quote for the category is cached yet,
        // the prices in it are 0.
        mpFragment = new MarketPriceFragment();
        lpFragment = new LimitPriceFragment();
        mpFragment.setArguments(getBundle());
        lpFragment.setArguments(getBundle());
        // Both children are added to the same container with the limit one hidden.
        // commitAllowingStateLoss lets this run even after the state has been saved, at the cost
        // of losing the change on restore.
        getChildFragmentManager().beginTransaction()
                .add(R.id.fl_content, mpFragment)
                .add(R.id.fl_content, lpFragment)
                .hide(lpFragment)
                .show(mpFragment).commitAllowingStateLoss();

        if (noticeFollow != null && TextUtils.equals("限价", noticeFollow.getMarketOrLimit())) {
            isFirstOpen = false;
        }
        // Checked before the listener is attached, so this first check triggers nothing;
        // lastCheckedId already holds the market id.
        sg.check(R.id.btn_marketposition);
        sg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Re-checking the tab already shown does nothing, so no transaction runs and no
                // guide dialog opens.
                if (lastCheckedId == checkedId) {
                    return;
                }
                if (isFirstOpen) {
                    view_call_list.setVisibility(View.GONE);
                }
                isFirstOpen = true;
                if (checkedId == R.id.btn_marketposition) {
                    getChildFragmentManager().beginTransaction()
                            .hide(lpFragment)
                            .show(mpFragment).commitAllowingStateLoss();
                } else if (checkedId == R.id.btn_priceposition) {
                    if (isInitLimitFragment) {
                        lpFragment.initData(currentCategoryId, getCurrentAskPrice(), getCurrentBidPrice());
                        isInitLimitFragment = false;
                    }
                    getChildFragmentManager().beginTransaction()
                            .hide(mpFragment)
                            .show(lpFragment).commitAllowingStateLoss();
                }
                lastCheckedId = checkedId;
                // The order guide is shown only when the user type is 3 or more.
                if (LoginUser.get().getUserType() >= 3) {
                    showOrderGuide(checkedId);
                }
            }
        });
        // This check runs after the listener is attached, so it fires it: the limit tab is shown,
        // lpFragment.initData runs once, and isFirstOpen (false) keeps the call list visible.
        if (noticeFollow != null && TextUtils.equals("限价", noticeFollow.getMarketOrLimit())) {
            sg.check(R.id.btn_priceposition);
        }
    }

    /**
     * On the limit tab, the guide dialog shows if the "isFirstLimitOrderClick" cache entry is
     * empty. Each call also adds a scroll listener tied to this dialog.
     */
    private void showOrderGuide(int checkedId) {
        final LimitOrderGuideDialog limitOrderGuideDialog = new LimitOrderGuideDialog(getContext());
        if (checkedId == R.id.btn_priceposition) {
            String isFirstLimitOrderClick = ACache.get(getContext()).getAsString("isFirstLimitOrderClick");
            if (TextUtils.isEmpty(isFirstLimitOrderClick)) {
                limitOrderGuideDialog.show();
            }
        }
        scroll_view_content.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (limitOrderGuideDialog != null) {
                    // Bottom test: for a content height of 1200, scrollY of 500 and a viewport
                    // height of 700, 1200 <= 1200 holds, so the profit-loss part of the guide is
                    // shown.
                    if (fl_content.getMeasuredHeight() <= scroll_view_content.getScrollY() + scroll_view_content.getHeight()) {
                        limitOrderGuideDialog.setProfitLossShow(true);
                        String isFirstLimitOrderClick = ACache.get(getContext()).getAsString("isFirstLimitOrderClick");
                        String isFirstScrollToBottom = ACache.get(getContext()).getAsString("isFirstScrollToBottom");
                        // Shows the guide again at the bottom only once: the limit-click entry
                        // must be set and the scroll entry empty. Writing "true" to the scroll
                        // entry blocks every later showing.
                        if (!TextUtils.isEmpty(isFirstLimitOrderClick) && TextUtils.isEmpty(isFirstScrollToBottom)) {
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
     * Builds a fresh BuyModuleBean under the "buy" key, not the "trade" key this fragment reads,
     * with openType 0 and prices taken from the cache at the time of the call.
     */
    private Bundle getBundle() {
        Bundle bundle = new Bundle();
        BuyModuleBean bean = new BuyModuleBean();
        bean.productType = currentCategoryId;
        bean.userInfo = userInfo;
        bean.config = config;
        bean.openType = 0;
        bean.askPrice = getCurrentAskPrice();
        bean.bidPrice = getCurrentBidPrice();
        bean.isCallList = isCallList;
        bean.noticeFollow = noticeFollow;
        bean.right = right;
        bean.price = getCurrentPrice();
        bundle.putParcelable("buy", bean);
        return bundle;
    }

    private void initView() {
        tv_product_name.setText(TradeUtil.getProductNameByCategoryId(currentCategoryId));
        tv_telephone.setText(dealPresenter.getCallNumber());
        tv_telephone.setTextColor(Color.WHITE);
        setConfirmEnable();
    }

    /**
     * The button is disabled when the presenter's getOpenNotice is false. Otherwise nothing
     * changes until both children exist, and then the button is enabled only if a quote is held
     * and either child's getExChange is above 0 (for example, market 0, limit 2 and a quote held:
     * enabled).
     */
    @Override
    public void setConfirmEnable() {
        if (!dealPresenter.getOpenNotice()) {
            btn_confirm.setEnabled(false);
        } else {
            if (mpFragment == null || lpFragment == null)
                return;
            if ((mpFragment.getExChange() > 0 || lpFragment.getExChange() > 0) && quote != null) {
                btn_confirm.setEnabled(true);
            } else {
                btn_confirm.setEnabled(false);
            }
        }
    }

    /**
     * 当前品种行情中的买价
     */
    @Override
    public double getCurrentAskPrice() {
        // Returns 0 rather than failing when no quote is cached for the current category.
        // getCurrentBidPrice does the same.
        Quote quote = quoteMap.get(currentCategoryId);
        return quote != null ? quote.buy : 0;
    }

    /**
     * 当前品种行情中的卖价
     */
    @Override
    public double getCurrentBidPrice() {
        Quote quote = quoteMap.get(currentCategoryId);
        return quote != null ? quote.sell : 0;
    }

    /**
     * 获取当前开仓价格
     */
    public double getCurrentPrice() {
        // The switch selector is 0, so the result is the ask price.
        double price;
        switch (0) {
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
        // The marker shows the up icon while the popup is open, and the dismiss listener restores
        // the down icon.
        iv_select_product_marker.setImageResource(R.drawable.uptype);
        if (0 == 0) {
            ValueListPopupWindow window = new ValueListPopupWindow(getContext(), TradeUtil.getArrayByTrade(), currentCategoryId);
            window.setOnValueChangedListener(new ValueListPopupWindow.OnValueChangedListener() {
                @Override
                public void onValueChanged(ValueListPopupWindow view, String key, String valueName) {
                    tv_product_name.setText(valueName);
                    view.dismiss();
                    // Acts only on a real change of product: it hides the call list, switches the
                    // category and replays the cached quote, which may be null, through
                    // onNewQuote. Because the flag then differs, the children are reinitialized
                    // for the new category.
                    if (!TextUtils.equals(currentCategoryId, key)) {
                        view_call_list.setVisibility(View.GONE);
                        currentCategoryId = key;
                        Quote quote = quoteMap.get(currentCategoryId);
                        onNewQuote(quote);
                    }
                }
            });
            window.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    iv_select_product_marker.setImageResource(R.drawable.downtype);
                }
            });
            window.showAsDropDown(ll_price);
        }
    }

    @OnClick(R.id.ll_call_phone)
    public void callPhone() {
        IntentUtils.callPhone(getContext(), dealPresenter.getCallNumber());
    }

    @OnClick(R.id.btn_confirm)
    public void confirm() {
        // Picks the dialog by the tab shown. The market dialog is kept in a field so onNewQuote
        // can push fresh prices into it; the limit dialog is local.
        if (lastCheckedId == R.id.btn_marketposition) {
            dialog = new TradeMarketDialog(this, getContext(), mpFragment.getData(), 0, currentCategoryId);
            dialog.show();
        } else {
            TradeLimitDialog dialog = new TradeLimitDialog(this, getContext(), lpFragment.getData(), 0, currentCategoryId, config);
            dialog.show();
        }
    }

    @Override
    public void onUserAndConfigError(String errorMsg) {

    }

    @Override
    public void onUserAndConfigSuccess(UserInfo userInfo, OrderConfigBean config) {

    }

    @Override
    public void onNewQuote(Quote quote) {
        // Null path, for a category with no cached quote: shows dashes and clears the held quote.
        // Since the held quote is now null, re-evaluating the button only when it is enabled ends
        // with it disabled.
        if (quote == null) {
            tv_buy_price.setText("——");
            tv_sell_price.setText("——");
            this.quote = null;
            if (btn_confirm.isEnabled()) {
                setConfirmEnable();
            }
            if (TextUtils.equals(currentCategoryIdFlag, currentCategoryId)) {
                return;
            } else {
                initData();
                currentCategoryIdFlag = currentCategoryId;
            }
        } else {
            // Every quote is cached before the category filter, so quotes for other products are
            // kept for later switches.
            quoteMap.put(quote.category.id, quote);
            if (!TextUtils.equals(currentCategoryId, quote.category.id))//跟当前品种不一样直接return
                return;
            this.quote = quote;
            // Before the children exist, the quote is cached and held, but the labels and children
            // are not updated.
            if (mpFragment == null || lpFragment == null)
                return;
            // A zero buy or sell price shows "--" instead of a formatted value. The number of
            // decimals comes from the category.
            if (quote.buy == 0 || quote.sell == 0) {
                tv_buy_price.setText("--");
                tv_sell_price.setText("--");
            } else {
                tv_buy_price.setText(FormatUtil.format(quote.buy, TradeUtil.getPriceDecimalDigitCountByCategoryId(currentCategoryId)));
                tv_sell_price.setText(FormatUtil.format(quote.sell, TradeUtil.getPriceDecimalDigitCountByCategoryId(currentCategoryId)));
            }
            // Only a disabled button is re-evaluated, so it becomes enabled as soon as a quote
            // arrives while the other conditions hold.
            if (!btn_confirm.isEnabled()) {
                setConfirmEnable();
            }

            if (dialog != null) {
                dialog.setDialog(getCurrentAskPrice(), getCurrentBidPrice());
            }
            // Reinitializes the children once per category change, then records the category so
            // later quotes skip this step.
            if (TextUtils.equals(currentCategoryIdFlag, currentCategoryId)) {
            } else {
                initData();
                currentCategoryIdFlag = currentCategoryId;
            }

            if (mpFragment != null) {
                //用户当前选择的价格（如果是买则价格为实时行情中的买价，若为卖则为实时行情的中的卖价）
                mpFragment.setPrepareMoneyAndResultWeight(getCurrentPrice());
            }
            if (lpFragment != null) {
                lpFragment.initLimitPricePosition(getCurrentAskPrice(), getCurrentBidPrice());
            }
            // The call-list message is refreshed with the ask price only while the list is shown
            // and the notice is for a market order.
            if (isCallList && view_call_list != null && view_call_list.isShown()) {
                if (TextUtils.equals("市价", noticeFollow.getMarketOrLimit())) {//判断是限价还是市价通知
                    view_call_list.setNOticeMarketMessage(getCurrentAskPrice());
                }
            }
        }
    }

    /**
     * Needs both children to be non-null. It passes the cached prices, which are 0 when no quote
     * has arrived.
     */
    public void initData() {
        mpFragment.initData(currentCategoryId, getCurrentPrice());
        lpFragment.initData(currentCategoryId, getCurrentAskPrice(), getCurrentBidPrice());
    }

    /**
     * Error callbacks hide the loading dialog, show the message and enable the button again so the
     * user can retry.
     */
    @Override
    public void onSubmitMarketError(String errorMsg) {
        hideLoadingDialog();
        showLongToast(errorMsg);
        btn_confirm.setEnabled(true);
    }

    @Override
    public void onSubmitMarketSuccess() {
        showLongToast("建仓成功");
        hideLoadingDialog();
        btn_confirm.setEnabled(true);
        // On market success, asks TradeActivity to select inner tab 2. Limit success selects tab
        // 3.
        getTradeActivity().setCheckedTableInner(2);
    }

    @Override
    public void onSubmitLimitError(String errorMsg) {
        hideLoadingDialog();
        showLongToast(errorMsg);
        btn_confirm.setEnabled(true);
    }

    @Override
    public void onSubmitLimitSuccess() {
        showLongToast("限价建仓成功");
        hideLoadingDialog();
        getTradeActivity().setCheckedTableInner(3);
    }

    @Override
    public void onGetProfit(boolean isProfit, BigDecimal profit, BigDecimal yield) {

    }

    @Override
    public void submitMarketBuyOrder(MarketConfirmSubmit data) {
        // Disabled before the presenter call, so further taps cannot submit again until a callback
        // enables the button. The ask and bid prices come from the cache and openType is 0.
        btn_confirm.setEnabled(false);
        showLoadingDialog();
        showShortToast("提交市价建仓中,请稍候");
        dealPresenter.submitMarketBuyOrder(currentCategoryId, 0, getCurrentAskPrice(), getCurrentBidPrice(), data);
    }

    @Override
    public void submitLimitBuyOrder(LimitPriceSubmit data) {
        showLoadingDialog();
        btn_confirm.setEnabled(false);
        showShortToast("提交限价建仓中,请稍候");
        dealPresenter.submitLimitBuyOrder(currentCategoryId, 0, data);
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
    public void setPowerView(boolean isShow) {
        // Swaps the forbid overlay with the content and the segmented group: exactly one of the
        // two is visible.
        if (isShow) {
            include_forbid.setVisibility(View.VISIBLE);
            rl_content.setVisibility(View.GONE);
            sg.setVisibility(View.GONE);
        } else {
            include_forbid.setVisibility(View.GONE);
            sg.setVisibility(View.VISIBLE);
            rl_content.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called when the soft keyboard hides. It has the child on the current tab recompute its
     * input-dependent values, and does nothing while that child is null.
     */
    public void onSoftInputHide() {
        if (lastCheckedId == R.id.btn_marketposition && mpFragment != null) {
            mpFragment.changePoint();
            mpFragment.changeWeight();
        } else if (lastCheckedId == R.id.btn_priceposition && lpFragment != null) {
            lpFragment.changViewData();
        }
    }

    public TradeActivity getTradeActivity() {
        // The cast throws if the host activity is not a TradeActivity, and getActivity returns
        // null once the fragment is detached.
        return (TradeActivity) getActivity();
    }
}
