/*
 * Lets a logged-in user change their nickname. onCreate binds the views and pre-fills et from
 * LoginUser when the user is not a visitor; a watcher enables submit while the field has text.
 * submit sends the trimmed nickname with the user's token to the edit endpoint. On code 1 it
 * stores the name in LoginUser, saves it locally, returns RESULT_OK and closes.
 */
package com.dx168.epmyg.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dx168.epmyg.R;
import com.dx168.epmyg.basic.BaseActivity;
import com.dx168.epmyg.basic.LoginUser;
import com.dx168.epmyg.rpc.http.AcsHttpCallback;
import com.dx168.epmyg.utils.Env;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;
import okhttp3.Headers;

import org.json.JSONObject;

public class NicknameModifyActivity extends BaseActivity {

    @Bind(R.id.et)
    EditText et;
    @Bind(R.id.btn_submit)
    Button btn_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nickname_modify);
        ButterKnife.bind(this);

        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text enables the button, whitespace included; trimming happens
                // only in submit.
                btn_submit.setEnabled(s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        if (LoginUser.get().isNotVisitor() && LoginUser.get().getNickname() != null) {
            et.setText(LoginUser.get().getNickname());
            // Puts the cursor after the pre-filled name; for example, a 5-character nickname gives
            // index 5. Visitors and a null nickname skip the pre-fill.
            et.setSelection(LoginUser.get().getNickname().length());
        }
    }

    @OnClick(R.id.btn_submit)
    public void submit() {
        // Visitors get a toast and no request is sent.
        if (LoginUser.get().isVisitor()) {
            showLongToast("暂时无法修改!");
        } else {

            // Declared final so the callback can store exactly the trimmed value that was sent.
            final String nickname = et.getText().toString().trim();
            OkHttpUtils.get()
                    .tag(this)
                    .url(Env.current().acsServer + "/api/editUserInfo")
                    .addParams("token", LoginUser.get().getToken())
                    .addParams("nickname", nickname)
                    .build()
                    .execute(new AcsHttpCallback<JSONObject>() {
                        @Override
                        public void onStart() {
                            showProgress();
                        }

                        @Override
                        public void onSuccess(int statusCode, Headers headers, int code, String msg, JSONObject response) {
                            if (code == 1) {
                                // Only a non-visitor's stored nickname is updated and written out
                                // with save2local.
                                if (LoginUser.get().isNotVisitor()) {
                                    LoginUser.get().setNickname(nickname);
                                    LoginUser.get().save2local();
                                }
                                showLongToast("修改成功");
                                // Only this path sets a result and finishes; a non-1 code or a
                                // failure leaves the screen open.
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                showLongToast(msg);
                            }
                        }

                        @Override
                        public void onFailure(Call call, Exception e) {
                            showLongToast("网络异常");
                        }

                        @Override
                        public void onFinish() {
                            // Hides the progress shown in onStart.
                            hideProgress();
                        }
                    });

        }
    }
}
