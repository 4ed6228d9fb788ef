/*
 * A web view screen for the user's own trade plans. It loads the trade plan URL with
 * `myplan=true`, and the right title button opens customer chat.
 */
package com.dx168.epmyg.activity;

import android.content.Intent;
import android.os.Bundle;

import com.dx168.epmyg.service.ChatService;
import com.dx168.epmyg.utils.YGUtil;

/**
 * 策略计划 我的计划
 */
public class MyTradePlanActivity extends BridgeWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleView().setTitle("我的计划").setRightText("咨询客服");
        loadUrl(YGUtil.getTradePlanURL() + "?myplan=true");
    }

    @Override
    protected void onRightClick() {
        ChatService.getInstance().start(this);
    }

    /**
     * Left empty, so a new intent delivered to this instance does not change the loaded page.
     */
    @Override
    protected void onNewIntent(Intent intent) {
    }
}
