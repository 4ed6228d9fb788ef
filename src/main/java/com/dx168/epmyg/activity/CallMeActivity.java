/*
 * Lets a user enter a phone number, request a voice verification code and submit the number plus
 * code to log in. onCreate binds the views, reads the optional "desc" and "activityId" extras, and
 * installs watchers that cap the number at 11 characters and toggle the submit button.
 * getVertifyCode records the phone and, on success, the returned token; login refuses to run until
 * that token exists and the number is unchanged. On success, login stores the returned user and
 * finishes with RESULT_OK. The phone, token and activityId fields are the state passed from the
 * code request to the submit request.
 */
package com.dx168.epmyg.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dx168.epmyg.R;
import com.dx168.epmyg.YGApp;
import com.dx168.epmyg.basic.AcsLoginResponse;
import com.dx168.epmyg.basic.DataManager;
import com.dx168.epmyg.basic.LoginUser;
import com.dx168.epmyg.bean.VertifyCodeBean;
import com.dx168.epmyg.easemob.chatui.activity.BaseActivity;
import com.dx168.epmyg.rpc.http.AcsHttpCallback;
import com.dx168.epmyg.utils.Env;
import com.dx168.epmyg.utils.StateManager;
import com.dx168.epmyg.utils.YGUtil;
import com.dx168.framework.utils.Logger;
import com.dx168.framework.view.CheckCodeButton;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;
import okhttp3.Headers;

public class CallMeActivity extends BaseActivity {
    private static final String TAG = CallMeActivity.class.getSimpleName();

    @Bind(R.id.et_mobile)
    EditText et_mobile;
    @Bind(R.id.btn_code)
    CheckCodeButton btn_code;
    @Bind(R.id.et_code)
    EditText et_code;
    @Bind(R.id.btn_submit)
    Button btn_submit;
    @Bind(R.id.tv_desc)
    TextView tv_desc;
    /**
     * Number the last code request was sent for; login compares the field against it to detect an
     * edit made after requesting.
     */
    private String phone;
    /**
     * Stays null until a code request reports SUCCESS; login shows a toast instead of submitting
     * while it is null.
     */
    private VertifyCodeBean.DataEntity.TokenEntity token;
    /**
     * Comes from the intent extras and may be null; it is sent with both requests.
     */
    private String activityId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        // Binding must follow setContentView, because the binder looks the ids up in the
        // activity's content view.
        ButterKnife.bind(this);
        btn_code.setText("获取语音验证码");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String desc = bundle.getString("desc");
            activityId = bundle.getString("activityId");
            if (!TextUtils.isEmpty(desc)) {
                tv_desc.setText(desc);
            }
        }
        et_mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Submit is enabled only for exactly 11 characters plus a non-empty code field: a
                // 10-character number with a typed code stays disabled.
                boolean enable = s.length() == 11 && !TextUtils.isEmpty(et_code.getText());
                btn_submit.setEnabled(enable);

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming here re-enters the watcher with the shortened text, so pasting 13
                // characters leaves the first 11 and re-runs the enable check at length 11.
                if (s.length() > 11) {
                    s.delete(11, s.length());
                }
            }
        });
        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This check looks only at the code field, so typing a code enables submit
                // whatever the number's length; login's own checks still run.
                boolean e = !TextUtils.isEmpty(et_code.getText());
                btn_submit.setEnabled(e);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    protected int getLayoutResId() {
        return R.layout.activity_call_me;
    }


    /**
     * Posted 10 seconds after an invalid number is entered, to undo the disable in
     * getVertifyCode's else branch.
     */
    private Runnable runnable2 = new Runnable() {

        @Override
        public void run() {
            btn_code.setEnabled(true);
        }
    };


    @OnClick(R.id.btn_code)
    public void getVertifyCode(View v) {
        phone = et_mobile.getText().toString();
        // For example, an 11-character entry starting with "1" is sent, while a 10-character
        // entry, or one starting with "2", takes the else branch.
        if (phone.startsWith("1") && phone.length() == 11) {
            // When the button's run stops, the number field becomes editable again, undoing the
            // lock applied on success.
            btn_code.setOnStateChanedListener(new CheckCodeButton.OnStateChanedListener() {
                @Override
                public void onStop(CheckCodeButton btn) {
                    et_mobile.setFocusable(true);
                    et_mobile.setFocusableInTouchMode(true);
                }
            });
            // With this title the extra from the intent is replaced by a fixed activityId.
            if (getTitleView().getTitleText().equals("给我回电")) {
                activityId = "1818";
            }
            Logger.e("activityId=" + activityId);
            String requestUrl = "http://api.verify-service.example/verify/dx168/sms-verify/send";
            // The two literals are equal, so the request always goes to the current environment's
            // provider server.
            if ("product".equals("product")) {
                requestUrl = Env.current().providerServer + "/verify/dx168/sms-verify/send";
            }
            Logger.d("request url: " + requestUrl);
            // The empty captcha parameters and the two voice parameters go out as query parameters
            // of a GET.
            OkHttpUtils.get()
                    .url(requestUrl)
                    .addHeader("Referer", "http://www.app-portal.example/")
                    .addParams("usage", "epmyg")
                    .addParams("phone", phone)
                    .addParams("activityId", activityId)
                    .addParams("utm_term", "1719829")
                    .addParams("captchaToken", "")
                    .addParams("captchaCode", "")
                    .addParams("voice", "1")
                    .addParams("ext_validateType", "voice")
                    .build().execute(new AcsHttpCallback<VertifyCodeBean>() {

                @Override
                public void onStart() {
                    // Disabling the button on start stops a second request while this one is
                    // pending.
                    btn_code.setEnabled(false);
                    btn_code.setTextColor(getResources().getColor(R.color.gray));
                    btn_code.setText("正在获取");
                }

                @Override
                public void onSuccess(int statusCode, Headers headers, int code, String msg, VertifyCodeBean response) {
                    Logger.d(TAG, response.toString());
                    String state = response.state;
                    VertifyCodeBean.DataEntity data = response.data;

                    // Success needs both the "SUCCESS" state and a data body. The number field is
                    // then locked so it cannot drift from the phone the code was sent to.
                    if (state != null && state.equals("SUCCESS") && data != null) {
                        token = data.token;
                        Logger.e("verify token id: " + token.id);
                        showLongToast("语音验证码已发送");
                        et_mobile.setFocusable(false);
                        et_mobile.setFocusableInTouchMode(false);
                        btn_code.start();
                    } else {
                        showLongToast("语音验证码获取失败!");
                        Logger.e("msg --->>", state);
                        btn_code.setEnabled(true);
                        btn_code.setTextColor(getResources().getColor(R.color.blue));
                        btn_code.setText("重新获取");

                        et_mobile.setFocusable(true);
                        et_mobile.setFocusableInTouchMode(true);
                    }
                }

                @Override
                public void onFailure(Call call, Exception e) {
                    btn_code.setEnabled(true);
                    btn_code.setTextColor(getResources().getColor(R.color.blue));
                    btn_code.setText("重新获取");
                    showLongToast("语音验证码获取失败");
                    et_mobile.setFocusable(true);
                    et_mobile.setFocusableInTouchMode(true);

                }
            });
        } else {
            // Removing the pending runnable before reposting means repeated invalid taps keep one
            // 10 000 ms timer, restarted from the latest tap.
            mHandler.removeCallbacks(runnable2);
            btn_code.setEnabled(false);
            mHandler.postDelayed(runnable2, 10 * 1000);
            showLongToast("请输入正确的手机号");
        }

    }


    @OnClick(R.id.btn_submit)
    public void login(View v) {
        final String keyString = et_mobile.getText().toString();
        String verifyCodeString = et_code.getText().toString();

        // The checks run in order: empty number, empty code, missing token, changed number. Each
        // of the first two toasts the field's hint text.
        if (TextUtils.isEmpty(keyString)) {
            showLongToast(et_mobile.getHint().toString());
        } else if (TextUtils.isEmpty(verifyCodeString)) {
            showLongToast(et_code.getHint().toString());
        } else if (token == null) {
            showShortToast("您尚未获取验证码或者获取验证码失败, 请重新获取!");
        } else if ((!TextUtils.isEmpty(phone)) & !phone.equals(keyString)) {
            showShortToast("手机号已改变,请重新获取语音验证码");
        } else {

            this.showProgress();
            // The request is tagged with the activity. It sends the code, the token id from the
            // code request, the visiting user's token and the channel.
            OkHttpUtils.get().tag
                    (this).url(Env.current().acsServer + "/api/phone/register/ygzp").addHeader("Referer", "http://www.app-portal.example/").addParams("phone", keyString).addParams("code", verifyCodeString).addParams("tokenId", token.id)
                    .addParams("activityId", activityId)
                    .addParams("token", DataManager.getInstance().getVisitUserInfo().getToken())
                    .addParams("appChannel", YGUtil.getChannel(this))
                    .build()
                    .execute(new AcsHttpCallback<AcsLoginResponse>() {

                        @Override
                        public void onSuccess(int statusCode, Headers headers, int code, String msg, AcsLoginResponse response1) {
                            hideProgress();
                            // Only code 1 with a user present counts as logged in. The user is
                            // saved locally and set as current, the trade-login flag is added and
                            // the app is notified, then RESULT_OK tells the caller it succeeded.
                            if (code == 1 && response1.getUser() != null) {
                                LoginUser loginUser = response1.getUser();
                                loginUser.setAccount(keyString);
                                loginUser.setLoginType(1);
                                loginUser.setPhone(keyString);
                                loginUser.save2local();
                                LoginUser.set(loginUser);
                                StateManager.getInstance().addFlag(StateManager.FLAG_DP_TRADE_LOGIN);
                                YGApp.getInstance().onLogin();
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                // The server's message is shown as-is when the login is rejected.
                                showShortToast(msg);
                            }
                        }

                        @Override
                        public void onFailure(Call call, Exception e) {
                            // Both callbacks hide the progress shown before the request, so it is
                            // dismissed whichever way the call ends.
                            hideProgress();
                            showShortToast("验证失败,请检查网络连接;");
                        }
                    });
        }
    }
}
