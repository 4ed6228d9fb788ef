/*
 * Opens the trade plan page in the bridged web view. It uses the intent's url when one is given
 * and YGUtil's trade plan URL otherwise. The right button 我的计划 routes users by type.
 */
package com.dx168.epmyg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dx168.epmyg.basic.LoginUser;
import com.dx168.epmyg.utils.YGUtil;

public class TradePlanActivity extends BridgeWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleView().setTitle("交易计划").setRightText("我的计划");
        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            loadUrl(url);
        } else {
            loadUrl(YGUtil.getTradePlanURL());
        }
    }

    /**
     * Auto-loading is off because onCreate picks and loads the URL itself.
     */
    @Override
    protected boolean isAutoLoad() {
        return false;
    }

    /**
     * Left empty, so a new intent reaching a running instance does not change the page.
     */
    @Override
    protected void onNewIntent(Intent intent) {
    }

    @Override
    protected void onRightClick() {
        super.onRightClick();

        // User type 0 is sent to CallMeActivity with a fixed activity id and a prompt to leave a
        // phone number; every other type opens MyTradePlanActivity.
        if (LoginUser.get().getUserType() == 0) {
            Intent intent = new Intent(this, CallMeActivity.class);
            intent.putExtra("activityId", "1928");
            intent.putExtra("desc", "为了开通属于自己的交易计划服务，请留下正确的手机号码哦~");
            startActivity(intent);
        } else {
            startActivity(MyTradePlanActivity.class);
        }
    }
}
