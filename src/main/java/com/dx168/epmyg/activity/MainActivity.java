/*
 * Runs the main trading screen, made of a top bar, a tab bar of tradeable categories plus a final
 * list tab, one chart fragment per tradeable category, an expandable trade-plan panel, a
 * live-video layer and a side drawer. onCreate binds views, calls init to build the drawer
 * fragment and charts and to subscribe to quote and order feeds, and then adds helpers and
 * listeners that depend on what init created. Quote callbacks update the price text and feed the
 * chart of the matching category. Order and position responses draw price lines on every chart.
 * Tab changes, the panel's toggle, video state and touch flings all redraw the layout through
 * shared visibility state, keyed mainly on curIndex and on the video view's tag. onResume
 * refreshes login style, unread counts and the HTTP-backed panel data, several of which retry
 * themselves through mHandler.
 */
package com.dx168.epmyg.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nortevio.chart.ChartFragment;
import com.nortevio.chart.model.KlineInfo;
import com.nortevio.chart.model.LineType;
import com.nortevio.chart.model.PriceLine;
import com.nortevio.chart.model.QuoteData;
import com.nortevio.chart.model.TradePlan;
import com.nortevio.quotation.Category;
import com.nortevio.quotation.Quote;
import com.dx168.epmyg.R;
import com.dx168.epmyg.YGApp;
import com.dx168.epmyg.adapter.ProductMoreAdapter;
import com.dx168.epmyg.basic.BaseActivity;
import com.dx168.epmyg.basic.DataManager;
import com.dx168.epmyg.basic.LoginUser;
import com.dx168.epmyg.basic.YGEvent;
import com.dx168.epmyg.bean.BodyListBean;
import com.dx168.epmyg.bean.HoldPositionBean;
import com.dx168.epmyg.bean.KillOrderBean;
import com.dx168.epmyg.bean.NoticeClosePosition;
import com.dx168.epmyg.bean.NoticeFollow;
import com.dx168.epmyg.bean.NoticeLimitRevoke;
import com.dx168.epmyg.fragment.LeftMenuFragment;
import com.dx168.epmyg.helper.AdvertHelper;
import com.dx168.epmyg.helper.BannerHelper;
import com.dx168.epmyg.helper.VideoHelper;
import com.dx168.epmyg.helper.WPBHelper;
import com.dx168.epmyg.rpc.http.AcsHttpCallback;
import com.dx168.epmyg.rpc.http.YGHttpCallback;
import com.dx168.epmyg.service.ChatService;
import com.dx168.epmyg.service.LiveService;
import com.dx168.epmyg.service.LotteryService;
import com.dx168.epmyg.service.QuoteService;
import com.dx168.epmyg.service.TradeService;
import com.dx168.epmyg.service.WPBService;
import com.dx168.epmyg.utils.Env;
import com.dx168.epmyg.utils.FormatUtil;
import com.dx168.epmyg.utils.NoticeManger;
import com.dx168.epmyg.utils.StateManager;
import com.dx168.epmyg.utils.TradeUtil;
import com.dx168.epmyg.utils.Util;
import com.dx168.epmyg.utils.YGStateManager;
import com.dx168.epmyg.utils.YGUtil;
import com.dx168.epmyg.view.DiscussView;
import com.dx168.epmyg.view.KlineInfoView;
import com.dx168.epmyg.view.MainExpandableView;
import com.dx168.epmyg.view.MainTopBarView;
import com.dx168.epmyg.view.PreviewView;
import com.dx168.epmyg.view.TabGroupView;
import com.dx168.epmyg.view.TradeQuotationView;
import com.dx168.epmyg.view.dialog.TradeGuideDialog;
import com.dx168.epmyg.view.dialog.VisitorGuideDialog;
import com.dx168.framework.utils.ACache;
import com.dx168.framework.utils.EventEmitter;
import com.dx168.framework.utils.Logger;
import com.dx168.live2.DXVideoView;
import com.dx168.quote.api.CategoryWrapper;
import com.dx168.quote.api.OnCategoryChangedListener;
import com.dx168.quote.api.OnMultipleCategoryChangedListener;
import com.dx168.quote.api.OnQuoteChangedListener;
import com.dx168.ygsocket.TradeCmd;
import com.dx168.ygsocket.YGFacade;
import com.dx168.ygsocket.YGResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zhy.http.okhttp.OkHttpUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Headers;

import org.joda.time.DateTime;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements OnMultipleCategoryChangedListener, OnCategoryChangedListener, EventEmitter.OnEventListener, OnQuoteChangedListener {
    /**
     * Window in milliseconds for the second back press: a press within this time of the first
     * exits the app.
     */
    private static final int TIME_GAP = 2000;

    @Bind(R.id.rl_main)
    View rl_main;

    @Bind(R.id.top_bar)
    MainTopBarView top_bar;

    @Bind(R.id.fl_mq_container)
    View fl_mq_container;

    @Bind(R.id.quotation_view)
    TradeQuotationView quotation_view;

    @Bind(R.id.rl_lv_container)
    View rl_lv_container;

    @Bind(R.id.lv)
    ListView lv;

    @Bind(R.id.category_pb)
    ProgressBar category_pb;

    @Bind(R.id.tabbar_view)
    TabGroupView tabbar_view;

    @Bind(R.id.dl)
    DrawerLayout dl;

    @Bind(R.id.v_main_expandable)
    MainExpandableView v_main_expandable;

    @Bind(R.id.fl_slide_menu)
    View fl_slide_menu;

    @Bind(R.id.rl_video_container)
    View rl_video_container;

    @Bind(R.id.video_view)
    DXVideoView video_view;
    @Bind(R.id.tv_quote_name)
    TextView tv_quote_name;
    @Bind(R.id.tv_quote_price)
    TextView tv_quote_price;
    @Bind(R.id.tv_discuss_count)
    TextView tv_discuss_count;
    @Bind(R.id.not_trade_day)
    View not_trade_day;
    @Bind(R.id.v_kline_info)
    KlineInfoView v_kline_info;
    @Bind(R.id.preview_view)
    PreviewView preview_view;
    @Bind(R.id.gobacklist_view)
    ImageView gobacklist_view;
    @Bind(R.id.discuss_view)
    DiscussView discuss_view;

    /**
     * Each chart fragment is added under this prefix plus its array index.
     */
    private static String CHART_FRAGMENT_TAG = "CHART_FRAGMENT_TAG";

    // K线图相关变量
    private ChartFragment[] chartFragmentArr = new ChartFragment[3];
    /**
     * Created in init. AdvertHelper and VideoHelper receive it in onCreate, so init has to run
     * before they are built.
     */
    private LeftMenuFragment leftMenuFragment;
    private ProductMoreAdapter adapter;
    private AdvertHelper advertHelper;

    /**
     * The one wrapper whose quote listener is registered on this activity, so that only the shown
     * category's quotes reach onQuoteChanged.
     */
    private CategoryWrapper categoryWrapper;
    /**
     * Parallel to TradeService.getSupportCategoryIds(): slot i is filled by onCategoryChanged when
     * the wrapper whose id is at position i arrives. It stays null until then.
     */
    private CategoryWrapper[] categoryWrapperArr;
    private String videoPath;

    /**
     * Checked tab. Indexes below TradeUtil.getSupportCategorySize() are tradeable categories. An
     * index equal to that size is the list tab showing the other categories.
     */
    private int curIndex;

    /**
     * Zero means no first press is pending.
     */
    private long lastBackEventTime;

    /**
     * Zero means no fling is being tracked. It is set on ACTION_DOWN and reset once a fling fires
     * or the finger lifts.
     */
    private long downMillis;
    private float downX, downY;
    /**
     * Written by positionResponseHandler and read by the assets listener, so the popup shows
     * whether any position was held in the last response.
     */
    private boolean hasHoldPositionInfo;
    /**
     * Per-chart count of forced switches to the average line type. A chart is switched only while
     * its count is zero, so each chart gets the switch once.
     */
    private int[] onChangeLineTypeCountArr = new int[3];

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ChatService.getInstance().init(this);
        LiveService.getDefault().init(this);
        LotteryService.getDefault().init(this);
        // Allocated before init because init reads its slots when building the charts, and the
        // category listeners registered there write into it.
        categoryWrapperArr = new CategoryWrapper[TradeService.getSupportCategoryIds().length];
        // Binding must come before init, which uses lv, tabbar_view and the other bound views.
        ButterKnife.bind(this);
        init();

        //头部信息
        addControllerHelper(new BannerHelper(top_bar));
        // leftMenuFragment exists only after init, so these helpers are created in this order.
        advertHelper = new AdvertHelper(leftMenuFragment);
        addControllerHelper(advertHelper);
        addControllerHelper(new WPBHelper());
        //视频直播
        addControllerHelper(new VideoHelper(top_bar, tv_discuss_count, preview_view, leftMenuFragment, gobacklist_view, discuss_view));
        //展示弹框
        showGuideDialog();

        // Any user type other than 3 gets the unlogged style. Type 3 picks the trade style when
        // LoginUser reports a login, else the DX style. onUserStatusChanged later applies its own
        // rule to the same style.
        if (LoginUser.get().getUserType() != 3) {
            top_bar.setStyle(MainTopBarView.Style.UNLOGIN);
        } else if (LoginUser.isLogin()) {
            top_bar.setStyle(MainTopBarView.Style.TRADE_LOGIN);
        } else {
            top_bar.setStyle(MainTopBarView.Style.DX_LOGIN);
        }

        // These keys are handled in onEvent. NOTICE is registered separately each time the window
        // gains focus.
        EventEmitter.getDefault().register(this, YGEvent.LOGIN, this);
        EventEmitter.getDefault().register(this, YGEvent.LOGOUT, this);
        EventEmitter.getDefault().register(this, YGEvent.TRADE_LOGIN, this);
        EventEmitter.getDefault().register(this, YGEvent.TRADE_LOGOUT, this);
        EventEmitter.getDefault().register(this, YGEvent.START_VIDEO, this);

        //交易资金相关
        TradeService.getInstance().register(this, new TradeService.OnGetAssetsListener() {
            @Override public void onGetAmount(boolean process, BigDecimal balance, BigDecimal frozenAmount, BigDecimal performanceAmount) {
                top_bar.getAssetsPopupWindow().setFrozenAmount(frozenAmount);
                top_bar.getAssetsPopupWindow().setPerformanceAmount(performanceAmount);
            }

            // Each profit update refreshes the bar's balance and profit and every figure in the
            // assets popup. The risk rate combines the total balance with the service's current
            // performance amount.
            @Override public void onGetProfit(boolean process, BigDecimal totalProfit, BigDecimal totalBalance, BigDecimal reserveAmount) {
                top_bar.setBalance(totalBalance);
                top_bar.setProfit(totalProfit);

                top_bar.getAssetsPopupWindow().setHoldPositionInfo(hasHoldPositionInfo);
                top_bar.getAssetsPopupWindow().setTotalProfit(totalProfit);
                top_bar.getAssetsPopupWindow().setReserveAmount(reserveAmount);
                top_bar.getAssetsPopupWindow().setTotalBalance(totalBalance);
                top_bar.getAssetsPopupWindow().setRiskRate(totalBalance, TradeService.getInstance().getPerformanceAmount());
            }
        });

        // Only logs the market state. The listener registered further down uses the same callback
        // to show or hide not_trade_day.
        TradeService.getInstance().register(this, new TradeService.OnGetMarketStateListener() {
            @Override public void onGetMarketState(boolean isMarketOpen) {
                if (DataManager.getInstance().isTradeLogin()) {
                    Logger.d(TAG, "交易账号已登录：" + isMarketOpen);
                } else {
                    Logger.d(TAG, "交易账号未登录");
                }
            }
        });

        // Opening or closing the panel reloads trade plans and reruns layout, which swaps the top
        // bar, tabs and video for the chart or list.
        v_main_expandable.setOnToggledListener(new MainExpandableView.OnToggledListener() {
            @Override public void onToggled(boolean isOpened) {
                requestTradePlan();
                layout();
            }
        });

        // The video view closing itself restores the normal screen the same way the app's own hide
        // does.
        video_view.setOnDismissListener(new DXVideoView.OnDismissListener() {
            @Override public void onDismiss(DXVideoView dxVideoView) {
                hideVideoLayer();
            }
        });

        top_bar.registerOnActionListener(new MainTopBarView.OnActionListener() {
            @Override public void onEvent(MainTopBarView topBar, View v, int action) {
                // Top bar action codes handled here: 2 starts trade login and refreshes the bar
                // style once it succeeds, 0 opens the drawer, 3 plays live video, and 4 clears the
                // note badge and opens the notes screen. Other codes are ignored.
                if (action == 2) {

                    TradeService.getInstance().login(MainActivity.this.getContext(), new TradeService.OnTradeLoginListener() {
                        @Override public void onTradeLogin() {
                            onUserStatusChanged();
                        }
                    });
                } else if (action == 0) {
                    dl.openDrawer(fl_slide_menu);
                } else if (action == 3) {
                    // A path stored through setVideoPath is played in place. Without one, the live
                    // screen is opened instead.
                    if (!TextUtils.isEmpty(videoPath)) {
                        startVideo(videoPath);
                    } else {
                        startActivity(LiveActivity.class);
                    }
                } else if (action == 4) {
                    top_bar.hideNoteItem();
                    startActivity(ImportantNoteActivity.class);
                }
            }
        });

        TradeService.getInstance().register(this, new TradeService.OnGetMarketStateListener() {
            @Override public void onGetMarketState(boolean isMarketOpen) {
                if (DataManager.getInstance().isTradeLogin()) {
                    Logger.d(TAG, "交易账号已登录：" + isMarketOpen);
                    // The closed-market notice is only changed while trade-logged in. A logout
                    // hides it in onEvent.
                    not_trade_day.setVisibility(isMarketOpen ? View.GONE : View.VISIBLE);
                } else {
                    Logger.d(TAG, "交易账号未登录");
                }
            }
        });

        StateManager.getInstance().addStateChangeListener(this, new StateManager.StateChangeListener() {
            @Override public void onStateChanged(StateManager manager, int oldFlags, int newFlags) {

                // User types 0 and 1 always see the coupon, whatever the state flags hold.
                if (LoginUser.get().getUserType() == 0 || LoginUser.get().getUserType() == 1) {
                    leftMenuFragment.showCoupon();
                } else {
                    // coupon is shown only when flag 0x100 is set and flag 0x800 is not
                    if ((StateManager.getInstance().getFlags() & StateManager.FLAG_WPB_REGISTERED) == 0 &&
                            (StateManager.getInstance().getFlags() & StateManager.FLAG_WPB_SOCKET_CONNECTED) != 0) {
                        leftMenuFragment.showCoupon();
                    } else {
                        leftMenuFragment.hideCoupon();
                    }
                }
            }
        });
    }

    /**
     * Opens the live screen regardless of the clicked view.
     */
    @OnClick({R.id.btn_discuss}) public void btn_discuss(View v) {
        startActivity(LiveActivity.class);
    }

    //买入看涨
    @OnClick({R.id.btn_buy_long}) public void buyLong(View view) {
        Intent intent = new Intent(this, BuyActivity.class);
        intent.putExtra("open_type", 0);
        // On a tab that can't trade, such as the list tab, the order screen opens for the first
        // supported category instead.
        if (TradeUtil.isSupportTradeIndex(curIndex)) {
            intent.putExtra("category_id", TradeUtil.getCategoryByIndex(curIndex));
        } else {
            intent.putExtra("category_id", TradeUtil.getCategoryByIndex(0));
        }
        startActivity(intent);
    }

    //买入看跌
    @OnClick({R.id.btn_buy_short}) public void buyShort(View view) {
        Intent intent = new Intent(this, BuyActivity.class);
        // Same as buyLong except for open_type 1.
        intent.putExtra("open_type", 1);
        if (TradeUtil.isSupportTradeIndex(curIndex)) {
            intent.putExtra("category_id", TradeUtil.getCategoryByIndex(curIndex));
        } else {
            intent.putExtra("category_id", TradeUtil.getCategoryByIndex(0));
        }
        startActivity(intent);
    }

    /**
     * Read when the top bar sends action 3.
     */
    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    //展示引导弹框
    private void showGuideDialog() {
        //首次启动app展示
        String isFirst = ACache.get(this).getAsString("isFirstStartApp");
        // An empty cache entry marks a first launch. The visitor guide is shown only once its
        // button image has loaded; if loading fails or is cancelled, no guide appears.
        if (TextUtils.isEmpty(isFirst)) {
            final VisitorGuideDialog visitorGuideDialog = new VisitorGuideDialog(this);
            ImageLoader.getInstance().displayImage(WPBService.getInstance().getButtonImage(), visitorGuideDialog.getImageButton(), new ImageLoadingListener() {
                @Override public void onLoadingStarted(String s, View view) {

                }

                @Override public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    final DialogInterface.OnDismissListener showGuide = new DialogInterface.OnDismissListener() {
                        @Override public void onDismiss(DialogInterface dialogInterface) {
                            // The activity may have lost its window by the time the advert closes
                            // or the delay ends. In that case the show call throws and the guide
                            // is skipped.
                            try {
                                visitorGuideDialog.show();
                            } catch (WindowManager.BadTokenException e) {
                                // ignore it
                            }
                        }
                    };
                    // With an advert dialog present, the guide waits for that dialog to be
                    // dismissed, so the two never overlap.
                    if (advertHelper.getDialog() != null) {
                        advertHelper.getDialog().setOnDismissListener(showGuide);
                    } else {
                        // With no advert dialog yet, the check is made once more after 2 s, so the
                        // advert gets a chance to appear first.
                        mHandler.postDelayed(new Runnable() {
                            @Override public void run() {
                                if (advertHelper.getDialog() != null) {
                                    advertHelper.getDialog().setOnDismissListener(showGuide);
                                } else {
                                    // No advert appeared in the wait, so the guide is shown
                                    // directly. The listener ignores its argument, so passing null
                                    // is fine.
                                    showGuide.onDismiss(null);
                                }
                            }
                        }, 2000L);
                    }
                }

                @Override public void onLoadingCancelled(String s, View view) {

                }
            });
        } else if (DataManager.getInstance().isTradeLogin() && LoginUser.get().getUserType() == 3) {
            // Outside first launch, a trade-logged-in user of type 3 gets the trade guide until
            // its cache entry is set.
            String isFirstTradeLogin = ACache.get(this).getAsString("isFirstTradeLogin");
            if (TextUtils.isEmpty(isFirstTradeLogin)) {
                new TradeGuideDialog(this).show();
            }
        }
    }

    private Runnable guideDialogRunnable = new Runnable() {
        @Override public void run() {
            showGuideDialog();
        }
    };

    /**
     * In the expanded state, the top bar, tabs and video are hidden, and either the category list
     * (list tab) or the chart with a simple quotation is shown. In the collapsed state, the full
     * quotation returns on trade tabs and the video layer is restored from the tag marker.
     */
    private void layout() {
        if (v_main_expandable.isOpened()) {
            top_bar.setVisibility(View.GONE);
            tabbar_view.setVisibility(View.GONE);
            rl_video_container.setVisibility(View.GONE);

            // The list tab has no quotation or chart, so only the list container is visible.
            if (curIndex == TradeUtil.getSupportCategorySize()) {
                quotation_view.setVisibility(View.GONE);
                rl_lv_container.setVisibility(View.VISIBLE);
                fl_mq_container.setVisibility(View.GONE);
            } else {
                quotation_view.enableSimpleMode(true);
                quotation_view.setVisibility(View.VISIBLE);
                rl_lv_container.setVisibility(View.GONE);
                fl_mq_container.setVisibility(View.VISIBLE);
            }
        } else {
            if (curIndex != TradeUtil.getSupportCategorySize()) {
                quotation_view.enableSimpleMode(false);
            }

            // showVideoLayer sets a tag object and hideVideoLayer clears it. The tag therefore
            // records whether video was showing before the panel opened.
            if (video_view.getTag() == null) {
                hideVideoLayer();
            } else {
                showVideoLayer();
            }
        }
    }

    /**
     * Moves the quote subscription from the previous wrapper to the new one. Only the shown
     * category then drives onQuoteChanged.
     */
    private void onCategoryWrapperChanged(int index, CategoryWrapper categoryWrapper) {
        quotation_view.setCategoryWrapper(categoryWrapper);

        // Unregistering before replacing the reference keeps an old category's quotes from
        // overwriting the new tab's price.
        if (this.categoryWrapper != null) {
            this.categoryWrapper.unregisterOnQuoteChangedListener(this);
        }

        this.categoryWrapper = categoryWrapper;

        if (this.categoryWrapper != null) {
            this.categoryWrapper.registerOnQuoteChangedListener(this);
        } else if (index != TradeUtil.getSupportCategorySize()) {
            tv_quote_price.setText("---");
            tv_quote_price.setTextColor(getResources().getColor(R.color.red));
        }

        // The list tab keeps its name text empty, as cleared by the tab listener.
        if (index != TradeUtil.getSupportCategorySize()) {
            tv_quote_name.setText(TradeUtil.getProductNameByIndex(index));
        }
    }

    /**
     * Quotes may arrive off the main thread. UI work is posted to mHandler, including the
     * "more"-tab clear below.
     */
    @Override public void onQuoteChanged(final String category, final Quote quote) {
        // Quotes that arrive while the list tab is shown only clear the name and price. Charts are
        // not updated.
        if (curIndex == TradeUtil.getSupportCategorySize()) {
            mHandler.post(new Runnable() {
                @Override public void run() {
                    tv_quote_name.setText("");
                    tv_quote_price.setText("");
                }
            });
            return;
        }

        mHandler.post(new Runnable() {
            @Override public void run() {
                // A null quote is shown as "---" in red.
                if (quote != null) {
                    DecimalFormat format = quote.getDecimalFormat();
                    double preClose = quote.preClose;

                    tv_quote_price.setText(format.format(quote.now));
                    // Colour follows the move against the previous close, and a zero price counts
                    // as no data. For example, preClose 3500 with now 3490 gives green, now 3510
                    // gives red, and now 0 or 3500 gives gray.
                    if (quote.now != 0 && quote.now < preClose) {
                        tv_quote_price.setTextColor(getResources().getColor(R.color.green));
                    } else if (quote.now != 0 && quote.now > preClose) {
                        tv_quote_price.setTextColor(getResources().getColor(R.color.red));
                    } else {
                        tv_quote_price.setTextColor(getResources().getColor(R.color.gray));
                    }

                    // The chart whose supported id equals the quote's category receives a bar
                    // built from the quote, stamped with the current time. Only the first match is
                    // used.
                    for (int i = 0; i < chartFragmentArr.length; i++) {
                        String categoryId = TradeUtil.getSupportCategoryIds()[i];
                        if (categoryId.equals(category)) {
                            QuoteData quoteData = new QuoteData();
                            quoteData.sid = category;
                            quoteData.tradeDate = DateTime.now();
                            quoteData.high = (float) quote.high;
                            quoteData.low = (float) quote.low;
                            quoteData.open = (float) quote.open;
                            quoteData.close = (float) quote.now;
                            chartFragmentArr[i].onNewQuotePrice(quoteData);
                            break;
                        }
                    }
                } else {
                    tv_quote_price.setText("---");
                    tv_quote_price.setTextColor(getResources().getColor(R.color.red));
                }
            }
        });
    }

    public void closeDrawer() {
        dl.closeDrawer(fl_slide_menu);
    }

    /**
     * Each time focus returns, the top notice is shown again and NOTICE events are subscribed.
     */
    @Override public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            EventEmitter.getDefault().register(this, YGEvent.NOTICE, MainActivity.this);
            NoticeManger.getInstance().showTopNotice(this);

            // Covers the first shown tab at startup, which the tab listener doesn't see. The count
            // keeps the switch from repeating.
            if (TradeUtil.isSupportTradeIndex(curIndex)) {
                if (onChangeLineTypeCountArr[curIndex] == 0) {
                    chartFragmentArr[curIndex].onChangeLineType(LineType.avg);
                    onChangeLineTypeCountArr[curIndex]++;
                }
            }
        }
    }

    /**
     * Detects quick vertical flings to open or close the expandable panel, and always passes the
     * event on unchanged. Flings are ignored on the list tab and while the drawer is open.
     */
    @Override public boolean dispatchTouchEvent(MotionEvent event) {
        if (curIndex == TradeUtil.getSupportCategorySize() || dl.isDrawerOpen(fl_slide_menu)) return super.dispatchTouchEvent(event);

        // Every gesture restarts tracking from its down point and time.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            downMillis = System.currentTimeMillis();
            Logger.d("onFling- touch event up: " + event + " downMillis: " + downMillis);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // A zero downMillis means this gesture already produced a fling or was never started,
            // so later moves are ignored.
            if (downMillis > 0) {
                float dsize = event.getY() - downY;
                long curMillis = System.currentTimeMillis();
                long dtime = curMillis - downMillis;

                // A downward move of more than 50 px within 80 ms counts as a fling. For example,
                // down at y=300 and a move to y=370 after 60 ms gives dsize 70 and dtime 60, so
                // the panel closes.
                if (dsize > 0 && dsize > 50 && dtime < 80) {
                    Logger.d("onFling-向下滑动 dsize" + dsize + " dtime: " + dtime);

                    // Inside the panel, a downward fling only closes it when the panel can't
                    // scroll down itself at the start x. Otherwise the panel's own scroll takes
                    // the gesture.
                    if (!Util.isTouchView(v_main_expandable, event) || (Util.isTouchView(v_main_expandable, event) && !v_main_expandable.canScrollDown(downX))) {
                        v_main_expandable.close();
                    }

                    // Zeroing the start time allows one fling per gesture, so further moves can't
                    // toggle the panel again.
                    downMillis = 0;
                } else if (dsize < 0 && -dsize > 60 && dtime < 80) {
                    Logger.d("onFling-向上滑动 dsize" + dsize + " dtime: " + dtime);
                    v_main_expandable.open();

                    downMillis = 0;
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            downMillis = 0;
            downX = 0;
            downY = 0;
            Logger.d("onFling- touch event down: " + event);
        }

        return super.dispatchTouchEvent(event);
    }

    /**
     * Builds the drawer fragment, the list adapter and one chart per supported category,
     * subscribes to quotes and trade pushes, and shows the chart for curIndex.
     */
    private void init() {
        leftMenuFragment = new LeftMenuFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.fl_slide_menu, leftMenuFragment).commit();

        adapter = new ProductMoreAdapter(MainActivity.this);
        lv.setAdapter(adapter);

        // Category callbacks feed categoryWrapperArr (onCategoryChanged) and the list tab
        // (onCategoriesChanged).
        QuoteService.getInstance().registerOnCategoryChangedListener(TradeService.getSupportCategoryIds(), (OnCategoryChangedListener) MainActivity.this);
        QuoteService.getInstance().registerOnMultipleCategoryChangedListener((OnMultipleCategoryChangedListener) MainActivity.this);

        tabbar_view.setOnCheckedChangeListener(onCheckedChangeListener);

        // All charts go into one container in a single transaction. displayChartFragment then
        // chooses which one is visible.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < chartFragmentArr.length; i++) {
            CategoryWrapper categoryWrapper = categoryWrapperArr[i];
            // The default is used unless the slot's wrapper already carries a non-empty
            // bondCategory. Slots are often still null this early.
            String bondCategory = "360-1440;0-240";
            if (categoryWrapper != null && categoryWrapper.getCategory() != null && !TextUtils.isEmpty(categoryWrapper.getCategory().bondCategory)) {
                bondCategory = categoryWrapper.getCategory().bondCategory;
            }

            // Chart i is tied to supported id i, so there must be at least as many supported ids
            // as charts.
            String categoryId = TradeUtil.getSupportCategoryIds()[i];
            chartFragmentArr[i] = new ChartFragment.ChartFragmentBuilder().withCategoryId(categoryId)
                    .withBondCategory(bondCategory)
                    .withShowTab(true)
                    .withDecimalDigits(TradeUtil.getPricetDecimalDigitCountByCategoryId(categoryId))
                    .withHasVolume(false)
                    .build();
            // While a candle is pressed, the quotation is replaced by that candle's details.
            // Releasing restores the quotation.
            chartFragmentArr[i].setOnKlineTouchListener(new ChartFragment.OnKlineTouchListener() {
                @Override public void onSelected(KlineInfo klineInfo) {
                    quotation_view.setVisibility(View.GONE);
                    v_kline_info.setVisibility(View.VISIBLE);
                    v_kline_info.setData(klineInfo);
                }

                @Override public void onUp() {
                    quotation_view.setVisibility(View.VISIBLE);
                    v_kline_info.setVisibility(View.GONE);
                }
            });

            // Tapping a trade plan marker opens its URL in the web view screen.
            chartFragmentArr[i].setOnClickTradePlanListener(new ChartFragment.OnClickTradePlanListener() {
                @Override public void onClick(TradePlan tradePlan) {
                    Intent intent = new Intent(getContext(), BridgeWebViewActivity.class);
                    intent.putExtra("title", "交易机会");
                    intent.putExtra("url", tradePlan.getUrl());
                    getContext().startActivity(intent);
                }
            });

            ft.add(R.id.fl_mq_container, chartFragmentArr[i], CHART_FRAGMENT_TAG + i);
        }
        // commitAllowingStateLoss doesn't throw when state has already been saved. The fragments
        // may then be lost on restore.
        ft.commitAllowingStateLoss();

        // curIndex is still 0 here, so the first chart is shown.
        displayChartFragment(curIndex);

        // Orders and positions are fetched immediately only when trade-logged in. onResume and
        // TRADE_LOGIN fetch them again.
        if (DataManager.getInstance().isTradeLogin()) {//交易登录状态
            YGFacade.getInstance().request(this, TradeCmd.LIMITORDER, null, limitResponseHandler);
            YGFacade.getInstance().request(this, TradeCmd.POSITIONORDER, null, positionResponseHandler);// 请求持仓数据
        }

        // The same handlers also receive server pushes, so chart lines update without polling.
        YGFacade.getInstance().registerNotify(this, TradeCmd.LIMITORDER, limitResponseHandler);
        YGFacade.getInstance().registerNotify(this, TradeCmd.POSITIONORDER, positionResponseHandler);
    }

    private TabGroupView.OnCheckedChangeListener onCheckedChangeListener = new TabGroupView.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(int i) {
            int lastIndex = curIndex;
            curIndex = i;
            // The list tab shows the category list over the chart container and drops the quote
            // subscription. The current wrapper reference is kept.
            if (i == TradeUtil.getSupportCategorySize()) {
                fl_mq_container.setVisibility(View.VISIBLE);
                rl_lv_container.setVisibility(View.VISIBLE);
                quotation_view.setVisibility(View.GONE);

                // The quotation is given the wrapper of the tab just left, although it is hidden
                // on the list tab.
                quotation_view.setCategoryWrapper(categoryWrapperArr[lastIndex]);

                if (categoryWrapper != null) {
                    categoryWrapper.unregisterOnQuoteChangedListener(MainActivity.this);
                }
                tv_quote_name.setText("");
                tv_quote_price.setText("");
            } else {
                fl_mq_container.setVisibility(View.VISIBLE);
                rl_lv_container.setVisibility(View.GONE);
                quotation_view.setVisibility(View.VISIBLE);

                // The wrapper is rebound before the chart is shown, so price text and quotes
                // follow the new tab.
                onCategoryWrapperChanged(curIndex, categoryWrapperArr[curIndex]);
                displayChartFragment(curIndex);

                // The first time a trade tab is checked, its chart switches to the average line
                // type. Later visits keep whatever type the chart then has.
                if (onChangeLineTypeCountArr[i] == 0) {
                    chartFragmentArr[i].onChangeLineType(LineType.avg);
                    onChangeLineTypeCountArr[i]++;
                }
            }
        }
    };

    /**
     * Splits the limit orders in the response by category and gives each chart its own price
     * lines. A nonzero result code is logged and charts are left unchanged. Failures are ignored.
     */
    private YGResponseHandler<BodyListBean<KillOrderBean>> limitResponseHandler = new YGResponseHandler<BodyListBean<KillOrderBean>>() {
        @Override public void onSuccess(TradeCmd cmd, int resultCode, String resultMsg, BodyListBean<KillOrderBean> body) {
            if (resultCode == 0) {
                List<KillOrderBean> list = body.getBody();

                for (int i = 0; i < chartFragmentArr.length; i++) {

                    int priceDigits = TradeUtil.getPricetDecimalDigitCountByCategoryId(TradeUtil.getCategoryByIndex(i));

                    int weightDecimalDigits = TradeUtil.getWeightDecimalDigitCountByCategoryId(TradeUtil.getCategoryByIndex(i));

                    List<PriceLine> limitOpenList = new ArrayList<>();
                    for (KillOrderBean limitOpen : list) {
                        // An order is drawn on chart i when the category derived from its ID
                        // equals chart i's category. Prices and weights are formatted with that
                        // category's digit counts, and dir 1 marks the line's direction flag.
                        if (TextUtils.equals(TradeUtil.getCategoryByIndex(i), TradeUtil.getCategoryId(limitOpen.ID))) {
                            limitOpenList.add(new PriceLine(FormatUtil.format(limitOpen.OrderPrice, priceDigits),
                                    FormatUtil.format(limitOpen.weight, weightDecimalDigits),
                                    limitOpen.dir == 1));
                        }
                    }
                    // A chart with no matching orders receives an empty list, which replaces any
                    // lines it had.
                    chartFragmentArr[i].setLimitOpens(TradeUtil.getCategoryByIndex(i), limitOpenList);
                }
            } else {
                Logger.e(resultMsg);
            }
        }

        @Override public void onFailure(TradeCmd cmd, Throwable error) {

        }
    };

    /**
     * Same as the limit order handler but for held positions, using the open price. It also
     * records whether any position is held.
     */
    private YGResponseHandler<BodyListBean<HoldPositionBean>> positionResponseHandler = new YGResponseHandler<BodyListBean<HoldPositionBean>>() {
        @Override public void onSuccess(TradeCmd cmd, int resultCode, String resultMsg, BodyListBean<HoldPositionBean> body) {
            if (resultCode == 0) {
                List<HoldPositionBean> list = body.getBody();

                // An empty list clears the flag, which the drawer menu and the assets popup both
                // read.
                hasHoldPositionInfo = list.size() > 0;
                //是否持仓
                if (leftMenuFragment != null) {
                    leftMenuFragment.setIshaveHoldPosition(hasHoldPositionInfo);
                }

                for (int i = 0; i < chartFragmentArr.length; i++) {
                    int priceDigits = TradeUtil.getPricetDecimalDigitCountByCategoryId(TradeUtil.getCategoryByIndex(i));
                    int weightDigits = TradeUtil.getWeightDecimalDigitCountByCategoryId(TradeUtil.getCategoryByIndex(i));


                    List<PriceLine> holdPositionList = new ArrayList<>();
                    for (HoldPositionBean position : list) {

                        if (TextUtils.equals(TradeUtil.getCategoryByIndex(i), TradeUtil.getCategoryId(position.ID))) {
                            holdPositionList.add(new PriceLine(FormatUtil.format(position.OPrice, priceDigits),
                                    FormatUtil.format(position.weight, weightDigits), position.dir == 1));
                        }
                    }
                    chartFragmentArr[i].setHoldPositions(TradeUtil.getCategoryByIndex(i), holdPositionList);
                }
            } else {
                Logger.e(resultMsg);
            }
        }

        @Override public void onFailure(TradeCmd cmd, Throwable error) {

        }
    };

    /**
     * Shows only the chart at index and hides the rest. An index that matches no chart hides them
     * all.
     */
    private void displayChartFragment(int index) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < chartFragmentArr.length; i++) {
            if (i == index) {
                ft.show(chartFragmentArr[i]);
            } else {
                ft.hide(chartFragmentArr[i]);
            }
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * Each return to the screen refreshes the bar style, unread counts, question replies,
     * categories, orders (when trade-logged in) and the three panel requests, then recomputes
     * layout.
     */
    @Override public void onResume() {
        super.onResume();
        onUserStatusChanged();
        showNoteItems();

        //获取最新的提问结果
        getLatestQuestionReply();

        QuoteService.syncCategories();
        if (DataManager.getInstance().isTradeLogin()) {
            YGFacade.getInstance().request(this, TradeCmd.LIMITORDER, null, limitResponseHandler);
            YGFacade.getInstance().request(this, TradeCmd.POSITIONORDER, null, positionResponseHandler);
        }

        requestTradePlan();
        requestImportCare();
        requestOpportunity();
        layout();
    }

    /**
     * Notices are cancelled while the screen is paused and shown again when focus returns.
     */
    @Override protected void onPause() {
        super.onPause();
        NoticeManger.getInstance().cancel();
    }

    /**
     * The drawer is closed when the screen stops, so it reopens closed.
     */
    @Override protected void onStop() {
        super.onStop();
        dl.closeDrawer(fl_slide_menu);
    }

    /**
     * Stops the list adapter's quote updates.
     */
    @Override protected void onDestroy() {
        super.onDestroy();
        adapter.pause();
    }

    /**
     * Type 3 users logged in via DataManager get the trade or DX style depending on trade login;
     * everyone else gets the unlogged style. Trade plans are reloaded because their request
     * carries the user's token.
     */
    private void onUserStatusChanged() {
        if (DataManager.getInstance().isLogin() && LoginUser.get().getUserType() == 3) {
            if (DataManager.getInstance().isTradeLogin()) {
                top_bar.setStyle(MainTopBarView.Style.TRADE_LOGIN);
            } else {
                top_bar.setStyle(MainTopBarView.Style.DX_LOGIN);
            }
        } else {
            top_bar.setStyle(MainTopBarView.Style.UNLOGIN);
        }
        requestTradePlan();
    }

    /**
     * Wrappers without a category are ignored. A wrapper whose id is not supported is not stored
     * either.
     */
    @Override public void onCategoryChanged(CategoryWrapper categoryWrapper) {
        if (categoryWrapper == null || categoryWrapper.getCategory() == null) return;
        // The interval is set to zero on every wrapper before it is stored.
        categoryWrapper.setRefreshInterval(0);
        for (int i = 0; i < TradeService.getSupportCategoryIds().length; i++) {
            if (TradeService.getSupportCategoryIds()[i].equals(categoryWrapper.getCategory().id)) {
                categoryWrapperArr[i] = categoryWrapper;
                // A wrapper for a hidden tab is only stored. It is bound later by the tab
                // listener.
                if (curIndex == i) {
                    onCategoryWrapperChanged(curIndex, categoryWrapper);
                }
                return;
            }
        }
    }

    /**
     * Each login-related event clears the HTTP cookie store before acting, so cookies from the
     * earlier account aren't reused.
     */
    @Override public void onEvent(EventEmitter.EventKey event, Object data) {
        if (event == YGEvent.LOGIN) {
            OkHttpUtils.getInstance().getCookieStore().removeAll();
            onUserStatusChanged();
            Logger.d(TAG, "on login or logout: " + event);
        } else if (event == YGEvent.LOGOUT) {
            OkHttpUtils.getInstance().getCookieStore().removeAll();
            not_trade_day.setVisibility(View.GONE);
            onUserStatusChanged();
            // Passing null removes each chart's limit and position lines after logout.
            for (int i = 0; i < chartFragmentArr.length; i++) {
                chartFragmentArr[i].setLimitOpens(TradeUtil.getCategoryByIndex(i), null);
                chartFragmentArr[i].setHoldPositions(TradeUtil.getCategoryByIndex(i), null);
            }

            v_main_expandable.setData(null);
        } else if (event == YGEvent.TRADE_LOGIN) {
            OkHttpUtils.getInstance().getCookieStore().removeAll();
            // After trade login, the guide check runs again so the trade guide can appear, and
            // orders and positions are fetched.
            showGuideDialog();
            YGFacade.getInstance().request(this, TradeCmd.LIMITORDER, null, limitResponseHandler);
            YGFacade.getInstance().request(this, TradeCmd.POSITIONORDER, null, positionResponseHandler);
            onUserStatusChanged();
        } else if (event == YGEvent.TRADE_LOGOUT) {
            OkHttpUtils.getInstance().getCookieStore().removeAll();
            onUserStatusChanged();
        } else if (event == YGEvent.NOTICE) {
            NoticeManger.getInstance().showTopNotice(this);
        } else if (event == YGEvent.START_VIDEO) {
            // Only a String payload is treated as a video path. Any other payload is ignored.
            if (data != null && data instanceof String) {
                pop2activity(this);
                startVideo((String) data);
            }
        }
    }

    /**
     * The layer is shown before the path is set, so the view is visible when playback starts.
     */
    public void startVideo(String path) {
        showVideoLayer();

        video_view.setVideoPath(path);
        video_view.start();
    }

    public void showVideoLayer() {
        top_bar.setVisibility(View.GONE);
        tabbar_view.setVisibility(View.GONE);
        quotation_view.setVisibility(View.GONE);
        rl_video_container.setVisibility(View.VISIBLE);

        // The tag marks the video as shown, for layout to restore after the panel closes.
        video_view.setTag(new Object());
    }

    /**
     * Restores the bars, and restores the quotation except on the list tab, then clears the video
     * marker and pauses playback.
     */
    public void hideVideoLayer() {
        top_bar.setVisibility(View.VISIBLE);
        tabbar_view.setVisibility(View.VISIBLE);

        if (curIndex != TradeUtil.getSupportCategorySize()) {
            quotation_view.setVisibility(View.VISIBLE);
        }

        rl_video_container.setVisibility(View.GONE);

        video_view.setTag(null);

        // Any error from pausing is swallowed, so hiding never fails on the player's state.
        try {
            video_view.pause();
        } catch (Throwable e) {

        }

        // Reapplies the shown chart's current line type once the video layer is gone.
        if (TradeUtil.isSupportTradeIndex(curIndex)) {
            chartFragmentArr[curIndex].onChangeLineType(chartFragmentArr[curIndex].getCurrentLineType());
        }
    }

    /**
     * Shows the rooms' preview in place of the bars and the quotation, while a room is chosen.
     */
    public void showPreviewImage() {
        top_bar.setVisibility(View.GONE);
        tabbar_view.setVisibility(View.GONE);
        quotation_view.setVisibility(View.GONE);
        preview_view.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the preview; the video layer is shown next.
     */
    public void hidePreviewImage() {
        preview_view.setVisibility(View.GONE);
    }

    /**
     * Hides the preview and brings the main screen back.
     */
    public void hidePreviewImageToMain() {
        hidePreviewImage();
        hideVideoLayer();
    }

    /**
     * True while the video container is visible, which showVideoLayer and hideVideoLayer control.
     */
    public boolean playing() {
        return rl_video_container.getVisibility() == View.VISIBLE;
    }

    /**
     * Back first closes the expanded panel. Otherwise it takes two presses within TIME_GAP to
     * exit, and any exception along the way is only printed.
     */
    @Override public void onBackPressed() {
        try {
            if (v_main_expandable.isOpened()) {
                v_main_expandable.close();
            } else {
                long curTime = System.currentTimeMillis();
                // A toast is shown and a new window begins when there is no earlier press, the
                // clock went backwards, or the gap is 2000 ms or more. For example, presses at
                // 10000 and 11500 exit, while presses at 10000 and 12500 toast again.
                if (lastBackEventTime == 0 || curTime <= lastBackEventTime || curTime - lastBackEventTime >= TIME_GAP) {
                    lastBackEventTime = curTime;
                    showShortToast("再按一次退出程序");
                } else {
                    lastBackEventTime = 0;
                    YGApp.getInstance().exit();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows each notice that the intent carries, in order follow, close position, limit revoke.
     * Any combination may be present.
     */
    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) return;

        NoticeClosePosition noticeClosePosition = intent.getParcelableExtra("noticeClosePosition");
        NoticeFollow noticeFollow = intent.getParcelableExtra("noticeFollow");
        NoticeLimitRevoke noticeLimitRevoke = intent.getParcelableExtra("noticelimitrevoke");

        if (noticeFollow != null) {
            NoticeManger.getInstance().showNotice(this, noticeFollow);
        }

        if (noticeClosePosition != null) {
            NoticeManger.getInstance().showNotice(this, noticeClosePosition);
        }

        if (noticeLimitRevoke != null) {
            NoticeManger.getInstance().showNotice(this, noticeLimitRevoke);
        }
    }

    /**
     * 获取未读的最新重要消息条数
     */
    private void showNoteItems() {
        // Any scheduled reload is dropped first, so this direct call isn't followed by a
        // duplicate.
        mHandler.removeCallbacks(loadImportantNoteItemRunnable);

        String id = ACache.get(MainActivity.this).getAsString("note_id");
        Logger.e("note_id ===" + id);
        // With no stored note id, the count is asked from id "0".
        if (TextUtils.isEmpty(id)) {
            id = "0";
        }

        // The user type is sent as the group. Code 1 puts the returned count on the bar; other
        // codes show the server's message. Network failures are silent.
        OkHttpUtils.get().url(Env.current().toolServer + "/pushMessageHistory/ygzp/unReadImportantReminds")
                .addParams("groupId", LoginUser.get().getUserType() + "")
                .addParams("id", id)
                .build()
                .execute(new AcsHttpCallback<JSONObject>() {
                    @Override public void onFailure(Call call, Exception e) {
                    }

                    @Override
                    public void onSuccess(int httpCode, Headers headers, int code, String msg, JSONObject response) {
                        if (code == 1) {
                            int items = response.optInt("data");
                            Logger.e("lastest items = " + items);
                            top_bar.setNotesItem(items);

                            // A count of -1 is shown as 99.
                            if (items == -1) {
                                top_bar.setNotesItem(99);
                            }
                        } else {
                            showShortToast(msg);
                        }
                    }
                });
    }

    private Runnable loadImportantNoteItemRunnable = new Runnable() {
        @Override public void run() {
            showNoteItems();
        }
    };

    /**
     * Index of the tab checked in the tab bar.
     */
    public int getCurrentTab() {
        return curIndex;
    }

    /**
     * Id of the latest reply to the user's questions, as getLatestQuestionReply cached it; empty
     * before one has arrived.
     */
    public String getNewQuestion() {
        String answerId = ACache.get(this).getAsString("answerId");
        return answerId == null ? "" : answerId;
    }

    /**
     * The newer home's "me" tab asks its host to show or hide the tab's red point. This home has
     * no such tab: its "me" entry is the drawer button, whose red point MainTopBarView draws from
     * the state flags itself, so nothing else is shown here.
     */
    public void showRedPoint(int visibility) {
    }

    /**
     * Fetches the latest reply id for this user's token and raises the new-message flag when it
     * differs from the cached one. Failures and nonzero codes leave the flag alone.
     */
    public void getLatestQuestionReply() {
        mHandler.removeCallbacks(loadLatestQuestionReplyRunnable);

        // The old id is read before the request, because the success path overwrites the cache.
        final String oldAnswerId = ACache.get(this).getAsString("answerId");

        //获取最新的提问结果
        OkHttpUtils.get()
                .url(Env.current().liveServer + "/api/app/zp/latestReply")
                .addParams("token", LoginUser.get().getToken())
                .tag(this)
                .build()
                .execute(new AcsHttpCallback<JSONObject>() {
                    @Override
                    public void onSuccess(int httpCode, Headers headers, int code, String msg, JSONObject response) {
                        if (code == 1) {
                            String newAnswerId = response.optString("data");
                            // The new id is cached even when it matches, so a later call compares
                            // against it.
                            ACache.get(MainActivity.this).put("answerId", newAnswerId);

                            // Any change raises the flag, including the first id received when
                            // none was cached. For example, a cached "12" followed by a returned
                            // "15" sets it.
                            if (newAnswerId != null && !TextUtils.equals(newAnswerId, oldAnswerId)) {
                                YGStateManager.getInstance().addFlag(StateManager.FLAG_QUESTION_NEW_MSG);
                            }
                        } else {
                            Logger.e(TAG, "code = " + code+" msg = "+msg);
                        }
                    }

                    @Override public void onFailure(Call call, Exception e) {
                    }
                });
    }

    private Runnable loadLatestQuestionReplyRunnable = new Runnable() {
        @Override public void run() {
            getLatestQuestionReply();
        }
    };

    /**
     * Only the first request shows the panel's loading state. Later requests refresh silently.
     */
    private boolean isFirstRequestTradePlan = true;

    private Runnable requestTradePlanRunnable = new Runnable() {
        @Override public void run() {
            requestTradePlan();
        }
    };

    /**
     * Loads trade plans into the expandable panel. On failure or any code other than 1, it retries
     * every 3 s until one succeeds.
     */
    public void requestTradePlan() {
        if (isFirstRequestTradePlan) {
            v_main_expandable.showLoading();
            isFirstRequestTradePlan = false;
        }

        OkHttpUtils.get()
                .url(Env.current().liveServer + "/api/app/zp/plans")
                .addParams("token", LoginUser.get().getToken())
                .tag(this)
                .build()
                .execute(new YGHttpCallback<JSONObject>() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        mHandler.postDelayed(requestTradePlanRunnable, 3000);
                    }

                    @Override
                    public void onSuccess(int httpCode, Headers headers, int code, String msg, JSONObject response) {
                        if (code == 1) {
                            v_main_expandable.setData(response);
                        } else {
                            v_main_expandable.hideLoading();
                            // A rejected response hides the loading state before scheduling the
                            // retry, so the panel doesn't spin during the wait.
                            mHandler.postDelayed(requestTradePlanRunnable, 3000);
                        }
                    }
                });
    }

    private Runnable requestImportCareRunnable = new Runnable() {
        @Override public void run() {
            requestImportCare();
        }
    };

    /**
     * Loads the panel's collapsed-bottom data. Only a code other than 1 is retried, after 5 s; a
     * network failure is printed and not retried.
     */
    public void requestImportCare() {
        OkHttpUtils.get()
                .url(Env.current().toolServer + "/api/sliverTicket/getZpImportCare")
                .addParams("token", LoginUser.get().getToken())
                .tag(this)
                .build()
                .execute(new YGHttpCallback<JSONObject>() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onSuccess(int httpCode, Headers headers, int code, String msg, JSONObject response) {
                        if (code == 1) {
                            v_main_expandable.setClosedBottomData(response);
                        } else {
                            mHandler.postDelayed(requestImportCareRunnable, 5000);
                        }
                    }
                });
    }

    private Runnable requestOpportunityRunnable = new Runnable() {
        @Override public void run() {
            requestOpportunity();
        }
    };

    /**
     * Loads the trade opportunity for the panel and turns it into chart markers. The retry rules
     * are the same as requestImportCare.
     */
    public void requestOpportunity() {
        OkHttpUtils.get()
                .url(Env.current().toolServer + "/api/zpArticle/getZpTradeArticle")
                .addParams("token", LoginUser.get().getToken())
                .tag(this)
                .build()
                .execute(new YGHttpCallback<JSONObject>() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onSuccess(int httpCode, Headers headers, int code, String msg, JSONObject response) {
                        if (code == 1) {
                            v_main_expandable.setOpportunityData(response);
                            setTradePlanListData(response);
                        } else {
                            mHandler.postDelayed(requestOpportunityRunnable, 5000);
                        }
                    }
                });
    }

    /**
     * Builds at most one plan from the response's data object, using its time in milliseconds, its
     * text and its jump URL. Without data the list is null.
     */
    private void setTradePlanListData(JSONObject response) {
        List<TradePlan> tradePlanList = null;
        if (response != null) {
            JSONObject data = response.optJSONObject("data");
            if (data != null) {
                DateTime dateTime = new DateTime(data.optLong("tradeTime"));
                tradePlanList = new ArrayList<>();
                TradePlan tradePlan = new TradePlan(data.optString("tradeChance"), data.optString("jumpUrl"), dateTime);
                tradePlanList.add(tradePlan);
            }
        }

        // Every chart gets the same list regardless of category, and a null list is passed on as
        // is.
        for (int i = 0; i < chartFragmentArr.length; i++) {
            chartFragmentArr[i].setTradePlans(TradeUtil.getCategoryByIndex(i), tradePlanList);
        }
    }

    /**
     * Feeds the list tab with every category that can't be traded here, sorted by YGUtil. The
     * progress bar stays visible while the map is null or empty.
     */
    @Override public void onCategoriesChanged(Map<String, CategoryWrapper> maps) {
        if (maps != null && !maps.isEmpty()) {
            List<Category> list = new ArrayList<>();
            for (CategoryWrapper wrapper : maps.values()) {
                if (wrapper.getCategory() != null) {
                    // Supported categories are left out because they already have their own tabs
                    // and charts.
                    if (!TradeService.isSupportTradeCategory(wrapper.getCategory().id)) {
                        list.add(wrapper.getCategory());
                    }
                }
            }

            list = YGUtil.sortCategoryList(list);
            adapter.setData(list);
            // as ReferQuoteFragment drives it: the list's quotes registered and refreshed (the
            // refresh of an earlier list stops)
            adapter.pause();
            adapter.resume();
            category_pb.setVisibility(View.GONE);
        } else {
            category_pb.setVisibility(View.VISIBLE);
        }
    }

    public LeftMenuFragment getLeftMenuFragment() {
        return leftMenuFragment;
    }
}
