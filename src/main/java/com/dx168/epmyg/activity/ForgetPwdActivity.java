/*
 * Resets a password through a voice verification code sent to a phone number. getVertifyCode
 * checks the number, requests a code, and on success keeps the returned token while locking the
 * mobile field. modifyPwd posts the new password together with the typed code, the token id and
 * the activityId. The fields phone, activityId and token are written by getVertifyCode and read by
 * modifyPwd, so a code request has to succeed before a submit can go through. Text watchers on the
 * three inputs switch the submit button on and off as the user types.
 */
package com.dx168.epmyg.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dx168.epmyg.R;
import com.dx168.epmyg.basic.BaseActivity;
import com.dx168.epmyg.bean.VertifyCodeBean;
import com.dx168.epmyg.rpc.http.AcsHttpCallback;
import com.dx168.epmyg.service.ChatService;
import com.dx168.epmyg.utils.Env;
import com.dx168.framework.utils.Logger;
import com.dx168.framework.view.CheckCodeButton;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;
import okhttp3.Headers;

public class ForgetPwdActivity extends BaseActivity {

    @Bind(R.id.et_mobile)
    EditText et_mobile;
    @Bind(R.id.btn_code)
    CheckCodeButton btn_code;
    @Bind(R.id.et_code)
    EditText et_code;
    @Bind(R.id.et_pwd)
    EditText et_pwd;
    @Bind(R.id.btn_submit)
    Button btn_submit;

    /**
     * Token from the last accepted code request; modifyPwd refuses to submit while it is null and
     * sends its id as tokenId.
     */
    private VertifyCodeBean.DataEntity.TokenEntity token;

    /**
     * Number the code was requested for, captured on each click; submit compares it with the
     * field's current text.
     */
    private String phone;
    /**
     * Set during the code request and sent again with the reset request, so both calls carry the
     * same value.
     */
    private String activityId;
    private final static String TAG = ForgetPwdActivity.class.getSimpleName();

    /**
     * Turns the code button back on; posted with a delay after an invalid number is tapped.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            btn_code.setEnabled(true);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        ButterKnife.bind(this);

        btn_code.setText("获取语音验证码");

        et_mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Submit turns on only when the mobile text is exactly 11 characters and both
                // other fields are non-empty, so 10 digits keep it off.
                btn_submit.setEnabled(s.length() == 11
                        && !TextUtils.isEmpty(et_code.getText())
                        && !TextUtils.isEmpty(et_pwd.getText()));
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Pasting 13 digits deletes characters 11 to 13 and keeps the first 11; the delete
                // fires this watcher again, which then sees length 11 and stops.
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
                // Recomputes from the code and password fields only, so the mobile length is not
                // checked when this field is edited last.
                btn_submit.setEnabled(!TextUtils.isEmpty(et_code.getText())
                        && !TextUtils.isEmpty(et_pwd.getText()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Recomputes from the password field alone; whichever field was edited last
                // decides the button state.
                btn_submit.setEnabled(!TextUtils.isEmpty(et_pwd.getText()));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @OnClick(R.id.btn_code)
    public void getVertifyCode(View view) {

        // Overwritten on every click, even when validation or the request later fails.
        phone = et_mobile.getText().toString();
        // Accepts only a non-empty 11-character number starting with 1, so "13800000000" passes
        // and "23800000000" goes to the else branch.
        if (!TextUtils.isEmpty(phone) && phone.startsWith("1") && phone.length() == 11) {

            // When the button's state stops, the mobile field becomes editable again, undoing the
            // lock set on a successful send.
            btn_code.setOnStateChanedListener(new CheckCodeButton.OnStateChanedListener() {
                @Override
                public void onStop(CheckCodeButton btn) {
                    et_mobile.setFocusable(true);
                    et_mobile.setFocusableInTouchMode(true);
                }
            });

            Logger.d("phone: " + phone);
            String requestUrl = "http://api.verify.example/verify/dx168/sms-verify/send";
            activityId = "1592";
            String utm_term = "1518227";
            // The condition compares two equal literals, so this branch runs and the endpoint,
            // activityId and utm_term come from these lines.
            if ("product".equals("product")) {
                requestUrl = Env.current().providerServer + "/verify/dx168/sms-verify/send";
                activityId = "1929";
                utm_term = "1719829";
            }
            Logger.d("request url: " + requestUrl);
            // The request is tagged with this activity, and its captcha parameters are sent empty.
            OkHttpUtils.get()
                    .tag(this)
                    .url(requestUrl)
                    .addHeader("Referer", "http://app.example/")
                    .addParams("usage", "epmyg")
                    .addParams("phone", phone)
                    .addParams("activityId", activityId)
                    .addParams("utm_term", utm_term)
                    .addParams("captchaToken", "")
                    .addParams("captchaCode", "")
                    .addParams("voice", "1")
                    .addParams("ext_validateType", "voice")
                    .build()
                    .execute(new AcsHttpCallback<VertifyCodeBean>() {
                        @Override
                        public void onStart() {
                            // Disabling the button while the request is in flight stops repeated
                            // taps from sending more requests.
                            btn_code.setEnabled(false);
                            btn_code.setTextColor(getResources().getColor(R.color.gray));
                            btn_code.setText("正在获取");
                        }

                        @Override
                        public void onSuccess(int statusCode, Headers headers, int code, String msg, VertifyCodeBean response) {
                            Logger.d(TAG, response.toString());
                            String state = response.state;
                            VertifyCodeBean.DataEntity data = response.data;

                            // A reply counts as sent only when state equals "SUCCESS" and data is
                            // present; only then is the token replaced.
                            if (state != null && state.equals("SUCCESS") && data != null) {
                                token = data.token;
                                Logger.e("verify token id: " + token.id);
                                showLongToast("验证码已发送");
                                // Locks the number the token belongs to until the button's onStop
                                // listener unlocks it.
                                et_mobile.setFocusable(false);
                                et_mobile.setFocusableInTouchMode(false);

                                //倒计时的变化
                                btn_code.start();
                            } else {
                                // A rejected reply shows the server's state string and puts the
                                // button and mobile field back, so the user can retry.
                                showLongToast(state);
                                btn_code.setEnabled(true);
                                btn_code.setTextColor(getResources().getColor(R.color.blue));
                                btn_code.setText("重新获取");
                                et_mobile.setFocusable(true);
                                et_mobile.setFocusableInTouchMode(true);
                            }
                        }

                        @Override
                        public void onFailure(Call call, Exception e) {
                            // A network failure restores the same state as a rejected reply.
                            btn_code.setEnabled(true);
                            btn_code.setTextColor(getResources().getColor(R.color.blue));
                            btn_code.setText("重新获取");
                            showLongToast("语音验证码获取失败");
                            et_mobile.setFocusable(true);
                            et_mobile.setFocusableInTouchMode(true);
                        }
                    });
        } else {
            // Removing any pending runnable first keeps repeated invalid taps from stacking; the
            // button then stays off for 10000 ms before the runnable turns it back on.
            mHandler.removeCallbacks(runnable);
            btn_code.setEnabled(false);
            mHandler.postDelayed(runnable, 10000);
            showLongToast("请输入正确的手机号");
        }
    }

    @Override
    protected void onRightClick() {
        // The right-hand action starts the chat service with this activity.
        ChatService.getInstance().start(this);
    }


    @OnClick(R.id.btn_submit)
    public void modifyPwd(View view) {

        String keyString = et_mobile.getText().toString();
        String vertifyCode = et_code.getText().toString();
        String pwd = et_pwd.getText().toString();

        // Checks run in order and only the first failing one is reported; an empty field shows its
        // own hint as the message.
        if (TextUtils.isEmpty(keyString)) {
            showLongToast(et_mobile.getHint().toString());
        } else if (TextUtils.isEmpty(vertifyCode)) {
            showLongToast(et_code.getHint().toString());
        } else if (TextUtils.isEmpty(pwd)) {
            showLongToast(et_pwd.getHint().toString());
        } else if (token == null) {
            showShortToast("您尚未获取验证码或者获取验证码失败, 请重新获取!");
        } else if (!TextUtils.isEmpty(phone) & !phone.equals(keyString)) {
            showShortToast("手机号已改变,请重新获取验证码");
        } else {
            // Sends the stored phone rather than the field text, the password twice, and the same
            // activityId the code was requested with.
            OkHttpUtils.post()
                    .tag(this)
                    .url(Env.current().acsServer + "/api/ygzp/phone/resetPassword")
                    .addHeader("Referer", "http://app.example/")
                    .addParams("phone", phone)
                    .addParams("newPassword", pwd)
                    .addParams("newPasswordAgain", pwd)
                    .addParams("activityId", activityId)
                    .addParams("tokenId", token.id)
                    .addParams("code", vertifyCode)
                    .build()
                    .execute(new AcsHttpCallback() {
                        @Override
                        public void onStart() {
                            // The dialog is shown here and hidden in onFinish.
                            showLoadingDialog();
                        }

                        @Override
                        public void onSuccess(int statusCode, Headers headers, int code, String msg, Object response) {

                            Logger.d(TAG, response.toString());

                            // Server code 1 is treated as success and closes the screen; any other
                            // code shows the server message and keeps the form open for another
                            // try.
                            if (code == 1 ) {
                                showLongToast(msg);
                                finish();
                            } else {
                                showLongToast(msg);
                            }
                        }

                        @Override
                        public void onFailure(Call call, Exception e) {
                            // A failed request leaves the activity open with its input intact.
                            showLongToast("密码修改失败,请检查网络状态");
                        }

                        @Override
                        public void onFinish() {
                            hideLoadingDialog();
                        }
                    });
        }
    }
}
