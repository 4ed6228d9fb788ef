/*
 * Runs the top of the main screen, switching among three layers: the top bar with category tabs, a
 * preview list of live rooms, and an inline live video player that also shows a quote line. The
 * constructor inflates and binds the child views, registers with LiveService for live-data events,
 * creates the presenter and starts its banner load, then maps each child view's numeric action
 * codes onto layer changes. The presenter drives the IMainTopView callbacks for banner, loading,
 * error, room list and video start, while layer and tab changes are reported outward to registered
 * OnMainTopActionListeners as ACTION_* codes. The LiveService registration lasts until
 * onDetachedFromWindow, and quote updates are posted to a Handler before they touch any view.
 */
package com.dx168.epmyg.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nortevio.quotation.Quote;
import com.dx168.epmyg.R;
import com.dx168.epmyg.activity.LiveActivity;
import com.dx168.epmyg.basic.BaseActivity;
import com.dx168.epmyg.basic.DataManager;
import com.dx168.epmyg.basic.LoginUser;
import com.dx168.epmyg.bean.VideoConfigInfo;
import com.dx168.epmyg.presenter.contract.IMainTopContract;
import com.dx168.epmyg.presenter.impl.MainTopPresenter;
import com.dx168.epmyg.service.LiveService;
import com.dx168.epmyg.service.TradeService;
import com.dx168.epmyg.utils.TradeUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 主页导航控制器
 */
public class MainTopView extends FrameLayout implements IMainTopContract.IMainTopView, LiveService.OnLiveLoadDataListener {

    @Bind(R.id.maintopbar_view)
    MainTopBarView maintopbar_view;
    @Bind(R.id.tabbar_view)
    TabGroup tabbar_view;
    @Bind(R.id.livepreview_view)
    LivePreviewView livepreview_view;
    @Bind(R.id.live_view)
    LiveView live_view;

    /**
     * Created on the thread that builds the view, so onQuoteChanged may be called from any thread
     * and the view updates still run on this one.
     */
    private final Handler handler = new Handler();
    private final IMainTopContract.IMainTopPresenter mainTopPresenter;
    /**
     * A set, so registering the same listener twice adds it once; the order in which listeners are
     * called is not defined.
     */
    private final Set<OnMainTopActionListener> mOnActionListeners = new HashSet<>();

    /**
     * Codes passed as the first argument of onMainTopEvent; the second argument is always -1
     * except for ACTION_CATEGORY_CHANGE, which carries the tab index. SCREEN_ORIENTATION_LANDSCAPE
     * is also sent as an action code, by hideVideoToPreviewLayer.
     */
    public static final int ACTION_HIDE_MAIN_QUOTATION = 0;
    public static final int ACTION_HIDE_MAIN_VIDEOLAYER = 1;
    public static final int ACTION_HIDEPREVIEWIMAGETOMAIN = 2;
    public static final int ACTION_SCREEN_CHANGE = 3;
    public static final int SCREEN_ORIENTATION_LANDSCAPE = 4;
    public static final int ACTION_CATEGORY_CHANGE = 5;
    public static final int ACTION_OPEN_DRAWER = 6;
    public static final int ACTION_USERSTAUSCHANGE = 7;
    public static final int ACTION_ENTER_IMPORTANTNOTEACT = 8;

    public MainTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout must be inflated before binding so the ids exist, and binding must finish
        // before the listener wiring below reads the fields.
        inflate(context, R.layout.view_main_top, this);
        ButterKnife.bind(this);
        // Paired with unRegister in onDetachedFromWindow; live-data events arrive through
        // onLiveLoadDataEvent.
        LiveService.getDefault().register(this);
        mainTopPresenter = new MainTopPresenter(this);
        // The presenter reports the banner back through onBannerLoading, setBannerInfo,
        // onBannerFinish and onBannerLoadError below.
        mainTopPresenter.bannerInit();

        maintopbar_view.registerOnActionListener(new MainTopBarView.OnActionListener() {
            @Override
            public void onEvent(int action) {
                // Top-bar codes: 2 hides the main quotation and the video pop, then opens the
                // live-room preview; 0 asks for the drawer; 1 reports a user status change; 3
                // hides the note item before asking listeners to open the notes screen.
                switch (action) {
                    case 2:
                        fireEvent(MainTopView.ACTION_HIDE_MAIN_QUOTATION, -1);
                        hideVideoPop();
                        showLivingRoom();
                        break;
                    case 0:
                        fireEvent(MainTopView.ACTION_OPEN_DRAWER, -1);
                        break;
                    case 1:
                        fireEvent(MainTopView.ACTION_USERSTAUSCHANGE, -1);
                        break;
                    case 3:
                        setTopBarHideNoteItem();
                        fireEvent(MainTopView.ACTION_ENTER_IMPORTANTNOTEACT, -1);
                        break;
                }
            }
        });

        tabbar_view.setOnCheckedChangeListener(new TabGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(int index) {
                fireEvent(MainTopView.ACTION_CATEGORY_CHANGE, index);

                // The tab whose index equals the supported category count hides the quote line in
                // both player and preview. For example, with 3 categories, tabs 0 to 2 show it and
                // tab 3 hides it.
                if (index == TradeUtil.getSupportCategorySize()) {
                    live_view.setQuoteVisibility(INVISIBLE);
                    livepreview_view.setQuoteVisibility(INVISIBLE);
                } else {
                    live_view.setQuoteVisibility(VISIBLE);
                    livepreview_view.setQuoteVisibility(VISIBLE);
                }
            }
        });

        livepreview_view.registerOnActionListener(new LivePreviewView.OnActionListener() {
            @Override
            public void onEvent(int action) {
                // Preview codes: 2 reloads the room list, 1 returns to the main layer, and 3 first
                // cancels the presenter's pending subscriber so a late result cannot refill the
                // preview, then returns to the main layer.
                if (action == 2) {
                    showLivingRoom();
                } else if (action == 1) {
                    hidePreviewImageToMain();
                } else if (action == 3) {
                    LiveService.getDefault().cancel(mainTopPresenter.getSubscriber());
                    hidePreviewImageToMain();
                }
            }
        });

        live_view.registerOnActionListener(new LiveView.OnLiveActionListener() {
            @Override
            public void onLiveEvent(int action) {
                // Player codes: 0 reports a screen change, 1 goes back to the room list, 2 closes
                // the player to the main layer, and 3 closes it and opens LiveActivity for the
                // room last stored with setEtxLiving.
                if (action == 0) {
                    fireEvent(MainTopView.ACTION_SCREEN_CHANGE, -1);
                } else if (action == 1) {
                    hideVideoToPreviewLayer();
                } else if (action == 2) {
                    hideVideoLayer();
                } else if (action == 3) {
                    hideVideoLayer();
                    Intent intent = new Intent(getContext(), LiveActivity.class);
                    intent.putExtra("isLiveList", false);
                    intent.putExtra("id", mainTopPresenter.getEtxLiving().getId());
                    intent.putExtra("name", mainTopPresenter.getEtxLiving().getName());
                    getContext().startActivity(intent);
                }
            }
        });
    }

    @Override
    public void previewShowLoading(boolean flag) {
        if (flag) {
            livepreview_view.showLoading();
        } else {
            livepreview_view.hideLoading();
        }
    }

    @Override
    public void showGobacklistview(boolean flag) {
        live_view.showGobacklistview(flag);
    }

    @Override
    public void hidePreviewImage() {
        // Unlike hidePreviewImageToMain, this leaves the top bar and tabs hidden and fires no
        // event. The tag mirrors visibility: a new object while a layer is shown, null while it is
        // hidden.
        livepreview_view.setVisibility(GONE);
        livepreview_view.setTag(null);
    }

    @Override
    public void startVideo(String path) {
        // Showing the layer first fires ACTION_HIDE_MAIN_QUOTATION, so listeners hide the main
        // quotation before playback starts.
        showVideoLayer();
        live_view.startVideo(path);
    }

    @Override
    public void setDiscussCount(String message) {
        live_view.setDiscussCount(message);
    }

    @Override
    public void hidePreviewImageToMain() {
        fireEvent(MainTopView.ACTION_HIDEPREVIEWIMAGETOMAIN, -1);
        maintopbar_view.setVisibility(VISIBLE);
        tabbar_view.setVisibility(VISIBLE);
        livepreview_view.setVisibility(GONE);
        livepreview_view.setTag(null);
    }

    @Override
    public void previewShowMesssage(boolean flag, List<VideoConfigInfo.ExtEntity> extlist) {
        if (flag) {
            //点击播放直播
            setPreviewData(extlist, new LivePreviewView.ItemClickListener() {
                @Override
                public void item(int position) {
                    // A room with live status 1 and a non-empty video path plays inline, and is
                    // stored as the current room for player action 3. Any other room closes the
                    // preview and opens LiveActivity with that room's id and name.
                    VideoConfigInfo.ExtEntity ext = extlist.get(position);
                    if (ext.getLiveStatus() == 1 && !TextUtils.isEmpty(mainTopPresenter.getVideoPath(ext))) {
                        hidePreviewImage();
                        showGobacklistview(true);
                        startVideo(mainTopPresenter.getVideoPath(ext));
                        setDiscussCount(ext.getOnlineUserCount() + "位小伙伴正在观看直播");
                        mainTopPresenter.setEtxLiving(ext);
                    }//直播状态还未开始或者正在采集数据，访问
                    else {
                        hidePreviewImageToMain();
                        Intent intent = new Intent(getContext(), LiveActivity.class);
                        intent.putExtra("isLiveList", false);
                        intent.putExtra("id", ext.getId());
                        intent.putExtra("name", ext.getName());
                        getContext().startActivity(intent);
                    }
                }
            });
        } else {
            // With flag false only the list message is hidden; the preview layer itself stays
            // visible.
            hidePreview();
        }
    }

    @Override
    public void previewShowError(boolean flag) {
        if (flag) {
            livepreview_view.showError();
        } else {
            livepreview_view.hideError();
        }
    }

    public void onQuoteChanged(final Quote quote) {
        // Posting defers the update to the handler's thread, so it runs after the caller returns.
        handler.post(new Runnable() {
            @Override
            public void run() {
                displayNewQuote(quote);
            }
        });
    }

    private void displayNewQuote(Quote quote) {
        DecimalFormat format = quote.getDecimalFormat();
        live_view.setQuoteName(quote.quoteName);
        livepreview_view.setQuoteName(quote.quoteName);

        live_view.setQuotePrice(format.format(quote.now));
        livepreview_view.setQuotePrice(format.format(quote.now));

        //获取昨收价
        double preClose = quote.preClose;
        // A price of 0.0 is treated as no data and shown gray. Otherwise it is compared with the
        // previous close: for example, with preClose 10.8, now 10.5 gives green, 11.0 gives red,
        // and 10.8 gives gray.
        if (quote.now != 0.0 && quote.now < preClose) {
            //绿
            live_view.setTextColor(getResources().getColor(R.color.green));
            livepreview_view.setTextColor(getResources().getColor(R.color.green));
        } else if (quote.now != 0.0 && quote.now > preClose) {
            //红
            live_view.setTextColor(getResources().getColor(R.color.red));
            livepreview_view.setTextColor(getResources().getColor(R.color.red));

        } else {
            //灰
            live_view.setTextColor(getResources().getColor(R.color.gray));
            livepreview_view.setTextColor(getResources().getColor(R.color.gray));
        }
    }

    public void setTopBarStyle() {
        // The trade-login style needs a logged-in user of type 3 or higher plus either of the two
        // trade logins; such a user with neither gets DX_LOGIN, and everyone else gets UNLOGIN.
        if (DataManager.getInstance().isLogin() && LoginUser.get().getUserType() >= 3) {
            if (DataManager.getInstance().isZPTradeLogin() || DataManager.getInstance().isDPTradeLogin()) {
                maintopbar_view.setStyle(MainTopBarView.Style.TRADE_LOGIN);
            } else {
                maintopbar_view.setStyle(MainTopBarView.Style.DX_LOGIN);
            }
        } else {
            maintopbar_view.setStyle(MainTopBarView.Style.UNLOGIN);
        }
    }

    /**
     * Updates only the assets popup; the four-argument overload below also sets balance and profit
     * on the bar itself.
     */
    public void setTopBarOnGetAmount(BigDecimal frozenAmount, BigDecimal rachis) {
        maintopbar_view.getAssetsPopupWindow().setFrozenAmount(frozenAmount);
        maintopbar_view.getAssetsPopupWindow().setPerformanceAmount(rachis);
    }

    public void setTopBarOnGetAmount(BigDecimal frozenAmount, BigDecimal rachis, BigDecimal balance, BigDecimal profit) {
        maintopbar_view.getAssetsPopupWindow().setFrozenAmount(frozenAmount);
        maintopbar_view.getAssetsPopupWindow().setPerformanceAmount(rachis);
        maintopbar_view.setBalance(balance);
        maintopbar_view.setProfit(profit);
    }

    public void setTopBarOnGetProfit(BigDecimal totalBalance, BigDecimal totalProfit, boolean hasHoldPositionInfo, BigDecimal totalReserveAmount) {
        maintopbar_view.setBalance(totalBalance);
        maintopbar_view.setProfit(totalProfit);
        maintopbar_view.getAssetsPopupWindow().setHoldPositionInfo(hasHoldPositionInfo);
        maintopbar_view.getAssetsPopupWindow().setTotalProfit(totalProfit);
        maintopbar_view.getAssetsPopupWindow().setReserveAmount(totalReserveAmount);
        maintopbar_view.getAssetsPopupWindow().setTotalBalance(totalBalance);
        // The risk rate uses the total balance together with the performance amount read from
        // TradeService at call time.
        maintopbar_view.getAssetsPopupWindow().setRiskRate(totalBalance, TradeService.getInstance().getPerformanceAmount());
    }

    public void setTopBarHideNoteItem() {
        maintopbar_view.hideNoteItem();
    }

    public void setRLQuoteContainerVisibilty(int visibility, LinearLayout.LayoutParams layoutParams) {
        live_view.setRLQuoteContainerVisibilty(visibility, layoutParams);
    }

    public void setTopBarNotesItem(int num) {
        maintopbar_view.setNotesItem(num);
        // Both calls run for -1, so the second overrides the first and the bar shows 99.
        if (num == -1) {
            maintopbar_view.setNotesItem(99);
        }
    }

    public void videoviewClose() {
        live_view.videoviewClose();
    }

    public void setTabbarViewTabGroupView() {

    }

    /**
     * 显示或隐藏顶栏的直播提示
     */
    public void showVideoHint(boolean show) {
        if (!show) {
            maintopbar_view.hideVideoHint();
        } else {
            maintopbar_view.showVideoHint();
        }
    }

    public void showVideoPop() {
        maintopbar_view.showVideoPop();
    }

    /**
     * Hides the bar and tabs so the preview takes their place; hidePreviewImageToMain restores
     * them.
     */
    public void showPreview() {
        maintopbar_view.setVisibility(GONE);
        tabbar_view.setVisibility(GONE);
        livepreview_view.setVisibility(View.VISIBLE);
        livepreview_view.setTag(new Object());
    }

    /**
     * Does not hide the preview layer, so callers coming from the preview call hidePreviewImage
     * first, as the item click does.
     */
    public void showVideoLayer() {
        fireEvent(MainTopView.ACTION_HIDE_MAIN_QUOTATION, -1);
        maintopbar_view.setVisibility(GONE);
        tabbar_view.setVisibility(GONE);
        live_view.setVisibility(View.VISIBLE);
        live_view.setTag(new Object());
    }

    public void hideVideoLayer() {
        fireEvent(MainTopView.ACTION_HIDE_MAIN_VIDEOLAYER, -1);
        maintopbar_view.setVisibility(VISIBLE);
        tabbar_view.setVisibility(VISIBLE);
        live_view.setVisibility(GONE);
        live_view.setTag(null);
    }

    /**
     * Swaps the player for the preview list while the top bar and tabs stay hidden, as
     * showVideoLayer left them.
     */
    public void hideVideoToPreviewLayer() {
        fireEvent(MainTopView.SCREEN_ORIENTATION_LANDSCAPE, -1);
        livepreview_view.setVisibility(View.VISIBLE);
        livepreview_view.setTag(new Object());
        live_view.setVisibility(GONE);
        live_view.setTag(null);
    }

    public void setPreviewData(List<VideoConfigInfo.ExtEntity> extlist, LivePreviewView.ItemClickListener itemClickListener) {
        // Each call replaces the shown list and its item listener.
        livepreview_view.showMessage();
        livepreview_view.setData(extlist);
        livepreview_view.setOnItemListener(itemClickListener);
    }

    public void hidePreview() {
        livepreview_view.hideMessage();
    }

    public void hideVideoPop() {
        maintopbar_view.hideVideoPop();
    }

    @Override
    public void onBannerLoading() {
        maintopbar_view.onBannerLoading();
    }

    @Override
    public void onBannerFinish() {
        maintopbar_view.onBannerFinish();
    }

    @Override
    public void setBannerInfo(String text) {
        maintopbar_view.setBannerInfo(text);
    }

    @Override
    public void setBannerOnClick(OnClickListener onClickListener) {
        maintopbar_view.setOnClickListener(onClickListener);
    }

    @Override
    public void onBannerLoadError() {
        maintopbar_view.onBannerLoadError();
    }

    @Override
    public void setOnRetryClickListener(OnClickListener onClickListener) {
        maintopbar_view.setOnRetryClickListener(onClickListener);
    }

    public interface OnMainTopActionListener {
        void onMainTopEvent(int action, int data);
    }

    @Override
    public BaseActivity getBaseActivity() {
        // Works only when the context is a BaseActivity; any other context throws
        // ClassCastException.
        return (BaseActivity) getContext();
    }

    /**
     * Resets the preview to a loading state with no error and no list, then asks the presenter for
     * the room list.
     */
    private void showLivingRoom() {
        showPreview();
        previewShowLoading(true);
        previewShowError(false);
        previewShowMesssage(false, null);
        mainTopPresenter.getLivingRoomList();
    }

    public void registerOnActionListener(OnMainTopActionListener  mainTopView) {
        mOnActionListeners.add(mainTopView);
    }

    @Override
    public void onLiveLoadDataEvent(String etxId, boolean needPopShow) {
        // A non-null id shows the live hint and null hides it; the video pop is shown separately,
        // only when needPopShow is true, and is never hidden here.
        if (etxId != null) {
            showVideoHint(true);
        } else {
            showVideoHint(false);
        }
        if (needPopShow) {
            showVideoPop();
        }
    }

    /**
     * The view leaves the window with its screen: the registration made in the constructor goes.
     */
    @Override
    protected void onDetachedFromWindow() {
        LiveService.getDefault().unRegister(this);
        super.onDetachedFromWindow();
    }

    /**
     * Listeners are called one after another on the caller's thread; with none registered, the
     * event goes nowhere.
     */
    private void fireEvent(int action, int data) {
        for (OnMainTopActionListener listener : mOnActionListeners) {
            listener.onMainTopEvent(action, data);
        }
    }

}
