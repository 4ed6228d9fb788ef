/*
 * Opens a long (openType 0) or short (openType 1) position on a chosen product, either at market
 * price or as a limit order. onCreate reads the intent extras, binds the views, subscribes to
 * quotes and market state, and sends the account-info and order-config requests together. The
 * market and limit fragments are built in fl_content only after both replies have succeeded. The
 * segmented control picks which fragment is shown, and lastCheckedId records that choice for
 * confirm, the dialog callback and soft-input handling. Quotes for every supported product are
 * cached in quoteMap, but only those for currentCategroyId update the prices, the fragments and
 * the confirm button, and that work is posted to the main thread through handler.
 */
package com.dx168.epmyg.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nortevio.quotation.Quote;
import com.dx168.epmyg.R;
import com.dx168.epmyg.basic.BaseActivity;
import com.dx168.epmyg.basic.LoginUser;
import com.dx168.epmyg.bean.BuyModuleBean;
import com.dx168.epmyg.bean.LimitPriceSubmit;
import com.dx168.epmyg.bean.MarketConfirmSubmit;
import com.dx168.epmyg.bean.NoticeFollow;
import com.dx168.epmyg.bean.OrderConfigBean;
import com.dx168.epmyg.bean.UserInfo;
import com.dx168.epmyg.fragment.LPFragment;
import com.dx168.epmyg.fragment.MarketPriceFragement;
import com.dx168.epmyg.service.QuoteService;
import com.dx168.epmyg.service.TradeService;
import com.dx168.epmyg.utils.DialogUtils;
import com.dx168.epmyg.utils.FormatUtil;
import com.dx168.epmyg.utils.TradeChecker;
import com.dx168.epmyg.utils.TradeUtil;
import com.dx168.epmyg.view.ErrorView;
import com.dx168.epmyg.view.LimitCallListView;
import com.dx168.epmyg.view.ValueListPopupWindow;
import com.dx168.epmyg.view.dialog.LimitOrderGuideDialog;
import com.dx168.epmyg.view.dialog.MarketBuyDialog;
import com.dx168.epmyg.view.dialog.MarketOrderGuideDialog;
import com.dx168.framework.activitychecker.Checker;
import com.dx168.framework.utils.ACache;
import com.dx168.quote.api.CategoryWrapper;
import com.dx168.quote.api.OnQuoteChangedListener;
import com.dx168.ygsocket.TradeCmd;
import com.dx168.ygsocket.YGFacade;
import com.dx168.ygsocket.YGResponseHandler;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@Checker(TradeChecker.class)
public class BuyActivity extends BaseActivity implements OnQuoteChangedListener {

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


    private MarketBuyDialog dialog;

    /**
     * Latest quote per category ID, filled for every subscribed product. A product switch can
     * therefore redraw at once from the cache; a product with no quote yet yields null.
     */
    private Map<String, Quote> quoteMap = new HashMap<>();

    /**
     * Overwritten in onCreate by the "category_id" extra, which is null when that extra is absent.
     */
    private String currentCategroyId = "PMEC.GDAG";
    /**
     * Last quote applied for the displayed product; setConfirmEnable treats null as no quote and
     * disables confirm.
     */
    private Quote quote;

    /**
     * Starts on the market tab, so confirm and onSoftInputHide route to the market fragment until
     * the user picks the limit tab.
     */
    private int lastCheckedId = R.id.btn_marketposition;
    private ValueListPopupWindow popupWindow;
    private UserInfo userInfo;
    /**
     * Created while the activity is constructed on the main thread, so Runnables posted in
     * onQuoteChanged run there.
     */
    public Handler handler = new Handler();

    private OrderConfigBean config;
    private MarketPriceFragement mkFragement;
    private LPFragment lpFragement;
    /**
     * Set by the market-state callback. It stays false until the first callback, which keeps
     * confirm disabled.
     */
    private boolean isOpen;
    private AlertDialog confirmDialog;
    private MarketConfirmSubmit submitData;
    public static final String ISFIRSTLIMITORDERCLICK = "isFirstLimitOrderClick";
    private LimitOrderGuideDialog limitOrderGuideDialog;
    private CategoryWrapper[] categoryWrapperArr;
    /**
     * Category the fragments last received initData for. onQuoteChanged compares it with
     * currentCategroyId to re-initialise both fragments once after a product change.
     */
    private String currentCategoryIdFlag;
    private LimitPriceSubmit limitPriceBean;
    /**
     * While false, the next tab change leaves view_call_list visible instead of hiding it. Every
     * tab change resets it to true.
     */
    private boolean isFirstOpen = true;

    private boolean isCallList;
    public static final String NOTICEFOLLOW = "noticeFollow";
    private NoticeFollow noticeFollow;
    private OrderConfigBean.BodyEntity.OpenMarketEntity openMarket;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras decide the product, the direction, whether the call list applies and which notice
        // fills it.
        currentCategroyId = getIntent().getStringExtra("category_id");
        openType = getIntent().getIntExtra("open_type", 0);
        isCallList = getIntent().getBooleanExtra("isCallList", false);
        noticeFollow = getIntent().getParcelableExtra(NOTICEFOLLOW);
        currentCategoryIdFlag = currentCategroyId;

        // Any value other than 0 or 1 aborts creation, because the title, colours and order
        // direction are defined only for these two.
        if (openType != 0 && openType != 1) {
            throw new RuntimeException("Invalid open type, openType == 0 || openType == 1");
        }

        categoryWrapperArr = new CategoryWrapper[TradeService.getSupportCategoryIds().length];
        setContentView(R.layout.activity_buy);

        // Must follow setContentView so the bound views exist; view_call_list is used right below.
        ButterKnife.bind(this);
        if (noticeFollow != null) {
            view_call_list.setData(noticeFollow);
        }
        initView();
        // Subscribes to every supported product, not just the displayed one; this is what fills
        // quoteMap for later product switches.
        QuoteService.getInstance().registerOnQuoteChangedListener(TradeService.getSupportCategoryIds(), this);

        loadData();
        TradeService.getInstance().register(this, new TradeService.OnGetMarketStateListener() {
            @Override
            public void onGetMarketState(boolean isOpen) {
                BuyActivity.this.isOpen = isOpen;
                setConfirmEnable();
            }
        });

        // The scroll listener is installed only if ISFIRSTLIMITORDERCLICK had no cached value when
        // the activity was created.
        String isFirstLimitOrderClick = ACache.get(this).getAsString(ISFIRSTLIMITORDERCLICK);
        if (TextUtils.isEmpty(isFirstLimitOrderClick)) {
            scroll_view_content.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    // The bottom is reached when the scroll offset plus the visible height covers
                    // the content height. Example: content 1800, visible 1200 and scrollY 600
                    // gives 1800 <= 1800, so the profit/loss part of the guide is shown.
                    if (fl_content.getMeasuredHeight() <= (scroll_view_content.getScrollY() + scroll_view_content.getHeight())) {
                        if (limitOrderGuideDialog != null) {
                            limitOrderGuideDialog.setProfitLossShow(true);
                            String isFirstLimitOrderClick = ACache.get(BuyActivity.this).getAsString(ISFIRSTLIMITORDERCLICK);
                            String isFirstScrollToBottom = ACache.get(BuyActivity.this).getAsString("isFirstScrollToBottom");
                            // At the bottom the guide reappears at most once: only after the
                            // limit-order flag has been cached and while the scroll flag is still
                            // empty, after which the scroll flag is recorded.
                            if (!TextUtils.isEmpty(isFirstLimitOrderClick) && TextUtils.isEmpty(isFirstScrollToBottom)) {
                                limitOrderGuideDialog.show();
                                ACache.get(BuyActivity.this).put("isFirstScrollToBottom", "true");
                            }
                        }
                    } else {
                        if (limitOrderGuideDialog != null)
                            limitOrderGuideDialog.setProfitLossShow(false);
                    }


                }
            });
        }
    }

    /**
     * Both requests go out at once and complete independently; showProgress hides the content and
     * error views until they finish.
     */
    private void loadData() {
        showProgress();
        YGFacade.getInstance().request(this, TradeCmd.ACCOUNTINFO, null, userResponsehandler);
        YGFacade.getInstance().request(this, TradeCmd.ORDERALLCONFIG, null, configResponseHandler);
    }

    /**
     * Called by either handler on a transport failure or a non-zero code, while the other request
     * may still be pending.
     */
    private void requestFailure() {
        hideProgress();
        errorView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
    }

    /**
     * A non-zero code counts as failure, and the server's message is shown in the error view.
     */
    private YGResponseHandler userResponsehandler = new YGResponseHandler<UserInfo>() {
        @Override
        public void onFailure(TradeCmd cmd, Throwable error) {
            requestFailure();
        }

        @Override
        public void onSuccess(TradeCmd cmd, int code, String message, UserInfo body) {
            if (code == 0) {
                userInfo = body;
                onGetUserInfoOrConfigInfo();
            } else {
                requestFailure();
                ((ErrorView) errorView).setText(message);
            }
        }
    };

    /**
     * Mirrors the user handler: a successful body is stored in config, and the shared completion
     * check runs next.
     */
    private YGResponseHandler<OrderConfigBean> configResponseHandler = new YGResponseHandler<OrderConfigBean>() {
        @Override
        public void onFailure(TradeCmd command, Throwable throwable) {
            requestFailure();
        }

        @Override
        public void onSuccess(TradeCmd command, int code, String msg, OrderConfigBean result) {
            if (code == 0) {
                config = result;
                onGetUserInfoOrConfigInfo();
            } else {
                requestFailure();
                ((ErrorView) errorView).setText(msg);
            }
        }
    };

    /**
     * Both handlers call this, and it does nothing until both userInfo and config are set, so the
     * second reply to arrive triggers setup. Fragments are created only once; a later retry just
     * hides the progress and error views.
     */
    private void onGetUserInfoOrConfigInfo() {
        if (userInfo != null && config != null) {
            hideProgress();
            errorView.setVisibility(View.GONE);
            if (lpFragement == null || mkFragement == null) {
                initFragement();
                // User type 3 sees the market-order guide the first time only, as recorded under
                // the "isFirstMarketOrder" cache key.
                if (LoginUser.get().getUserType() == 3) {
                    MarketOrderGuideDialog marketOrderGuideDialog = new MarketOrderGuideDialog(this);
                    String isFirstTrade = ACache.get(BuyActivity.this).getAsString("isFirstMarketOrder");
                    if (TextUtils.isEmpty(isFirstTrade)) {
                        marketOrderGuideDialog.show();
                        ACache.get(BuyActivity.this).put("isFirstMarketOrder", "true");
                    }
                }
            }
        }
    }

    /**
     * A new guide dialog is made on every tab change, so the scroll listener from onCreate always
     * works with the latest one. It is shown only for the limit tab, and only while
     * ISFIRSTLIMITORDERCLICK is not cached.
     */
    private void showOrderGuide(int id) {
        limitOrderGuideDialog = new LimitOrderGuideDialog(this);
        if (id == R.id.btn_priceposition) {
            String isFirstLimitOrderClick = ACache.get(this).getAsString(ISFIRSTLIMITORDERCLICK);
            if (TextUtils.isEmpty(isFirstLimitOrderClick)) {
                limitOrderGuideDialog.show();
            }
        }
    }

    /**
     * Retry shows the loading view and repeats both requests.
     */
    @OnClick(R.id.view_error)
    public void viewError(View view) {
        errorView.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        loadData();
    }

    /**
     * Each fragment gets its own bundle holding the current product, user info, config, direction
     * and prices.
     */
    private void initFragement() {
        if (isCallList) {
            view_call_list.setVisibility(View.VISIBLE);
        }
        mkFragement = new MarketPriceFragement();
        mkFragement.setArguments(getBundle());
        lpFragement = new LPFragment();
        lpFragement.setArguments(getBundle());
        // Fragments restored after recreation are replaced.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        removeRestored(ft, "market");
        removeRestored(ft, "limit");
        // The limit fragment is added hidden so the market form shows first, matching
        // lastCheckedId. commitAllowingStateLoss lets the commit go through even when this network
        // callback runs after state has been saved.
        ft.add(R.id.fl_content, mkFragement, "market").add(R.id.fl_content, lpFragement, "limit").hide(lpFragement).show(mkFragement).commitAllowingStateLoss();
        // "限价" marks a limit-order notice. Clearing isFirstOpen keeps the programmatic switch to
        // the limit tab below from hiding the call list.
        if (noticeFollow != null && TextUtils.equals("限价",noticeFollow.getMarketOrLimit())) {
            isFirstOpen = false;
        }
        sg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Re-selecting the current tab does nothing. Otherwise the chosen fragment is
                // re-initialised with the current product and prices before it is shown.
                if (lastCheckedId != checkedId) {
                    if (isFirstOpen) {
                        view_call_list.setVisibility(View.GONE);
                    }
                    isFirstOpen = true;
                    if (checkedId == R.id.btn_marketposition) {
                        mkFragement.initData(currentCategroyId, getCurrentAskPrice(), getCurrentBidPrice());
                        getSupportFragmentManager().beginTransaction().hide(lpFragement).show(mkFragement).commit();
                    } else if (checkedId == R.id.btn_priceposition) {
                        lpFragement.initData(currentCategroyId, getCurrentAskPrice(), getCurrentBidPrice());
                        getSupportFragmentManager().beginTransaction().hide(mkFragement).show(lpFragement).commit();
                    }
                    lastCheckedId = checkedId;
                    if (LoginUser.get().getUserType() == 3) {
                        showOrderGuide(checkedId);
                    }
                }
            }
        });
        if (noticeFollow != null && TextUtils.equals("限价",noticeFollow.getMarketOrLimit())){
            // check fires the listener above, which initialises and shows the limit fragment and
            // updates lastCheckedId.
            sg.check(R.id.btn_priceposition);
        }
    }

    /**
     * Each call builds a fresh BuyModuleBean snapshot. Prices are 0 while no quote is cached for
     * the current product.
     */
    private Bundle getBundle() {
        Bundle bundle = null;
        if (bundle == null) {
            bundle = new Bundle();
        }
        BuyModuleBean buyModuleBean = new BuyModuleBean();
        buyModuleBean.productType = currentCategroyId;
        buyModuleBean.userInfo = userInfo;
        buyModuleBean.config = config;
        buyModuleBean.openType = openType;
        buyModuleBean.askPrice = getCurrentAskPrice();
        buyModuleBean.bidPrice = getCurrentBidPrice();
        buyModuleBean.isCallList = isCallList;
        buyModuleBean.noticeFollow = noticeFollow;
        bundle.putParcelable("buy", buyModuleBean);
        return bundle;
    }

    @OnClick(R.id.btn_cancel)
    public void cancel(View view) {
        finish();
    }

    @OnClick(R.id.btn_confirm)
    public void confirm() {
        // Reads the form of the selected tab's fragment. An order below the configured minimum
        // weight gets only the toast "建仓重量过少".
        if (lastCheckedId == R.id.btn_marketposition) {
            if (mkFragement != null) {
                submitData = mkFragement.getData();
            }
            if (submitData.minTotalWeight > submitData.weight) {
                showShortToast("建仓重量过少");
            } else {
                // Market orders are confirmed in MarketBuyDialog. Limit orders use DialogUtils'
                // dialog, whose clicks arrive at dialogClick.
                dialog = new MarketBuyDialog(this, submitData, openType, currentCategroyId);
                dialog.show();
            }
        } else {
            if (lpFragement != null) {
                limitPriceBean = lpFragement.getData();
            }
            if (limitPriceBean.minTotalWeight > limitPriceBean.resultWeight) {
                showShortToast("建仓重量过少");
            } else {
                confirmDialog = DialogUtils.showLimitDialog(BuyActivity.this, dialogClick, limitPriceBean, openType, currentCategroyId);
            }
        }
    }

    private View.OnClickListener dialogClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only dialog_confirm submits, choosing the market or limit order by lastCheckedId; a
            // click on any other button just closes the dialog.
            if (R.id.dialog_confirm == v.getId()) {
                confirmDialog.dismiss();
                if (lastCheckedId == R.id.btn_marketposition) {
                    submitMarketBuyOrder(submitData);
                } else {
                    submitLimitBuyOrder(limitPriceBean);
                }

            }
            confirmDialog.dismiss();
        }

    };

    @OnClick(R.id.ll_price)
    public void selectProduct() {
        // The arrow points up while the list is open and turns back down when the list is
        // dismissed.
        iv_select_product_marker.setImageResource(R.drawable.uptype);
        // The popup is created on the first tap and reused afterwards.
        if (popupWindow == null) {
            popupWindow = new ValueListPopupWindow(this, TradeUtil.getSupportProductNames(), currentCategroyId);
            popupWindow.setOnValueChangedListener(new ValueListPopupWindow.OnValueChangedListener() {
                @Override
                public void onValueChanged(ValueListPopupWindow popupWindow, String categoryId, String value) {
                    tv_product_name.setText(value);
                    popupWindow.dismiss();
                    // Picking the same product only closes the list. Otherwise the cached quote is
                    // replayed through onQuoteChanged: the prices refresh, and because
                    // currentCategoryIdFlag no longer matches, both fragments are re-initialised.
                    // With no cached quote, dashes are shown and the fragments wait for the next
                    // quote.
                    if (!TextUtils.equals(currentCategroyId, categoryId)) {
                        //当前品种发生改变，隐藏买卖盘
                        view_call_list.setVisibility(View.GONE);
                        //通过改变Quote通知fragement刷新数据
                        currentCategroyId = categoryId;
                        onQuoteChanged(currentCategroyId, quoteMap.get(currentCategroyId));
                    }
                }
            });
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    iv_select_product_marker.setImageResource(R.drawable.downtype);
                }
            });
        }
        popupWindow.showAsDropDown(ll_price);
    }

    private void initView() {
        tv_product_name.setText(TradeUtil.getProductNameByCategoryId(currentCategroyId));
        getTitleView().hideBottomLine().setTitleColor(getResources().getColor(R.color.white))
                .setLeftDrawable(R.drawable.close);
        // Direction sets the title and confirm colours: 0 red, 1 green.
        if (openType == 0) {
            getTitleView().setTitle("做多").setBackgroundColor(getResources().getColor(R.color.title_red));
            btn_confirm.setBackgroundResource(R.drawable.rect_red_selector);
        } else if (openType == 1) {
            getTitleView().setTitle("做空").setBackgroundColor(getResources().getColor(R.color.title_green));
            btn_confirm.setBackgroundResource(R.drawable.btn_green_selector);
        }
    }

    /**
     * Confirm stays disabled until the reply arrives. dir is 1 at the ask price for a long and 2
     * at the bid price for a short; qty is always 1, and the weight and point difference come from
     * the market form.
     */
    public void submitMarketBuyOrder(MarketConfirmSubmit submitData) {
        btn_confirm.setEnabled(false);
        showLoadingDialog();
        showShortToast("提交市价建仓中,请稍候");
        JSONObject params = new JSONObject();
        try {

            params.put("ID", getcurrentCategoryIdId());
            if (openType == 0) {
                params.put("dir", 1);
                params.put("price", getCurrentAskPrice());
            } else if (openType == 1) {
                params.put("dir", 2);
                params.put("price", getCurrentBidPrice());
            }
            params.put("qty", 1);
            params.put("weight", submitData.weight);
            params.put("pt", submitData.pointCha);
            params.put("yg_trade_key", "market");
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // On success HoldPositionActivity opens and this screen closes. In every other case
        // setConfirmEnable re-evaluates the button instead of simply enabling it.
        YGFacade.getInstance().request(this, TradeCmd.OPENMARKETORDER, params, new YGResponseHandler<String>() {
            @Override
            public void onFailure(TradeCmd command, Throwable throwable) {
                hideLoadingDialog();
                showLongToast(throwable.getMessage());
                setConfirmEnable();
            }

            @Override
            public void onSuccess(TradeCmd command, int code, String msg, String result) {
                if (code == 0) {
                    showLongToast("建仓成功");
                    startActivity(HoldPositionActivity.class);
                    hideLoadingDialog();
                    setConfirmEnable();
                    finish();
                } else {
                    showLongToast(msg);
                    hideLoadingDialog();
                    setConfirmEnable();
                }
            }
        });
    }

    // Maps the current product to the instrument ID expected by the trade service
    private String getcurrentCategoryIdId() {

        // Example: "PMEC.GDAG" gives "100000000" and "PMEC.GDPD" gives "100000002"; any other
        // value, including null, gives "100000001".
        return TextUtils.equals(currentCategroyId, "PMEC.GDAG") ? "100000000" : (TextUtils.equals(currentCategroyId, "PMEC.GDPD") ? "100000002" : "100000001");
    }

    /**
     * A limit order sends EType 1 and the same dir rule as the market order, but carries the
     * user's limit, take-profit and stop-loss prices instead of the quote.
     */
    public void submitLimitBuyOrder(LimitPriceSubmit limitPriceBean) {

        showLoadingDialog();
        btn_confirm.setEnabled(false);
        showShortToast("提交限价建仓中,请稍候");

        JSONObject params = new JSONObject();
        try {
            params.put("ID", getcurrentCategoryIdId());
            params.put("EType", 1);
            if (openType == 0) {
                params.put("dir", 1);
            } else if (openType == 1) {
                params.put("dir", 2);
            }
            params.put("qty", 1);
            params.put("price", limitPriceBean.limitPrice);
            params.put("TPPrice", limitPriceBean.stopWinPrice);
            params.put("SLPrice", limitPriceBean.stopLossPrice);
            params.put("weight", limitPriceBean.weight);
            params.put("yg_trade_key", "limit");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Unlike the market path, a failure re-enables confirm directly, and a success opens the
        // holdings screen with open_type 1.
        YGFacade.getInstance().request(this, TradeCmd.OPENLIMITORDER, params, new YGResponseHandler<JSONObject>() {

            @Override
            public void onFailure(TradeCmd command, Throwable throwable) {
                hideLoadingDialog();
                showLongToast(throwable.getMessage());
                btn_confirm.setEnabled(true);
            }

            @Override
            public void onSuccess(TradeCmd command, int code, String msg, JSONObject result) {
                hideLoadingDialog();
                if (code == 0) {
                    showLongToast("限价建仓成功");
                    Intent intent = new Intent(BuyActivity.this, HoldPositionActivity.class);
                    intent.putExtra("open_type", 1);
                    startActivity(intent);
                    finish();
                } else {
                    showLongToast(msg);
                    btn_confirm.setEnabled(true);
                }
            }
        });
    }

    /**
     * When the soft keyboard closes, the values typed into the visible fragment are applied.
     */
    @Override
    public void onSoftInputHide() {
        if (lastCheckedId == R.id.btn_marketposition) {
            if (mkFragement != null) {
                mkFragement.changePoint();
                mkFragement.changeWeight();
            }
        } else if (lastCheckedId == R.id.btn_priceposition) {
            if (lpFragement != null) {
                lpFragement.changViewData();
            }
        }
    }

    @Override
    public void showProgress() {
        // Content and error views are also hidden, so only the progress indicator is visible.
        super.showProgress();
        contentView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    /**
     * Every quote is cached first; only the displayed product goes on to the UI update.
     */
    @Override
    public void onQuoteChanged(String categoryId, final Quote quote) {
        //保存最新的行情
        quoteMap.put(categoryId, quote);
        //只处理当前展示的品种的
        if (!TextUtils.equals(currentCategroyId, categoryId)) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                BuyActivity.this.quote = quote;
                // A null quote shows dashes. setConfirmEnable then sees quote as null and disables
                // confirm.
                if (quote == null) {
                    tv_buy_price.setText("——");
                    tv_sell_price.setText("——");
                    if (btn_confirm.isEnabled()) {
                        setConfirmEnable();
                    }
                } else {
                    tv_buy_price.setText(FormatUtil.formatPrice(quote.buy, currentCategroyId, RoundingMode.CEILING));
                    tv_sell_price.setText(FormatUtil.formatPrice(quote.sell, currentCategroyId, RoundingMode.CEILING));
                    // Re-evaluated only while disabled; once enabled, the button is not rechecked
                    // on later quotes.
                    if (!btn_confirm.isEnabled()) {
                        setConfirmEnable();
                    }
                    // Keeps the prices in an already created market dialog current.
                    if (dialog != null) {
                        dialog.setDialog(getCurrentAskPrice(), getCurrentBidPrice());
                    }
                    if (!TextUtils.equals(currentCategoryIdFlag, currentCategroyId)) {
                        mkFragement.initData(currentCategroyId, getCurrentAskPrice(), getCurrentBidPrice());
                        lpFragement.initData(currentCategroyId, getCurrentAskPrice(), getCurrentBidPrice());
                        currentCategoryIdFlag = currentCategroyId;
                    }
                    if (mkFragement != null) {
                        // Long positions are sized from the ask price and short positions from the
                        // bid price.
                        if (openType == 0) {
                            mkFragement.setPrepareMoneyAndResultWeight(getCurrentAskPrice(), userInfo, config);
                        } else if (openType == 1) {
                            mkFragement.setPrepareMoneyAndResultWeight(getCurrentBidPrice(), userInfo, config);
                        }
                    }
                    if (lpFragement != null) {
                        lpFragement.initLimitPricePosition(getCurrentAskPrice(), getCurrentBidPrice());
                    }

                    // For a "市价" notice, the visible call list is refreshed with the current ask.
                    if (isCallList && view_call_list != null && view_call_list.isShown() && TextUtils.equals("市价", noticeFollow.getMarketOrLimit())) {
                        view_call_list.setNOticeMarketMessage(getCurrentAskPrice());
                    }

                }

            }
        });
    }

    /**
     * Bid reads quote.sell and ask reads quote.buy, each returning 0 when the current product has
     * no cached quote.
     */
    public double getCurrentBidPrice() {
        Quote quote = quoteMap.get(currentCategroyId);
        return quote != null ? quote.sell : 0;
    }

    public double getCurrentAskPrice() {
        Quote quote = quoteMap.get(currentCategroyId);
        return quote != null ? quote.buy : 0;
    }

    /**
     * Confirmation needs an open market and a quote; then the button is enabled only when both
     * fragments report a positive exchange value, otherwise its state is left unchanged.
     */
    public void setConfirmEnable() {
        // Called from the market-state callback, quote updates and the end of market orders.
        if (!isOpen || quote == null) {
            btn_confirm.setEnabled(false);
            return;
        }
        if (mkFragement != null && lpFragement != null && mkFragement.getExChange() > 0 && lpFragement.getExChange() > 0) {
            btn_confirm.setEnabled(true);
        }

    }

    public ScrollView getScrollView() {
        return scroll_view_content;
    }

    public LimitCallListView getCallListView() {
        return view_call_list;
    }

    /**
     * Shows the no-permission notice in place of the order tabs and form, or the form again.
     */
    public void setPowerView(boolean isShow) {
        // The no-permission layout is looked up by ID on every call rather than bound.
        findViewById(R.id.include_forbid).setVisibility(isShow ? View.VISIBLE : View.GONE);
        sg.setVisibility(isShow ? View.GONE : View.VISIBLE);
        fl_content.setVisibility(isShow ? View.GONE : View.VISIBLE);
    }
}
