/*
 * Trading screen with two tabs, one for open positions and one for cancelling orders. onCreate
 * reads the notice extras, checks the starting tab from openType and calls loadData, which sends
 * two socket requests, for account info and for order config. Each reply handler stores its
 * result. Once both results are present, initFragement builds both fragments, shows the banners
 * requested by the extras and shows one fragment while hiding the other. After that, tab changes
 * hide and show the fragments. A failed request shows the error view, and its retry runs loadData
 * again.
 */
package com.dx168.epmyg.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dx168.epmyg.R;
import com.dx168.epmyg.basic.BaseActivity;
import com.dx168.epmyg.bean.NoticeClosePosition;
import com.dx168.epmyg.bean.NoticeLimitRevoke;
import com.dx168.epmyg.bean.OrderConfigBean;
import com.dx168.epmyg.bean.UserInfo;
import com.dx168.epmyg.fragment.HoldPositionFragment;
import com.dx168.epmyg.fragment.KillOrderFragment;
import com.dx168.epmyg.utils.TradeChecker;
import com.dx168.epmyg.view.ClosePositionView;
import com.dx168.epmyg.view.ErrorView;
import com.dx168.epmyg.view.LimitRevokeView;
import com.dx168.framework.activitychecker.Checker;
import com.dx168.ygsocket.TradeCmd;
import com.dx168.ygsocket.YGFacade;
import com.dx168.ygsocket.YGResponseHandler;

import info.hoang8f.android.segmented.SegmentedGroup;

/**
 * 持仓与撤单界面
 */
@Checker(TradeChecker.class)
public class HoldPositionActivity extends BaseActivity {

    /**
     * Intent extra key for the limit-revoke notice, which fills view_limit_rmvoke when
     * is_revoke_call_list is true.
     */
    public static final String NOTICELIMITREVOKE = "noticelimitrevoke";
    /**
     * Values of openType. onCreate turns any value other than OPEN_TYPE_KILL_ORDER into
     * OPEN_TYPE_HOLD_POSITION.
     */
    public static final int OPEN_TYPE_HOLD_POSITION = 0;
    public static final int OPEN_TYPE_KILL_ORDER = 1;
    /**
     * Intent extra key for the close-position notice, which fills view_close_position when
     * isCallList is true.
     */
    public static final String NOTICECLOSEPOSITION = "noticeClosePosition";
    /**
     * Public because LiveActivity reads it to reload positions. It stays null until both requests
     * have succeeded, so readers must check for null.
     */
    public HoldPositionFragment holdPositionFragment;
    @Bind(R.id.sg)
    SegmentedGroup sg;
    @Bind(R.id.view_close_position)
    ClosePositionView view_close_position;
    @Bind(R.id.view_limit_rmvoke)
    LimitRevokeView view_limit_rmvoke;
    /**
     * Records whether a tab switch has already happened. The first switch leaves the limit-revoke
     * banner visible and every later switch hides it. For example, with the revoke extra set and
     * the hold tab first, the automatic switch to the cancel tab at the end of initFragement keeps
     * the banner, and the user's next switch hides it.
     */
    private boolean isFirstOpen = false;
    private UserInfo userInfo;
    private OrderConfigBean config;
    private boolean isCallList;
    private boolean isRevoke;
    private NoticeClosePosition noticeClosePosition;
    private NoticeLimitRevoke noticeLimitRevoke;

    /**
     * Handles the account-info reply. Code 0 stores the user and tries to build the fragments. Any
     * other code, and any transport failure, hides the content and shows the retry view.
     */
    private YGResponseHandler userResponsehandler = new YGResponseHandler<UserInfo>() {
        @Override
        public void onSuccess(TradeCmd command, int code, String msg, UserInfo response) {
            if (code == 0) {
                userInfo = response;
                onGetUserInfoOrConfigInfo();
            } else {
                if (contentView != null) contentView.setVisibility(View.GONE);
                onFailGetUserInfoOrConfigInfo();
            }
        }

        @Override
        public void onFailure(TradeCmd command, Throwable throwable) {
            if (contentView != null) contentView.setVisibility(View.GONE);
            onFailGetUserInfoOrConfigInfo();
            showShortToast("获取用户信息失败,请检查网络连接");
        }
    };

    /**
     * Handles the order-config reply in the same way as the account-info handler, with config
     * taking the place of userInfo.
     */
    private YGResponseHandler configResponseHandler = new YGResponseHandler<OrderConfigBean>() {
        @Override
        public void onSuccess(TradeCmd command, int code, String msg, OrderConfigBean response) {
            if (code == 0) {
                config = response;
                onGetUserInfoOrConfigInfo();
            } else {
                if (contentView != null) contentView.setVisibility(View.GONE);
                onFailGetUserInfoOrConfigInfo();
            }
        }

        @Override
        public void onFailure(TradeCmd command, Throwable throwable) {
            if (contentView != null) contentView.setVisibility(View.GONE);
            onFailGetUserInfoOrConfigInfo();
            showShortToast("获取下单配置失败,请检查网络连接");
        }
    };
    private KillOrderFragment killOrderFragment;
    /**
     * Resource id of the tab whose fragment is showing. The change listener compares against it so
     * that checking the tab already shown does nothing.
     */
    private int lastCheckedId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_holdrevoke);
        ButterKnife.bind(this);
        isCallList = getIntent().getBooleanExtra("isCallList", false);
        noticeClosePosition = getIntent().getParcelableExtra(NOTICECLOSEPOSITION);
        isRevoke = getIntent().getBooleanExtra("is_revoke_call_list", false);
        noticeLimitRevoke = getIntent().getParcelableExtra(NOTICELIMITREVOKE);

        // Only an explicit OPEN_TYPE_KILL_ORDER starts on the cancel tab. The button is checked
        // before any listener exists, so this only sets the radio state and lastCheckedId.
        if (openType == OPEN_TYPE_KILL_ORDER) {
            sg.check(R.id.btn_kill);
            lastCheckedId = R.id.btn_kill;
        } else {
            openType = OPEN_TYPE_HOLD_POSITION;
            sg.check(R.id.btn_hold);
            lastCheckedId = R.id.btn_hold;
        }
        ErrorView view = (ErrorView) HoldPositionActivity.this.errorView;
        // Retry hides the error view and sends both requests again. Results stored by an earlier
        // success stay in place and are overwritten by the new replies.
        view.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.setVisibility(View.GONE);
                loadData();
            }
        });
        loadData();
    }

    /**
     * The two requests run in parallel and may answer in either order. onGetUserInfoOrConfigInfo
     * waits until both are present before building anything.
     */
    public void loadData() {
        showProgress();
        YGFacade.getInstance().request(this, TradeCmd.ACCOUNTINFO, null, userResponsehandler);
        YGFacade.getInstance().request(this, TradeCmd.ORDERALLCONFIG, null, configResponseHandler);
    }

    private void onGetUserInfoOrConfigInfo() {
        // Waits for both values. The first reply to arrive returns here, and only the second one
        // builds the fragments; they are built once, so a retry's repeated reply adds nothing.
        if (userInfo == null || config == null || holdPositionFragment != null) return;
        initFragement();
    }

    private void onFailGetUserInfoOrConfigInfo() {
        // The error view shows whenever either value is still missing, so a single failure
        // hides the progress indicator and offers a retry.
        if (userInfo != null && config != null) return;
        hideProgress();
        ((ErrorView) errorView).setVisibility(View.VISIBLE);
    }

    private void initFragement() {

        if (isCallList) {
            view_close_position.setVisibility(View.VISIBLE);
            view_close_position.setNotice(noticeClosePosition);
        }
        if (isRevoke) {
            view_limit_rmvoke.setVisibility(View.VISIBLE);
            view_limit_rmvoke.setNotice(noticeLimitRevoke);
        }
        hideProgress();
        // Only the positions fragment receives the user and config. The cancel fragment is created
        // without arguments.
        Bundle args = new Bundle();
        args.putSerializable("BUNDLE_KEY_USER_INFO", userInfo);
        args.putSerializable("BUNDLE_KEY_TRADE_CONFIG", config);
        holdPositionFragment = new HoldPositionFragment();
        holdPositionFragment.setArguments(args);


        killOrderFragment = new KillOrderFragment();

        // The first tab shown follows lastCheckedId, which onCreate set from openType.
        // commitAllowingStateLoss lets this commit run from a network callback even after the
        // state has been saved.
        // Fragments restored after recreation are replaced.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        removeRestored(ft, "hold");
        removeRestored(ft, "kill");
        // Both fragments live in the same container and are switched with hide and show, so each
        // keeps its view state across tab changes.
        ft.add(R.id.fl_content, holdPositionFragment, "hold")
                .add(R.id.fl_content, killOrderFragment, "kill");
        if (lastCheckedId == R.id.btn_hold) {
            ft.hide(killOrderFragment)
                    .show(holdPositionFragment)
                    .commitAllowingStateLoss();
        } else {
            ft.hide(holdPositionFragment)
                    .show(killOrderFragment)
                    .commitAllowingStateLoss();
        }
        // The listener is installed only after the fragments exist, so the hide and show calls
        // always have both fragments to work on.
        sg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (lastCheckedId == checkedId) return;
                if (isFirstOpen)
                    view_limit_rmvoke.setVisibility(View.GONE);
                //切换标识
                isFirstOpen = true;
                // Any real tab change hides the close-position banner, including the automatic
                // switch below.
                view_close_position.setVisibility(View.GONE);

                if (checkedId == R.id.btn_hold) {
                    getSupportFragmentManager().beginTransaction()
                            .hide(killOrderFragment)
                            .show(holdPositionFragment)
                            .commit();
                } else if (checkedId == R.id.btn_kill) {
                    getSupportFragmentManager().beginTransaction()
                            .hide(holdPositionFragment)
                            .show(killOrderFragment)
                            .commit();
                }
                // Updated only after a real switch, so a repeated callback for the same tab is
                // ignored by the check above.
                lastCheckedId = checkedId;
            }
        });

        // With a limit-revoke notice, the cancel tab is opened through the listener. If
        // lastCheckedId is already btn_kill, the listener returns at once and the fragments stay
        // as committed above.
        if (isRevoke)
            sg.check(R.id.btn_kill);


    }

    @OnClick(R.id.iv_back)
    public void back(View view) {
        this.finish();
    }

    /**
     * Shows how many prizes the user holds beside the prize entry; the positions tab calls it after
     * loading the lottery state. No prizes hide the count.
     */
    public void setPrizeCount(int prizeCount) {
        // The count view is looked up on every call rather than bound. For example, 3 shows "3",
        // while 0 or a negative count hides the view.
        TextView tv_prize_count = (TextView) findViewById(R.id.tv_prize_count);
        tv_prize_count.setText(String.valueOf(prizeCount));
        tv_prize_count.setVisibility(prizeCount > 0 ? View.VISIBLE : View.GONE);
    }

    public void hideClosePositionView() {

        view_close_position.setVisibility(View.GONE);
    }
}
