/*
 * Shows the user's questions page: the address from YGUtil.getMyQuestionURL(), followed by "&" and
 * the current login token, loaded once the base onCreate has set up the web view.
 */
package com.dx168.epmyg.activity;

import android.os.Bundle;

import com.dx168.epmyg.basic.LoginUser;
import com.dx168.epmyg.utils.YGUtil;

/**
 * 我的提问: the user's questions to the analysts and their answers, the page that the drawer
 * opens with the login token after "&".
 */
public class MyAskActivity extends BridgeWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleView().setTitle("我的提问");
        loadUrl(YGUtil.getMyQuestionURL() + "&" + LoginUser.get().getToken());
    }
}
