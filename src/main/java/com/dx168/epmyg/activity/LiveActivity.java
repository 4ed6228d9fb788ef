/*
 * Web view screen for the live room. It loads the live room page, uses the stored room name as the
 * title when one is set, and offers a right-hand action that opens the trading plan. Each new
 * intent reloads the page and asks the top activity to reload its data if it is the
 * today-close-positions screen or the positions screen.
 */
package com.dx168.epmyg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dx168.epmyg.basic.DataManager;
import com.dx168.epmyg.fragment.HoldPositionFragment;
import com.dx168.epmyg.utils.Env;

public class LiveActivity extends BridgeWebViewActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleView().setTitle("大象直播室")
                .setRightText("交易计划");
        // The first launch goes through onNewIntent so that a first start and a later intent do
        // the same work.
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        loadUrl(Env.current().liveRoomServer + "/index.html?live=true");
        String liveRoomName = DataManager.getInstance().getLiveRoomName();
        if(!TextUtils.isEmpty(liveRoomName)) getTitleView().setTitle(liveRoomName);

        if(getTopActivity() instanceof TodayClosePositionActivity) {
            ((TodayClosePositionActivity)getTopActivity()).loadData();
        }
        if(getTopActivity() instanceof  HoldPositionActivity){
            HoldPositionFragment holdPositionFragment=((HoldPositionActivity)getTopActivity()).holdPositionFragment;
            // The positions fragment stays null until both of that screen's requests have
            // succeeded, so this reload is skipped before then.
            if(holdPositionFragment != null)
            holdPositionFragment.loadData();
        }
    }

    @Override
    protected void onRightClick() {
        super.onRightClick();
        startActivity(new Intent(this, TradePlanActivity.class));
    }
}
