/*
 * Shows the signed-in user's profile screen: nickname, avatar, app version, an account section, a
 * live-room row, and red dots on the ask, service, about and settings rows. Four bit flags in
 * redPointStatus mirror those dots, and any set bit makes MainActivity show its own red dot.
 * Clicks open other activities or ask the presenter for live-room or advert lists, while
 * showAdvertDialog, showNickName and onLiveLoadDataEvent apply results to the views. Account
 * visibility and the settings dot are recomputed on create, resume, unhide and login or logout.
 */
package com.dx168.epmyg.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dx168.epmyg.R;
import com.dx168.epmyg.activity.AboutActivity;
import com.dx168.epmyg.activity.HistoryTradeQueryActivity;
import com.dx168.epmyg.activity.MainActivity;
import com.dx168.epmyg.activity.MyAccountActivity;
import com.dx168.epmyg.activity.MyAskActivity;
import com.dx168.epmyg.activity.NewSettingActivity;
import com.dx168.epmyg.activity.TradePlanActivity;
import com.dx168.epmyg.basic.BaseFragment;
import com.dx168.epmyg.basic.DataManager;
import com.dx168.epmyg.basic.LoginUser;
import com.dx168.epmyg.basic.YGEvent;
import com.dx168.epmyg.bean.JumpInfo;
import com.dx168.epmyg.presenter.contract.IProfileContract;
import com.dx168.epmyg.presenter.impl.ProfilePresenter;
import com.dx168.epmyg.service.ChatService;
import com.dx168.epmyg.service.LiveService;
import com.dx168.epmyg.service.TradeService;
import com.dx168.epmyg.utils.UpdateManager;
import com.dx168.epmyg.utils.YGStateManager;
import com.dx168.epmyg.view.RichTextView;
import com.dx168.epmyg.view.dialog.AdvertDialog;
import com.dx168.framework.utils.ACache;
import com.dx168.framework.utils.DeviceUtil;
import com.dx168.framework.utils.EventEmitter;
import com.dx168.framework.utils.StateManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;
import java.util.List;

import static com.dx168.epmyg.utils.StateManager.FLAG_EASEMOB_NEW_MSG;
import static com.dx168.epmyg.utils.StateManager.FLAG_QUESTION_NEW_MSG;

public class ProfileFragment extends BaseFragment
        implements IProfileContract.IProfileView, EventEmitter.OnEventListener, LiveService.OnLiveLoadDataListener, TradeService.OnTradeLoginListener {

    private final static DecimalFormat FORMAT = new DecimalFormat("0.00");

    @Bind(R.id.img_head)
    CircleImageView img_head;
    @Bind(R.id.tv_nickname)
    TextView tv_nickname;

    @Bind(R.id.ll_total_data)
    LinearLayout ll_total_data;
    @Bind(R.id.tv_total_balance)
    TextView tv_total_balance;
    @Bind(R.id.tv_total_profit)
    TextView tv_total_profit;
    @Bind(R.id.ll_acount)
    LinearLayout ll_acount;

    @Bind(R.id.rl_live)
    RelativeLayout rl_live;
    @Bind(R.id.tv_live)
    RichTextView tv_live;

    @Bind(R.id.img_ask_point)
    ImageView img_ask_point;

    @Bind(R.id.img_service_point)
    ImageView img_service_point;

    @Bind(R.id.tv_about_name)
    TextView tv_about_name;

    @Bind(R.id.img_about_point)
    ImageView img_about_point;

    @Bind(R.id.img_setting_point)
    ImageView img_setting_point;

    private IProfileContract.IProfilePresenter profilePresenter;

    /**
     * Each status is a distinct bit so several can be held at once in redPointStatus; for example
     * ask plus setting is 0x04 | 0x10 = 0x14.
     */
    private static final int ASK_STATUS = 0x04;
    private static final int SERVICE_STATUS = 0x02;
    private static final int About_STATUS = 0x08;
    private static final int SETTING_STATUS = 0x10;

    /**
     * OR of the status bits whose row dot is currently visible; starts at 0, meaning no dot on
     * MainActivity.
     */
    private int redPointStatus = 0;

    /**
     * Kept so onDestroyView can remove exactly the instance that was added.
     */
    private UpdateManager.StateChangeListener updateListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = obtainContentView(R.layout.fragment_profile);
        ButterKnife.bind(this, v);

        tv_nickname.setText(LoginUser.get().getNickname());
        tv_about_name.setText("V" + DeviceUtil.getCurrentVersionName(getBaseActivity()));
        ImageLoader.getInstance().displayImage(LoginUser.get().getHeadImage(), img_head);

        // Reacts only to transitions of a flag bit by comparing oldFlags with flags, so a
        // notification where a bit stays set or stays clear changes nothing.
        YGStateManager.getInstance().addStateChangeListener(this, new StateManager.StateChangeListener() {
            @Override
            public void onStateChanged(StateManager sm, int oldFlags, int flags) {

                // 0x4000: new answer to a question
                if ((oldFlags & FLAG_QUESTION_NEW_MSG) == 0 && (flags & FLAG_QUESTION_NEW_MSG) != 0 && DataManager.getInstance().isLogin()) {

                    // The ask dot is only raised while logged in; the clearing branch does not
                    // check login, so it can always be cleared.
                    img_ask_point.setVisibility(View.VISIBLE);

                    addFlag(ASK_STATUS);

                } else if ((oldFlags & FLAG_QUESTION_NEW_MSG) != 0 && (flags & FLAG_QUESTION_NEW_MSG) == 0) {

                    img_ask_point.setVisibility(View.GONE);

                    removeFlag(ASK_STATUS);

                }

                // 0x2000: unread service message
                if ((oldFlags & FLAG_EASEMOB_NEW_MSG) == 0 && (flags & FLAG_EASEMOB_NEW_MSG) != 0) {

                    img_service_point.setVisibility(View.VISIBLE);

                    addFlag(SERVICE_STATUS);

                } else if ((oldFlags & FLAG_EASEMOB_NEW_MSG) != 0 && (flags & FLAG_EASEMOB_NEW_MSG) == 0) {

                    img_service_point.setVisibility(View.GONE);

                    removeFlag(SERVICE_STATUS);

                }
            }
        });

        // The listener is assigned to the field inside the call so the same reference is available
        // for removal later.
        UpdateManager.getDefault().addStateChangeListener(updateListener = new UpdateManager.StateChangeListener() {
            @Override
            public void onStateChanged(boolean flag) {
                if (flag) {
                    img_about_point.setVisibility(View.VISIBLE);
                    addFlag(About_STATUS);
                } else {
                    img_about_point.setVisibility(View.GONE);
                    removeFlag(About_STATUS);
                }
            }
        });

        // Listeners are in place before displayByUserType runs, which may already call addFlag.
        profilePresenter = new ProfilePresenter(this);
        LiveService.getDefault().register(this);

        // addFlag and removeFlag cast getActivity() to MainActivity, so this fragment must be
        // hosted by MainActivity or this call throws ClassCastException.
        displayByUserType();

        // Login and logout change the user type and bound accounts, so both events lead back to
        // displayByUserType.
        EventEmitter.getDefault().register(this, YGEvent.LOGIN, this);
        EventEmitter.getDefault().register(this, YGEvent.LOGOUT, this);

        return v;
    }

    /**
     * After ORing in a positive bit redPointStatus is always greater than zero, so this path
     * always shows the main dot; adding a bit that is already set leaves the value unchanged.
     */
    private void addFlag(int status) {
        redPointStatus |= status;
        if (redPointStatus > 0) {
            ((MainActivity) getActivity()).showRedPoint(View.VISIBLE);
        } else {
            ((MainActivity) getActivity()).showRedPoint(View.GONE);
        }
    }

    /**
     * Clears one bit and hides the main dot only when no bits remain; for example 0x14 with
     * ASK_STATUS removed gives 0x10, so the dot stays visible for the settings row.
     */
    private void removeFlag(int status) {
        redPointStatus &= ~status;
        if (redPointStatus > 0) {
            ((MainActivity) getActivity()).showRedPoint(View.VISIBLE);
        } else {
            ((MainActivity) getActivity()).showRedPoint(View.GONE);
        }
    }

    @OnClick(R.id.rl_account)
    public void showAccount() {
        Intent intent = new Intent(getActivity(), MyAccountActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.rl_today_close)
    public void todayClose() {
        Intent intent = new Intent(getActivity(), HistoryTradeQueryActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.rl_trade_plan)
    public void tradePlan() {
        startActivity(TradePlanActivity.class);
    }

    @OnClick(R.id.rl_live)
    public void live() {
        // The live row is only visible after onLiveLoadDataEvent reported a room name.
        profilePresenter.getLivingRoomList();
    }

    @OnClick(R.id.rl_service)
    public void chat() {
        ChatService.getInstance().start(getBaseActivity());
    }

    @OnClick(R.id.rl_ask)
    public void ask() {
        // Saves the newest question from MainActivity under the user name plus "answerId" before
        // clearing the flag; once the state manager reports the cleared bit, the listener above
        // hides the ask dot and drops ASK_STATUS.
        ACache.get(getBaseActivity()).put(LoginUser.get().getUsername() + "answerId", ((MainActivity) getActivity()).getNewQuestion());
        YGStateManager.getInstance().removeFlag(FLAG_QUESTION_NEW_MSG);
        Intent intent = new Intent(getActivity(), MyAskActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.rl_activity)
    public void onClickActivity() {
        profilePresenter.getAdvertList();
    }

    @OnClick(R.id.rl_about)
    public void about() {
        startActivity(AboutActivity.class);

    }

    @OnClick({R.id.ll_setting, R.id.img_head})
    public void setting() {
        startActivity(NewSettingActivity.class);
    }

    /**
     * Shows the account section only for user type 3; types up to 2 hide it, and any type above 3
     * leaves its visibility as it was. The settings dot is raised when the user logged in by
     * mobile but has no WeChat bound, or logged in another way but has no phone number.
     */
    private void displayByUserType() {
        LoginUser loginUser = LoginUser.get();
        int ygDpUserType = loginUser.getYgDpUserType();

        if (ygDpUserType <= 1) {
            ll_acount.setVisibility(View.GONE);
        } else if (ygDpUserType == 2) {
            ll_acount.setVisibility(View.GONE);
        } else if (ygDpUserType == 3) {
            ll_acount.setVisibility(View.VISIBLE);
        }

        if (DataManager.getInstance().isMoblieLogin()) {
            if (TextUtils.isEmpty(LoginUser.get().getBoundWechat())) {
                img_setting_point.setVisibility(View.VISIBLE);
                addFlag(SETTING_STATUS);
            } else {
                img_setting_point.setVisibility(View.GONE);
                removeFlag(SETTING_STATUS);
            }
        } else {
            if (TextUtils.isEmpty(LoginUser.get().getPhone())) {
                img_setting_point.setVisibility(View.VISIBLE);
                addFlag(SETTING_STATUS);
            } else {
                img_setting_point.setVisibility(View.GONE);
                removeFlag(SETTING_STATUS);
            }
        }
    }

    //显示advertDialog
    private AdvertDialog advertDialog;

    /**
     * Holds the dialog that is currently showing, or null once it has been dismissed.
     */
    @Override
    public void showAdvertDialog(List<JumpInfo> jumpInfos, List<String> urls) {
        // A null or empty url list shows nothing; jumpInfos is passed through unchecked.
        if (urls != null && urls.size() != 0) {
            advertDialog = new AdvertDialog(getBaseActivity());
            // Clearing the field on dismiss means a closed dialog is not kept referenced by the
            // fragment.
            advertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    advertDialog = null;
                }
            });
            advertDialog.setImageUrls(jumpInfos, urls);
            advertDialog.show();
        }
    }

    @Override
    public void showNickName(String nickName, String headImage) {
        tv_nickname.setText(nickName);
        ImageLoader.getInstance().displayImage(headImage, img_head);
    }


    @Override
    public void onLiveLoadDataEvent(String liveRoomName, boolean isPopShow) {
        // Only null hides the row; an empty name still shows it, with empty text.
        if (liveRoomName != null) {
            tv_live.setText(liveRoomName);
            rl_live.setVisibility(View.VISIBLE);
        } else {
            rl_live.setVisibility(View.GONE);
        }
    }

    @Override
    public void onEvent(EventEmitter.EventKey event, Object data) {
        // Any other event that reaches this listener is ignored.
        if (event == YGEvent.LOGIN || event == YGEvent.LOGOUT) {
            displayByUserType();
        }
    }

    @Override
    public void onTradeLogin() {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Fragments switched with show and hide do not get onResume, so the profile is refreshed
        // here when it becomes visible again.
        if (!hidden) {
            displayByUserType();
            profilePresenter.getNickName();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads user type and bound accounts on every resume and asks the presenter for the
        // nickname, which showNickName applies to the views.
        displayByUserType();
        profilePresenter.getNickName();
    }

    /**
     * Drops the version-check and live-room listeners that onCreateView added; the base class drops
     * the others.
     */
    @Override
    public void onDestroyView() {
        // Passes the instance stored in updateListener, the same one added in onCreateView.
        UpdateManager.getDefault().removeStateChangeListener(updateListener);
        LiveService.getDefault().unRegister(this);
        super.onDestroyView();
    }
}
