/*
 * Drives the app's left drawer menu: it switches panels by the user's type, shows unread-dot
 * badges and opens the screens behind each row. Views are bound in onCreateView and set up in
 * init. The presenter and event registrations come in onActivityCreated, and every onResume
 * refreshes remote config and redraws for the current user. Login, trade-login, avatar and
 * nickname events, live-room data and state-flag changes redraw parts of the menu as they arrive.
 * Advert results and update clicks are not handled here: they are passed on through fireEvent to
 * whatever OnActionListener objects the host has registered.
 */
package com.dx168.epmyg.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.dx168.epmyg.R;
import com.dx168.epmyg.YGApp;
import com.dx168.epmyg.activity.BridgeWebViewActivity;
import com.dx168.epmyg.activity.CallMeActivity;
import com.dx168.epmyg.activity.HistoryTradeQueryActivity;
import com.dx168.epmyg.activity.HoldPositionActivity;
import com.dx168.epmyg.activity.LoginActivity;
import com.dx168.epmyg.activity.MyAccountActivity;
import com.dx168.epmyg.activity.OpenAccountActivity;
import com.dx168.epmyg.activity.PrizeListActivity;
import com.dx168.epmyg.activity.SettingActivity;
import com.dx168.epmyg.activity.TradePlanActivity;
import com.dx168.epmyg.basic.BaseActivity;
import com.dx168.epmyg.basic.BaseFragment;
import com.dx168.epmyg.basic.DataManager;
import com.dx168.epmyg.basic.LoginUser;
import com.dx168.epmyg.basic.YGEvent;
import com.dx168.epmyg.bean.JumpInfo;
import com.dx168.epmyg.bean.ReadMe;
import com.dx168.epmyg.bean.UpdateInfo;
import com.dx168.epmyg.presenter.contract.ILeftMenuContract;
import com.dx168.epmyg.presenter.impl.LeftMenuPresenter;
import com.dx168.epmyg.service.ChatService;
import com.dx168.epmyg.service.LiveService;
import com.dx168.epmyg.utils.YGStateManager;
import com.dx168.epmyg.utils.YGUtil;
import com.dx168.framework.utils.DeviceUtil;
import com.dx168.framework.utils.EventEmitter;
import com.dx168.framework.utils.Logger;
import com.dx168.framework.utils.StateManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.onlineconfig.OnlineConfigAgent;
import com.umeng.onlineconfig.UmengOnlineConfigureListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

import static com.dx168.epmyg.utils.StateManager.FLAG_EASEMOB_NEW_MSG;
import static com.dx168.epmyg.utils.StateManager.FLAG_QUESTION_NEW_MSG;

/**
 * Acts as the presenter's view, as a listener for app-wide events and as a listener for live-room
 * data. Each role arrives through a separate callback path but writes to the same bound views.
 */
public class LeftMenuFragment extends BaseFragment implements ILeftMenuContract.ILeftMenuView, EventEmitter.OnEventListener, LiveService.OnLiveLoadDataListener {

    /**
     * Each bound field below is filled by ButterKnife.bind in onCreateView, so none may be touched
     * before that call.
     */
    @Bind(R.id.ll_unlogin)
    View ll_unlogin;
    @Bind(R.id.ll_trade_unlogin)
    View ll_trade_unlogin;
    @Bind(R.id.ll_trade_login)
    View ll_trade_login;
    @Bind(R.id.ll_setting)
    View ll_setting;
    @Bind(R.id.iv_head)
    CircleImageView iv_head;
    @Bind(R.id.tv_nickname)
    TextView tv_nickname;
    @Bind(R.id.tv_openacc_label)
    TextView tv_openacc_label;
    @Bind(R.id.tv_openacc_count)
    TextView tv_openacc_count;
    @Bind(R.id.view_chat_rp)
    View view_chat_rp;
    @Bind(R.id.view_ask_rp)
    View view_ask_rp;
    @Bind(R.id.tv_version2)
    TextView tv_version;
    @Bind(R.id.tv_live_label)
    TextView tv_live_label;
    @Bind(R.id.ll_live)
    View ll_live;
    @Bind(R.id.ll_readme)
    View ll_readme;
    @Bind(R.id.tv_readme)
    TextView tv_readme;
    @Bind(R.id.ll_coupon)
    View ll_coupon;
    @Bind(R.id.btn_update)
    Button btn_update;
    @Bind(R.id.ll_prize)
    View ll_prize;

    /**
     * Created in init and set to null in onDestroyView; setReadMe and displayByUserType check for
     * null before reading it.
     */
    private ReadMe readMe;

    /**
     * Null until onActivityCreated, so any path that uses it has to run after that point in the
     * lifecycle.
     */
    private ILeftMenuContract.ILeftMenuPresenter leftMenuPresenter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View contentView = obtainContentView(R.layout.fragment_left_menu);
        // bind must come before init, because init writes straight into the bound views.
        ButterKnife.bind(this, contentView);
        init();
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter is created before the two initial queries are issued. The event
        // registrations follow, so any event handler that reaches the presenter finds it already
        // set.
        LiveService.getDefault().register(this);
        leftMenuPresenter = new LeftMenuPresenter(this);
        leftMenuPresenter.getQueryLotteryList();
        leftMenuPresenter.getImportUsersInfoList();
        // All six keys go to the same onEvent, which tells them apart by identity.
        EventEmitter.getDefault().register(this, YGEvent.LOGIN, this);
        EventEmitter.getDefault().register(this, YGEvent.LOGOUT, this);
        EventEmitter.getDefault().register(this, YGEvent.TRADE_LOGIN, this);
        EventEmitter.getDefault().register(this, YGEvent.TRADE_LOGOUT, this);
        EventEmitter.getDefault().register(this, YGEvent.UPLOAD_HEAD_SUCCESS, this);
        EventEmitter.getDefault().register(this, YGEvent.CHANGE_NICK_NAME, this);
    }

    @OnClick(R.id.btn_regist)
    public void regist() {
        startActivity(CallMeActivity.class);
    }

    @OnClick(R.id.btn_login)
    public void login() {
        startActivity(LoginActivity.class);
    }

    @OnClick(R.id.ll_setting)
    public void openSetting() {
        startActivity(SettingActivity.class);
    }

    @OnClick(R.id.btn_hold)
    public void openHoldPosition() {
        startActivity(HoldPositionActivity.class);
    }

    @OnClick(R.id.btn_kill)
    public void showKillOrder() {
        Intent intent = new Intent(getContext(), HoldPositionActivity.class);
        // Opens the same screen as openHoldPosition, but passes open_type 1 where openHoldPosition
        // passes no extra at all.
        intent.putExtra("open_type", 1);
        startActivity(intent);
    }

    private boolean hasHoldPositionInfo;

    /**
     * Passes the last value given to setIshaveHoldPosition. It is false until a caller sets it.
     */
    @OnClick(R.id.ll_account)
    public void showAccount() {
        Intent intent = new Intent(getActivity(), MyAccountActivity.class);
        intent.putExtra("hasHoldPositionInfo",hasHoldPositionInfo);
        startActivity(intent);
    }

    @OnClick(R.id.ll_today_close)
    public void todayClose() {
        Intent intent = new Intent(getActivity(), HistoryTradeQueryActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.ll_readme)
    public void readMe() {
        BridgeWebViewActivity.start(getContext(), readMe.getText(), readMe.getUrl());
    }

    @OnClick(R.id.ll_trade_plan)
    public void trade_plan() {
        startActivity(TradePlanActivity.class);
    }

    @OnClick(R.id.ll_live)
    public void live() {
        // The menu does not navigate here: it only asks the presenter for the room list and leaves
        // what happens next to the presenter's response.
        leftMenuPresenter.getLivingRoomList();
    }

    @OnClick(R.id.ll_service)
    public void chat() {
        // getBaseActivity casts the host context, so this works only while the fragment is
        // attached to a BaseActivity.
        ChatService.getInstance().start(getBaseActivity());
    }

    @OnClick(R.id.ll_ask)
    public void ask() {
        if (DataManager.getInstance().isLogin()) {
            // 0x4000: 提问红点标记
            YGStateManager.getInstance().removeFlag(FLAG_QUESTION_NEW_MSG);
            // The page address is the question URL followed by "&" and the login token, so the
            // token is sent as the URL's final query fragment.
            BridgeWebViewActivity.start(getContext(), "我的提问", YGUtil.getMyQuestionURL() + "&" + LoginUser.get().getToken());
        } else {
            startActivity(LoginActivity.class);
        }
    }

    //通知下activity页面的活动广告和消息
    @OnClick(R.id.ll_activity)
    public void onClickActivity() {
        // The advert request goes through the presenter. Results that come back through
        // showAdvertDialog are forwarded as ACTION_ACTIVITY.
        leftMenuPresenter.getAdvertList();
    }

    @OnClick(R.id.ll_prize)
    public void onClickPrize() {
        startActivity(PrizeListActivity.class);
    }

    //通知下activity进行版本更新
    @OnClick(R.id.btn_update)
    public void onClickUpdate() {
        // Reads the UpdateInfo from the update button's tag and passes it on. A null tag is passed
        // on as null, and a tag of any other type fails at the cast.
        fireEvent(ACTION_UPDATE, null, null, (UpdateInfo) btn_update.getTag());
    }

    @OnClick(R.id.ll_faq)
    public void faq() {
        BridgeWebViewActivity.start(getContext(), "常见问题", YGUtil.getCommonQuestionURL());
    }

    @OnClick(R.id.ll_feedback)
    public void feedback() {
        FeedbackAPI.openFeedbackActivity();
    }

    @OnClick(R.id.tv_openacc_label)
    public void openAccount() {
        LoginUser user = LoginUser.get();
        int userType = user.getUserType();
        boolean isZpLogin = DataManager.getInstance().isZPTradeLogin();
        boolean isDpLogin = DataManager.getInstance().isDPTradeLogin();
        //非专盘登陆
        if (!isZpLogin && isDpLogin) {

        }

        // Only user type 2 goes to the account screen, opened with false. Every other type,
        // including visitors, goes to the account-opening screen.
        if (userType == 2) {
            //大盘登陆
            MyAccountActivity.start(getContext(), false);
        } else {
            Intent intent = new Intent(getContext(), OpenAccountActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void showLiveButton(boolean needShow) {
        // Shows or hides the prize row ll_prize, not the live row; setShowLiveButton is what
        // controls ll_live.
        ll_prize.setVisibility(needShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setOpenaccCount(SpannableStringBuilder builder) {
        tv_openacc_count.setText(builder);
    }

    /**
     * Exposes the button whose tag onClickUpdate reads as an UpdateInfo.
     */
    public Button getUpdateBtn() {
        return btn_update;
    }

    /**
     * A null or empty room name falls back to the default label. The name is kept as the live
     * room's title.
     */
    public void setLiveRoomName(String roomName) {
        // The raw value, including null or empty, is stored in DataManager before the label's
        // fallback is applied.
        DataManager.getInstance().setLiveRoomName(roomName);
        if (TextUtils.isEmpty(roomName)) {
            tv_live_label.setText("带我赚钱");
        } else {
            tv_live_label.setText(roomName);
        }
    }

    public void setShowLiveButton(boolean showLiveButton) {
        ll_live.setVisibility(showLiveButton ? View.VISIBLE : View.GONE);
    }

    public void setIshaveHoldPosition(boolean hasHoldPosition) {
        this.hasHoldPositionInfo = hasHoldPosition;
    }

    /**
     * The coupon row follows the user's type and state flags, which the main screen watches.
     */
    public void showCoupon() {
        ll_coupon.setVisibility(View.VISIBLE);
    }

    public void hideCoupon() {
        ll_coupon.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is replaced on every resume and removed in onDestroyView. Config that
        // arrives redraws only the read-me row, from whatever readMe holds at that time.
        OnlineConfigAgent.getInstance().setOnlineConfigListener(new UmengOnlineConfigureListener() {
            @Override
            public void onDataReceived(JSONObject jsonObject) {
                //设置是否有阅读，和阅读内容
                setReadMe();
            }
        });
        OnlineConfigAgent.getInstance().updateOnlineConfig(getActivity());

        // By onResume, onActivityCreated has already created the presenter, which the
        // type-3-and-up branch of displayByUserType calls.
        onUserStatusChanged();

        // A visitor's nickname text is left as it was; displayByUserType hides it for type 0
        // anyway.
        if (DataManager.getInstance().isLogin()) {
            tv_nickname.setText(LoginUser.get().getNickname());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing readMe turns any later setReadMe call into a no-op, including one from a config
        // callback already on its way.
        readMe = null;
        OnlineConfigAgent.getInstance().removeOnlineConfigListener();
        LiveService.getDefault().unRegister(this);
    }

    private void init() {
        // Runs from onCreateView, so the presenter does not exist yet, and nothing here may call
        // it.
        tv_version.setText(DeviceUtil.getCurrentVersionName(getContext()));
        if ("product".equals("release")) {
            findViewById(R.id.ll_coupon).setVisibility(View.GONE);
        }

        // setReadMe sees a fresh ReadMe here, so the read-me row starts from that object's
        // defaults.
        readMe = new ReadMe();
        setReadMe();

        // 0x4000: 提问红点标记, 0x2000: 客服红点标记
        if ((YGStateManager.getInstance().getFlags() & FLAG_QUESTION_NEW_MSG) != 0) {
            view_ask_rp.setVisibility(View.VISIBLE);
        } else {
            view_ask_rp.setVisibility(View.GONE);
        }

        if ((YGStateManager.getInstance().getFlags() & FLAG_EASEMOB_NEW_MSG) != 0) {
            view_chat_rp.setVisibility(View.VISIBLE);
        } else {
            view_chat_rp.setVisibility(View.GONE);
        }

        // Reacts only to changes in each bit between oldFlag and flags. Calls that leave a bit as
        // it was do not touch the badge it controls.
        YGStateManager.getInstance().addStateChangeListener(this, new StateManager.StateChangeListener() {
            @Override
            public void onStateChanged(StateManager stateManager, int oldFlag, int flags) {
                // Example: the question bit is clear in oldFlag and set in flags. The ask dot
                // turns visible only if the user is logged in; if not, the dot keeps its current
                // state. Clearing the bit hides the dot whatever the login state.
                if ((oldFlag & FLAG_QUESTION_NEW_MSG) == 0 && (flags & FLAG_QUESTION_NEW_MSG) != 0) {
                    if (DataManager.getInstance().isLogin()) {
                        view_ask_rp.setVisibility(View.VISIBLE);
                    }
                } else if ((oldFlag & FLAG_QUESTION_NEW_MSG) != 0 && (flags & FLAG_QUESTION_NEW_MSG) == 0) {
                    view_ask_rp.setVisibility(View.GONE);
                }

                // The chat dot follows its bit with no login check.
                if ((oldFlag & FLAG_EASEMOB_NEW_MSG) == 0 && (flags & FLAG_EASEMOB_NEW_MSG) != 0) {
                    view_chat_rp.setVisibility(View.VISIBLE);
                } else if ((oldFlag & FLAG_EASEMOB_NEW_MSG) != 0 && (flags & FLAG_EASEMOB_NEW_MSG) == 0) {
                    view_chat_rp.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Sets the text and visibility of the read-me row from readMe; it does nothing when readMe is
     * null.
     */
    private void setReadMe() {
        if (readMe != null) {
            tv_readme.setText(readMe.getText());
            if (readMe.isShouldShow()) {
                ll_readme.setVisibility(View.VISIBLE);
            } else {
                ll_readme.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Redraws the panels by user type, then the avatar; it runs on resume and on each login or
     * trade-login event.
     */
    private void onUserStatusChanged() {
        //初始化数据
        LoginUser user = LoginUser.get();
        int userType = user.getUserType();
        boolean isZpLogin = DataManager.getInstance().isZPTradeLogin();
        boolean isDpLogin = DataManager.getInstance().isDPTradeLogin();
        displayByUserType(userType);

        // Type 0 hides the prize row and shows the built-in default avatar. Other types load the
        // remote avatar, with the default shown while it loads and if it fails.
        if(LoginUser.get().getUserType() == 0) {
            ll_prize.setVisibility(View.GONE);
            iv_head.setImageResource(R.drawable.default_head);
        } else {
            ImageLoader.getInstance().displayImage(LoginUser.get().getHeadImage(), iv_head, new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.default_head)
                    .showImageOnFail(R.drawable.default_head)
                    .build());
        }
    }

    /**
     * 0游客
     * 1未入金会员
     * 2大盘会员
     * 3、4专盘会员
     */
    private void displayByUserType(int userType) {
        // Types 0, 1 and 2 show the trade-unlogin panel; 3 and up show the trade-login panel. A
        // negative type matches no branch and leaves every view as it was. For types 0 to 2 the
        // read-me row is only ever made visible here and never hidden.
        Logger.d("displayByUserType: "+userType);
        if (userType == 0) {
            tv_nickname.setVisibility(View.GONE);
            ll_setting.setVisibility(View.GONE);

            ll_unlogin.setVisibility(View.VISIBLE);
            ll_trade_unlogin.setVisibility(View.VISIBLE);
            ll_trade_login.setVisibility(View.GONE);

            if (readMe != null && readMe.isShouldShow()) {
                ll_readme.setVisibility(View.VISIBLE);
            }

            //默认Text
            String text = OnlineConfigAgent.getInstance().getConfigParams(YGApp.getInstance(), "drawer_openaccount_text");
            // Online config overrides the label when it gives non-empty text. An empty or missing
            // value falls back to the visitor hint resource.
            if (!TextUtils.isEmpty(text)) {
                tv_openacc_label.setText(text);
            } else {
                tv_openacc_label.setText(getString(R.string.left_menu_visitor_hint));
            }
        } else if (userType == 1) {
            tv_nickname.setVisibility(View.VISIBLE);
            ll_setting.setVisibility(View.VISIBLE);

            ll_unlogin.setVisibility(View.GONE);
            ll_trade_unlogin.setVisibility(View.VISIBLE);
            ll_trade_login.setVisibility(View.GONE);

            if (readMe != null && readMe.isShouldShow()) {
                ll_readme.setVisibility(View.VISIBLE);
            }

            //默认Text
            String text = OnlineConfigAgent.getInstance().getConfigParams(YGApp.getInstance(), "drawer_openaccount_text");
            if (!TextUtils.isEmpty(text)) {
                tv_openacc_label.setText(text);
            } else {
                tv_openacc_label.setText(getString(R.string.left_menu_visitor_hint));
            }
        } else if (userType == 2) {
            tv_nickname.setVisibility(View.VISIBLE);
            ll_setting.setVisibility(View.VISIBLE);

            ll_unlogin.setVisibility(View.GONE);
            ll_trade_unlogin.setVisibility(View.VISIBLE);
            ll_trade_login.setVisibility(View.GONE);

            if (readMe != null && readMe.isShouldShow()) {
                ll_readme.setVisibility(View.VISIBLE);
            }

            //默认Text
            String text = OnlineConfigAgent.getInstance().getConfigParams(YGApp.getInstance(), "drawer_deposit_text");
            if (!TextUtils.isEmpty(text)) {
                tv_openacc_label.setText(text);
            } else {
                tv_openacc_label.setText(getString(R.string.left_menu_activate_hint));
            }
        } else if (userType >= 3) {
            tv_nickname.setVisibility(View.VISIBLE);
            ll_setting.setVisibility(View.VISIBLE);

            ll_unlogin.setVisibility(View.GONE);
            ll_trade_unlogin.setVisibility(View.GONE);
            ll_trade_login.setVisibility(View.VISIBLE);
            ll_readme.setVisibility(View.GONE);

            // Needs leftMenuPresenter, so this branch runs safely only after onActivityCreated.
            // Both onResume and the event callbacks satisfy that.
            leftMenuPresenter.getQueryLotteryList();
        }
    }

    /**
     * Action codes for OnActionListener: ACTION_ACTIVITY carries jumpInfos and urls, and
     * ACTION_UPDATE carries only updateInfo, with nulls in the other slots.
     */
    public static final int ACTION_ACTIVITY = 0;
    public static final int ACTION_UPDATE = 1;

    public interface OnActionListener {
        void onEvent(int action, List<JumpInfo> jumpInfos, List<String> urls, UpdateInfo updateInfo);
    }
    /**
     * Held in a HashSet, so registering the same listener twice delivers each event to it once,
     * and the delivery order is not defined.
     */
    private final Set<OnActionListener> mOnActionListeners = new HashSet<>();
    public void registerOnActionListener(OnActionListener listener) {
        mOnActionListeners.add(listener);
    }
    /**
     * Calls every registered listener on the caller's thread with the same four arguments. With no
     * listeners it does nothing.
     */
    public void fireEvent(int state, List<JumpInfo> jumpInfos, List<String> urls, UpdateInfo updateInfo) {
        for (OnActionListener listener : mOnActionListeners) {
            listener.onEvent(state, jumpInfos, urls, updateInfo);
        }
    }

    @Override
    public void onEvent(EventEmitter.EventKey event, Object data) {
        // Any of the four login-related events redraws the whole user section, because user type
        // and trade-login state may both have changed.
        if (event == YGEvent.LOGIN ||
                event == YGEvent.LOGOUT ||
                event == YGEvent.TRADE_LOGIN ||
                event == YGEvent.TRADE_LOGOUT) {
            onUserStatusChanged();
        } else if (event == YGEvent.UPLOAD_HEAD_SUCCESS) {
            if (LoginUser.get().isNotVisitor()) {
                // Reloads the avatar without placeholder options, so the default image is not
                // shown while it loads or if it fails.
                ImageLoader.getInstance().displayImage(LoginUser.get().getHeadImage(), iv_head);
            }
        } else if(event == YGEvent.CHANGE_NICK_NAME) {
            // String.valueOf gives the text "null" when the event carries null data.
            tv_nickname.setText(String.valueOf(data));
        }
    }

    @Override
    public void onLiveLoadDataEvent(String roomName, boolean needPopShow) {
        // A null room name hides the live row. Any non-null name, even an empty one, shows the
        // row, and setLiveRoomName then supplies the default label for the empty case.
        if(roomName != null) {
            setLiveRoomName(roomName);
            setShowLiveButton(true);
        }else{
            setShowLiveButton(false);
        }
    }


    @Override
    public BaseActivity getBaseActivity() {
        // Assumes the host context is a BaseActivity; any other host fails this cast.
        return ((BaseActivity) getContext());
    }

    @Override
    public void showAdvertDialog(List<JumpInfo> jump_info, List<String> advertlist) {
        // Shows nothing itself: the presenter's advert data is passed to the registered listeners
        // as ACTION_ACTIVITY.
        fireEvent(ACTION_ACTIVITY, jump_info, advertlist, null);
    }


}
