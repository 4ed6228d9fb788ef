/*
 * A FrameLayout top bar for the main screen that switches between three login layouts and shows
 * balance and profit figures, a note-count badge, a banner image with loading and error states,
 * and a video hint popup. Clicks on the bound child views become ACTION_ codes broadcast to every
 * registered OnActionListener, while the asset area opens an AssetsPopupWindow placed from screen
 * coordinates. The slide button icon follows two YGStateManager flags: it is read once at
 * construction and re-read whenever either flag toggles. setBalance reads the current style, so
 * the style should be set before the figures. The video popup waits, through an Rx retry, until
 * the video button is laid out, then hides itself after five seconds; both subscriptions are
 * cancelled on detach.
 */
package com.dx168.epmyg.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nortevio.chart.util.DeviceUtil;
import com.dx168.epmyg.R;
import com.dx168.epmyg.YGApp;
import com.dx168.epmyg.basic.DataManager;
import com.dx168.epmyg.bean.VideoConfigInfo;
import com.dx168.epmyg.utils.YGStateManager;
import com.dx168.epmyg.view.pop.VideoHintPopupWindow;
import com.dx168.framework.dxrpc.RetryUntilSuccess;
import com.dx168.framework.utils.DimensionPixelUtil;
import com.dx168.framework.utils.Logger;
import com.dx168.framework.utils.StateManager;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import static com.dx168.epmyg.utils.StateManager.FLAG_EASEMOB_NEW_MSG;
import static com.dx168.epmyg.utils.StateManager.FLAG_QUESTION_NEW_MSG;

public class MainTopBarView extends FrameLayout {
    /**
     * Action codes passed as the third argument of OnActionListener.onEvent.
     */
    public static final int ACTION_MENU = 0;
    public static final int ACTION_TRADE_LOGIN = 2;
    public static final int ACTION_VIDEO = 3;
    public static final int ACTION_NOTE = 4;

    /**
     * Largest note count shown as a plain number; anything above it shows as "99+".
     */
    public static final int NOTE_ITEM = 99;

    /**
     * Two fixed decimals, e.g. 1234.5 becomes "1234.50" and -4 becomes "-4.00".
     */
    private static final DecimalFormat FORMAT = new DecimalFormat("0.00");

    /**
     * A HashSet, so registering the same listener twice still notifies it once per event, and
     * notification order is not defined.
     */
    private final Set<OnActionListener> mOnActionListeners = new HashSet<>();

    private Style style = Style.UNLOGIN;

    @Bind(R.id.ll_login)
    View ll_login;

    @Bind(R.id.rl_unlogin)
    View rl_unlogin;
    @Bind(R.id.tv_assets_detail)
    View tv_assets_detail;
    @Bind(R.id.rl_guide_account_detail)
    View rl_assets_detail;
    @Bind(R.id.juhua_view)
    View juhua_view;
    @Bind(R.id.ib_error)
    View ib_error;
    @Bind(R.id.btn_video)
    View btn_video;
    @Bind(R.id.iv_video)
    View iv_video;
    @Bind(R.id.tv_video_hint)
    View tv_video_hint;
    @Bind(R.id.tv_advert_hint)
    TextView tv_advert_hint;
    @Bind(R.id.tv_balance)
    TextView tv_balance;
    @Bind(R.id.tv_profit)
    TextView tv_profit;
    @Bind(R.id.tv_login)
    View tv_login;
    @Bind(R.id.iv_banner)
    ImageView iv_banner;
    @Bind(R.id.btn_slide)
    ImageButton btn_slide;

    private VideoHintPopupWindow videoHintPopupWindow;

    /**
     * Maps each clicked view to an action; btn_advert maps to ACTION_NOTE, and the two asset views
     * fire nothing, acting only in TRADE_LOGIN.
     */
    @OnClick({R.id.btn_slide, R.id.tv_login, R.id.btn_video, R.id.btn_advert, R.id.ll_login, R.id.rl_guide_account_detail})
    public void click(View v) {
        if (v.getId() == R.id.btn_slide) {
            fireEvent(v, ACTION_MENU);
        } else if (v.getId() == R.id.tv_login) {
            fireEvent(v, ACTION_TRADE_LOGIN);
        } else if (v.getId() == R.id.btn_video) {
            fireEvent(v, ACTION_VIDEO);
        } else if (v.getId() == R.id.btn_advert) {
            fireEvent(v, ACTION_NOTE);
        } else if (v.getId() == R.id.ll_login || v.getId() == R.id.rl_guide_account_detail) {
            if (style == Style.TRADE_LOGIN) {
                int[] array = new int[2];
                tv_assets_detail.getLocationOnScreen(array);

                Logger.d("x: " + array[0] + "y: " + array[1]);
                // The popup width runs from the left screen edge to 5dp before tv_assets_detail,
                // e.g. at x=600px and density 2 the width is 590px.
                int xoffset = (int) DimensionPixelUtil.dip2px(getContext(), 5);
                assetsPopupWindow.setWidth(array[0] - xoffset);
                assetsPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

                // The popup's left edge sits 15dp plus 5dp from the screen edge, i.e. 40px at
                // density 2.
                int x = (int) DimensionPixelUtil.dip2px(getContext(), 15) + xoffset;

                array = new int[2];
                rl_assets_detail.getLocationOnScreen(array);

                // Places the popup 33.5dp below the top of the asset area, e.g. a top of 100px at
                // density 2 gives y=167.
                int y = (int) (array[1] + DimensionPixelUtil.dip2px(getContext(), 33.5f));

                assetsPopupWindow.showAtLocation(this, Gravity.NO_GRAVITY, x, y);
            }
        }
    }

    private void fireEvent(View v, int action) {
        for (OnActionListener listener : mOnActionListeners) {
            listener.onEvent(this, v, action);
        }
    }

    /**
     * Instance field initializers run after super() and before the constructor body, so these
     * options exist before any banner load; the pre_bg colour shows while the image loads.
     */
    private final DisplayImageOptions options = YGApp.getInstance().getDefaultDisplayImageOptionsBuilder()
            .showImageOnLoading(R.color.pre_bg)
            .build();
    private final AssetsPopupWindow assetsPopupWindow;

    public MainTopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The layout must be inflated and bound before any @Bind field below is touched.
        inflate(context, R.layout.view_main_top_bar, this);
        ButterKnife.bind(this);

        // Balance and profit share the DINPro font loaded from the app assets.
        Typeface font = Typeface.createFromAsset(getContext().getAssets(), "font/DINPro.otf");
        tv_balance.setTypeface(font);
        tv_profit.setTypeface(font);

        // A red point shows if the question flag is set and the user is logged in, or if the
        // easemob flag is set whatever the login state.
        if (((YGStateManager.getInstance().getFlags() & FLAG_QUESTION_NEW_MSG) != 0 && DataManager.getInstance().isLogin())
                || (YGStateManager.getInstance().getFlags() & FLAG_EASEMOB_NEW_MSG) != 0) {
            btn_slide.setImageResource(R.drawable.main_btn_slide_red_point);
        } else {
            btn_slide.setImageResource(R.drawable.main_btn_slide);
        }

        YGStateManager.getInstance().addStateChangeListener(this, new StateManager.StateChangeListener() {
            @Override
            public void onStateChanged(StateManager stateManager, int oldFlag, int newFlag) {
                // Reacts only when either flag toggles; it then recomputes from the manager's
                // current flags, not newFlag, so a login change alone does not refresh the icon.
                if (((oldFlag & FLAG_QUESTION_NEW_MSG) == 0 && ((newFlag & FLAG_QUESTION_NEW_MSG) != 0))
                        || ((oldFlag & FLAG_QUESTION_NEW_MSG) != 0 && ((newFlag & FLAG_QUESTION_NEW_MSG) == 0))
                        || ((oldFlag & FLAG_EASEMOB_NEW_MSG) == 0 && ((newFlag & FLAG_EASEMOB_NEW_MSG) != 0))
                        || ((oldFlag & FLAG_EASEMOB_NEW_MSG) != 0 && ((newFlag & FLAG_EASEMOB_NEW_MSG) == 0))
                        ) {
                    if (((YGStateManager.getInstance().getFlags() & FLAG_QUESTION_NEW_MSG) != 0 && DataManager.getInstance().isLogin())
                            || (YGStateManager.getInstance().getFlags() & FLAG_EASEMOB_NEW_MSG) != 0) {
                        btn_slide.setImageResource(R.drawable.main_btn_slide_red_point);
                    } else {
                        btn_slide.setImageResource(R.drawable.main_btn_slide);
                    }
                }
            }
        });

        // Applies the initial style so the login and unlogin containers match the style field.
        setStyle(Style.UNLOGIN);

        assetsPopupWindow = new AssetsPopupWindow(getContext());
    }

    public void setStyle(Style style) {
        this.style = style;

        // UNLOGIN only swaps the containers and leaves the shown figures as they were.
        if (style == Style.UNLOGIN) {
            rl_unlogin.setVisibility(View.VISIBLE);
            ll_login.setVisibility(View.GONE);
        } else if (style == Style.DX_LOGIN) {
            ll_login.setVisibility(View.VISIBLE);
            rl_unlogin.setVisibility(View.GONE);

            tv_login.setVisibility(View.VISIBLE);
            rl_assets_detail.setVisibility(View.GONE);

            // DX_LOGIN resets both figures to their placeholders.
            clearAssetsInfo();
        } else if (style == Style.TRADE_LOGIN) {
            ll_login.setVisibility(View.VISIBLE);
            rl_unlogin.setVisibility(View.GONE);

            // TRADE_LOGIN reveals the asset area but does not refresh its figures; callers supply
            // them with setBalance and setProfit.
            tv_login.setVisibility(View.GONE);
            rl_assets_detail.setVisibility(View.VISIBLE);
        }
    }

    public void clearAssetsInfo() {
        setBalance(null);
        setProfit(null);
    }

    public void setBalance(BigDecimal balance) {
        // In DX_LOGIN the balance always shows "--", even when a value is passed.
        if (balance != null && style != Style.DX_LOGIN) {
            tv_balance.setText(FORMAT.format(balance));
        } else {
            tv_balance.setText("--");
        }
    }

    public AssetsPopupWindow getAssetsPopupWindow() {
        return assetsPopupWindow;
    }

    public void setProfit(BigDecimal profit) {
        // Zero is treated like null, so it shows "(--)" in white.
        if (profit != null && profit.compareTo(BigDecimal.ZERO) != 0) {
            StringBuilder sb = new StringBuilder();
            sb.append("(");
            // A positive value becomes red with an explicit plus sign, e.g. 12.3 shows "(+12.30)";
            // a negative value is green and takes its minus sign from FORMAT, e.g. "(-4.00)".
            if (profit.compareTo(BigDecimal.ZERO) > 0) {
                sb.append("+");
                tv_profit.setTextColor(getResources().getColor(R.color.red));
            } else if (profit.compareTo(BigDecimal.ZERO) < 0) {
                tv_profit.setTextColor(getResources().getColor(R.color.green));
            }
            sb.append(FORMAT.format(profit));
            sb.append(")");
            tv_profit.setText(sb.toString());
        } else {
            tv_profit.setText("(--)");
            tv_profit.setTextColor(getResources().getColor(R.color.white));
        }
    }

    public void showVideoHint() {
        tv_video_hint.setVisibility(View.VISIBLE);
        btn_video.setVisibility(View.VISIBLE);
    }

    private Subscription showVideoPop_subscription;
    private Subscription closeVideoPop_subscription;

    /**
     * Creates the popup lazily and cancels any pending show or auto-close, so that only the latest
     * call's chain remains active.
     */
    public void showVideoPop(final List<VideoConfigInfo.ExtEntity> extEntities) {
        if (this.videoHintPopupWindow == null) {
            this.videoHintPopupWindow = new VideoHintPopupWindow(getContext());
        }
        if (closeVideoPop_subscription != null) {
            closeVideoPop_subscription.unsubscribe();
        }
        if (showVideoPop_subscription != null) {
            showVideoPop_subscription.unsubscribe();
        }
        showVideoPop_subscription = Observable.create(new Observable.OnSubscribe<List<VideoConfigInfo.ExtEntity>>() {
            // One exception instance is reused as the not-ready signal for every attempt.
            private Exception e = new Exception();

            @Override
            public void call(Subscriber<? super List<VideoConfigInfo.ExtEntity>> subscriber) {
                // The button is not ready while it or its icon is GONE or it has not been laid out
                // (left or bottom still 0); each such error goes to RetryUntilSuccess, which
                // decides whether and when to resubscribe.
                if (btn_video.getVisibility() == GONE || iv_video.getVisibility() == GONE || btn_video.getLeft() == 0 || btn_video.getBottom() == 0) {
                    subscriber.onError(e);
                } else {
                    subscriber.onNext(extEntities);
                    subscriber.onCompleted();
                }
            }
        })
                .retryWhen(new RetryUntilSuccess())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<VideoConfigInfo.ExtEntity>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<VideoConfigInfo.ExtEntity> extEntities) {
                        // Any popup already showing is dismissed first; an empty list only hides
                        // it.
                        hideVideoPop();
                        if (extEntities.size() == 0) {
                            return;
                        }
                        videoHintPopupWindow.setData(extEntities);
                        // showAsDropDown places the popup's left edge at the anchor's left plus
                        // this offset, so its right edge lands 38dp to the right of btn_video's
                        // left edge.
                        videoHintPopupWindow.showAsDropDown(MainTopBarView.this.btn_video,
                                -videoHintPopupWindow.getWidth() + (int) DeviceUtil.dp2px(getResources(), 38), 0);
                        videoHintPopupWindow.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tracing calls wrap the click so the popup click is reported like
                                // a direct tap and fires ACTION_VIDEO.
                                NBSEventTraceEngine.onClickEventEnter(v, this);
                                fireEvent(v, ACTION_VIDEO);
                                NBSEventTraceEngine.onClickEventExit();
                            }
                        });

                        // Auto-hides after five seconds; the subscription is kept so a later
                        // showVideoPop or a detach can cancel it.
                        closeVideoPop_subscription = Observable.just(1)
                                .delay(5, TimeUnit.SECONDS)
                                .subscribeOn(Schedulers.computation())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Subscriber<Integer>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onNext(Integer integer) {
                                        hideVideoPop();
                                    }
                                });
                    }
                });
    }

    public void hideVideoPop() {
        if (videoHintPopupWindow != null) {
            videoHintPopupWindow.dismiss();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels both pending chains so none of their callbacks reach this view after detach,
        // then dismisses the popup.
        if (showVideoPop_subscription != null) {
            showVideoPop_subscription.unsubscribe();
        }
        if (closeVideoPop_subscription != null) {
            closeVideoPop_subscription.unsubscribe();
        }
        hideVideoPop();
        super.onDetachedFromWindow();
    }

    public void hideVideoHint() {
        tv_video_hint.setVisibility(View.GONE);
        btn_video.setVisibility(View.GONE);
    }

    //消息数
    public void setNotesItem(int size) {
        // Counts of zero or below hide the badge, 1 to 99 show as is, and e.g. 150 shows "99+".
        if (size <= 0) {
            tv_advert_hint.setVisibility(GONE);
        } else if (size <= NOTE_ITEM) {
            tv_advert_hint.setVisibility(VISIBLE);
            tv_advert_hint.setText(String.valueOf(size));
        } else {
            tv_advert_hint.setVisibility(VISIBLE);
            tv_advert_hint.setText(String.valueOf(NOTE_ITEM + "+"));
        }
    }

    //隐藏计数
    public void hideNoteItem() {
        tv_advert_hint.setVisibility(GONE);
    }

    /**
     * data is the image URI handed to ImageLoader; the spinner and error views are driven
     * separately through the onBanner methods.
     */
    public void setBannerInfo(String data) {
        ImageLoader.getInstance().displayImage(data, iv_banner, options);
    }

    //banner加载中
    public void onBannerLoading() {
        // Loading shows the spinner and hides the error button.
        juhua_view.setVisibility(View.VISIBLE);
        ib_error.setVisibility(View.GONE);
    }

    /**
     * An error shows the retry button, whose listener is set with setOnRetryClickListener.
     */
    public void onBannerLoadError() {
        juhua_view.setVisibility(View.GONE);
        ib_error.setVisibility(View.VISIBLE);
    }

    public void onBannerFinish() {
        juhua_view.setVisibility(View.GONE);
        ib_error.setVisibility(View.GONE);
    }

    public void setOnRetryClickListener(OnClickListener listener) {
        ib_error.setOnClickListener(listener);
    }

    public void registerOnActionListener(OnActionListener onActionListener) {
        mOnActionListeners.add(onActionListener);
    }

    /**
     * UNLOGIN shows the unlogin container; DX_LOGIN and TRADE_LOGIN both show the login container,
     * either with the login prompt or with the asset figures.
     */
    public enum Style {
        UNLOGIN,
        DX_LOGIN,
        TRADE_LOGIN,
    }

    /**
     * Receives the bar, the clicked view and one of the ACTION_ codes.
     */
    public interface OnActionListener {
        void onEvent(MainTopBarView topBar, View v, int action);
    }
}
