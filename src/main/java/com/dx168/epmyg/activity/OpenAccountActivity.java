/*
 * A web view screen for opening an account. The open-account page loads only when the visit
 * service answers with code 1. A `ytx:analytics` bridge handler records the page's step and info
 * and sends them as an analytics event. A `REGISTER` socket notification shows a toast and closes
 * the screen. The overridden `finish` posts a system chat message with the last reported info if
 * the page reported any step.
 */
package com.dx168.epmyg.activity;

import android.os.Bundle;
import android.view.View;

import com.dx168.epmyg.R;
import com.dx168.epmyg.basic.DataManager;
import com.dx168.epmyg.bean.VisitUserInfo;
import com.dx168.epmyg.easemob.ChatUtil;
import com.dx168.epmyg.service.ChatService;
import com.dx168.epmyg.service.VisitService;
import com.dx168.epmyg.utils.YGUtil;
import com.dx168.framework.jsbridge.BridgeHandler;
import com.dx168.framework.jsbridge.CallBackFunction;
import com.dx168.framework.utils.Logger;
import com.dx168.wpbsocket.WPBCmd;
import com.dx168.wpbsocket.WPBFacade;
import com.dx168.wpbsocket.WPBResponseHandler;
import com.umeng.analytics.MobclickAgent;

import okhttp3.Call;
import okhttp3.Headers;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenAccountActivity extends BridgeWebViewActivity {
    /**
     * -1 means no analytics message has arrived yet. `finish` checks for it.
     */
    private static final int DEFAULT_STEP = -1;
    private int step = DEFAULT_STEP;
    private String info = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleView().setTitle("开户").setRightText("咨询客服")
                .setLeftDrawable(R.drawable.close);
        getTitleView().setVisibility(View.VISIBLE);
        VisitService.getInstance().getVisitUserInfo(new VisitService.VisitUserInfoCallback() {
            @Override
            public void onFailure(Call call, Exception e) {

            }

            @Override
            public void onSuccess(int statusCode, Headers headers, int code, String message, VisitUserInfo response) {
                // On any other code, or on failure, no URL is loaded.
                if (code == 1) {
                    loadUrl(YGUtil.getOpenAccountURL());
                }
            }
        });
        webView.registerHandler("ytx:analytics", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    Logger.d(TAG, "ytx:analytics: " + data);
                    JSONObject obj = new JSONObject(data);
                    // `optInt` gives 0 when `step` is missing. So any message that parses moves
                    // `step` off -1, and the exit message will be sent on `finish`.
                    step = obj.optInt("step");
                    info = obj.optString("info");
                    MobclickAgent.onEvent(getContext(), info);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        WPBFacade.getInstance().registerNotify(this, WPBCmd.REGISTER, new WPBResponseHandler<JSONObject>() {
            @Override
            public void onFailure(WPBCmd command, Throwable t) {
            }

            @Override
            public void onSuccess(WPBCmd command, int code, String message, JSONObject response) {
                // Any successful notification closes the screen through the overridden `finish`.
                showLongToast("注册成功");
                finish();
            }
        });
    }



    @Override
    protected void onRightClick() {
        ChatService.getInstance().start(this);
    }

    @Override
    public void finish() {
        // For example, after the page reports step 2 with info "x", closing sends "该用户已退出开户，x". It
        // is sent only when `getInfo` is non-null.
        if (step != DEFAULT_STEP) {
            String msg = ChatUtil.buildSystemMsg(1, "该用户已退出开户，" + info);
            if (DataManager.getInstance().getInfo() != null) {
                ChatService.getInstance().addMsg(msg);
            }
        }
        super.finish();
    }

}
