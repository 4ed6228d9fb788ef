/*
 * Routes a notification tap according to the inherited `openType`. Types 4 and any unknown type
 * finish after a one-second delay. Type 5 emits `START_VIDEO` with the stream path and stays open
 * unless the path is empty. The remaining types hand a location flag to `noticeStartActivity` and
 * finish at once. Follow, close-position and revoke notices are forwarded to `MainActivity` with
 * their parcel. Otherwise, a trade login is required: the matching screen is refreshed if it sits
 * just below this one on the stack, or started if not, and without a login the user is sent to the
 * login screen with the flag.
 */
package com.dx168.epmyg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.dx168.epmyg.basic.BaseActivity;
import com.dx168.epmyg.basic.DataManager;
import com.dx168.epmyg.basic.YGEvent;
import com.dx168.epmyg.bean.NoticeClosePosition;
import com.dx168.epmyg.bean.NoticeFollow;
import com.dx168.epmyg.bean.NoticeLimitRevoke;
import com.dx168.epmyg.fragment.HoldPositionFragment;
import com.dx168.epmyg.service.ChatService;
import com.dx168.framework.utils.EventEmitter;

/**
 * 通知代理activity
 */
public class NoticeProxyActivity extends BaseActivity {

    /**
     * Intent extra read only for `openType` 5.
     */
    public static final String KEY_RTMP_PATH = "rtmp_path";

    private NoticeFollow noticeFollow;
    private NoticeClosePosition noticeClosePosition;
    private NoticeLimitRevoke noticeLimitRevoke;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "openType: " + openType);
        // Types 9 to 14 each map to one location flag in `noticeStartActivity`. For example, 10
        // maps to `jump_my_account_activity`.
        if (openType == 4) {
            ChatService.getInstance().start(this);
            delayedFinish();
        } else if (openType == 5) {
            String rtmpPath = getIntent().getStringExtra(KEY_RTMP_PATH);
            if (!TextUtils.isEmpty(rtmpPath)) {
                // This branch does not finish the activity, so it remains open after emitting the
                // event.
                EventEmitter.getDefault().emit(YGEvent.START_VIDEO, rtmpPath);
            } else {
                finish();
            }
        } else if (openType == 12) {
            noticeStartActivity(HoldPositionActivity.class, "hold_position_activity");
            finish();
        } else if (openType == 9) {
            noticeStartActivity(TodayClosePositionActivity.class, "jump_location_today_close");
            finish();
        } else if (openType == 10) {
            noticeStartActivity(MyAccountActivity.class, "jump_my_account_activity");
            finish();
        } else if (openType == 11){
            // The parcel is stored in a field before the call, because `noticeStartActivity` reads
            // it from there.
            noticeFollow = getIntent().getParcelableExtra("noticeFollow");
            noticeStartActivity(BuyActivity.class,"jump_buy_activity");
            finish();
        } else if (openType == 13){
            noticeClosePosition = getIntent().getParcelableExtra("noticeClosePosition");
            noticeStartActivity(HoldPositionActivity.class,"jump_hold_position_activity");
            finish();
        }else if (openType == 14){
            noticeLimitRevoke = getIntent().getParcelableExtra("noticelimitrevoke");
            noticeStartActivity(HoldPositionActivity.class,"jump_hold_position_activity_revoke");
            finish();
        } else {
            delayedFinish();
        }
    }

    private void delayedFinish() {
        // Waits 1000 ms, and any `Throwable` thrown by `finish` is swallowed.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    finish();
                } catch (Throwable e) {
                }
            }
        }, 1000);
    }

    /**
     * `startClass` is used only for the hold-position and today-close flags. The follow,
     * close-position and revoke flags start `MainActivity` instead.
     */
    private void noticeStartActivity(final Class<? extends BaseActivity> startClass, final String locationFlag) {

        //跳买入单页
        if (TextUtils.equals(locationFlag, "jump_buy_activity")) {
            Intent forwardIntent = new Intent(this, MainActivity.class);
            forwardIntent.putExtra("noticeFollow", noticeFollow);
            startActivity(forwardIntent);
        } else if (TextUtils.equals(locationFlag,"jump_hold_position_activity")){
            Intent forwardIntent = new Intent(this, MainActivity.class);
            forwardIntent.putExtra("noticeClosePosition", noticeClosePosition);
            startActivity(forwardIntent);
        } else {
            //条件单撤单
            if (TextUtils.equals(locationFlag,"jump_hold_position_activity_revoke")){
                Intent forwardIntent = new Intent(this, MainActivity.class);
                forwardIntent.putExtra("noticelimitrevoke",noticeLimitRevoke);
                startActivity(forwardIntent);
            }
            if (DataManager.getInstance().isTradeLogin()) {
                //持仓实时更新
                if (TextUtils.equals(locationFlag, "hold_position_activity")) {
                    // This is the screen the user was on before the proxy opened. If it is already
                    // the hold-position screen, it reloads in place instead of being stacked
                    // again.
                    if (getTopActivity() instanceof HoldPositionActivity) {
                        HoldPositionFragment holdPositionFragment = ((HoldPositionActivity) getTopActivity()).holdPositionFragment;
                        if (holdPositionFragment != null) {
                            holdPositionFragment.loadData();
                        }
                    } else {
                        startActivity(new Intent(this, startClass));
                    }
                }
                //直接进入今平仓记录界面
                if (TextUtils.equals(locationFlag,"jump_location_today_close")){
                    if (getTopActivity() instanceof TodayClosePositionActivity){
                        TodayClosePositionActivity todayClosePositionActivity = (TodayClosePositionActivity)getTopActivity();
                        todayClosePositionActivity.loadData();
                    } else {
                        startActivity(new Intent(this, startClass));
                    }
                }
                //进入账户页面
                if (TextUtils.equals(locationFlag,"jump_my_account_activity")){
                    // An account screen that is already open is switched to its transfer tab.
                    if(getTopActivity() instanceof MyAccountActivity){
                        MyAccountActivity myAccountActivity = (MyAccountActivity)getTopActivity();
                        myAccountActivity.setGroupChecked(0);
                    } else {
                        // Passing true makes the new account screen open on the transfer tab once
                        // its data loads.
                        MyAccountActivity.start(this,true);
                    }
                }
            } else {
                // The location flag is passed along as `jump_location_hold_or_close`.
                startActivity(new Intent(this, LoginActivity.class).
                        putExtra("jump_location_load", true).
                        putExtra("jump_location_hold_or_close", locationFlag));
            }
        }

    }

    // the activity below this one on the stack
    public static BaseActivity getTopActivity() {
        // The index is the second-to-last entry. With a stack of [A, proxy], size is 2 and A is
        // returned. With one entry, null is returned, every `instanceof` check above fails, and a
        // new screen is started.
        if (activityStack.size() > 1) {
            return activityStack.get(activityStack.size() - 2);
        } else {
            return null;
        }
    }
}
