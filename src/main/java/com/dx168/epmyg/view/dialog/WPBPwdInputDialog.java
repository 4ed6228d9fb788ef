/*
 * Shows a title-less dialog whose WebView loads a page URL fetched by a socket login request,
 * which is sent as soon as the dialog is built. The spinner hides once a page finishes loading.
 * Any request error shows a toast and closes the dialog. While shown, the dialog also listens
 * under its own group for LOGIN notifications and closes on any result. dismiss drops every
 * registration made under that group, so each show must register again.
 */
package com.dx168.epmyg.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.dx168.epmyg.R;
import com.dx168.epmyg.basic.LoginUser;
import com.dx168.framework.utils.TelephoneUtil;
import com.dx168.wpbsocket.WPBCmd;
import com.dx168.wpbsocket.WPBFacade;
import com.dx168.wpbsocket.WPBResponseHandler;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

public class WPBPwdInputDialog extends Dialog {

    private ProgressBar pb;
    private WebView webView;

    public WPBPwdInputDialog(Context context) {
        super(context);
        // Must run before setContentView, because Android rejects window feature requests once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_pwd_input);

        pb = (ProgressBar) findViewById(R.id.pb);
        webView = (WebView) findViewById(R.id.webView);

        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true);

        webView.setWebViewClient(new NBSWebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                // Hides the spinner after any page load completes; nothing in this class shows it
                // again, so later navigations show no progress.
                pb.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }
        });

        findViewById(R.id.ib_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // The request goes out from the constructor, before show(), so the URL can arrive while
        // the dialog is still hidden.
        requestWPBLogin();
    }

    private void requestWPBLogin() {
        JSONObject params = new JSONObject();
        try {
            params.put("mobile", LoginUser.get().getPhone());
            params.put("ck", "99");
            params.put("id", "551");
            // A JSONException here is only logged, and the request below is still sent with
            // whatever fields were already put.
            params.put("deviceId", TelephoneUtil.getEncodedDeviceId(getContext()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        WPBFacade.getInstance().request(this, WPBCmd.LOGIN_FOR_ZP, params, new WPBResponseHandler<JSONObject>(){
            @Override
            public void onSuccess(WPBCmd cmd, int statusCode, String statusMsg, JSONObject responseObject) {
                if (statusCode == 200) {
                    // optString never returns null, so a response without a url field still
                    // reaches loadUrl rather than throwing.
                    String url = responseObject.optString("url");
                    webView.loadUrl(url);

                } else {
                    // Any status other than 200 counts as failure: the code is shown to the user
                    // and the dialog closes.
                    Toast.makeText(WPBPwdInputDialog.this.getContext(), "登录请求失败，错误码: " + statusCode, Toast.LENGTH_LONG).show();
                    dismiss();
                }
            }

            @Override
            public void onFailure(WPBCmd cmd, Throwable error) {
                Toast.makeText(WPBPwdInputDialog.this.getContext(), "登录请求失败", Toast.LENGTH_LONG).show();
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        super.show();

        WPBFacade.getInstance().registerNotify(this, WPBCmd.LOGIN, new WPBResponseHandler() {
            @Override
            public void onSuccess(WPBCmd cmd, int statusCode, String statusMsg, Object responseObject) {
                // Any LOGIN notification, success or failure, closes the dialog, and dismiss then
                // drops this registration.
                dismiss();
            }

            @Override
            public void onFailure(WPBCmd cmd, Throwable error) {
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();

        WPBFacade.getInstance().unregisterNotify(this);
    }
}
