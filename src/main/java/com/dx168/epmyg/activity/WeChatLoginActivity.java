/*
 * Both sign-in paths end in onLoginSuccess, which returns RESULT_OK and closes the screen. The
 * phone path hands the number and SMS code to WeChatLoginPresenter, which reports back through the
 * contract callbacks. The WeChat path asks ShareSDK for authorisation and sends the returned token
 * and user id to DX168API itself. The code button's countdown starts only when the presenter
 * reports the code as sent, and it is cancelled when the screen is destroyed.
 */
package com.dx168.epmyg.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dx168.epmyg.R;
import com.dx168.epmyg.YGApp;
import com.dx168.epmyg.basic.AcsLoginResponse;
import com.dx168.epmyg.basic.BaseActivity;
import com.dx168.epmyg.basic.DataManager;
import com.dx168.epmyg.basic.LoginUser;
import com.dx168.epmyg.presenter.contract.IWeChatLoginContract;
import com.dx168.epmyg.presenter.impl.WeChatLoginPresenter;
import com.dx168.epmyg.rpc.http.AcsSubscriber;
import com.dx168.epmyg.rpc.http.DX168API;
import com.dx168.epmyg.service.AccountService;
import com.dx168.epmyg.view.CheckCodeView;
import com.dx168.framework.dxrpc.BindActivityOperator;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * Signs in without a password: with WeChat (the icon), or with the phone and an SMS code for a
 * user who has a phone.
 */
public class WeChatLoginActivity extends BaseActivity implements IWeChatLoginContract.ILoginView {

    EditText etPhone;
    CheckCodeView btnCheck;
    ImageButton btnClear;
    EditText etCode;
    Button btnLogin;
    TextView tvMessageLogin;
    ImageView ivWechat;

    private WeChatLoginPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat_login);
        ButterKnife.bind(this);
        presenter = new WeChatLoginPresenter(this);
        ivWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                weChatLogin();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops what btnCheck.start() began before the views go away.
        btnCheck.cancel();
        super.onDestroy();
    }

    /**
     * The code, clear and login buttons, told apart by their ids.
     */
    public void onClick(View v) {
        int id = v.getId();
        String phone = etPhone.getText().toString();
        if (id == R.id.btn_check) {
            // A phone must be 11 characters long and start with "1". An 11-character text starting
            // with 1 passes; 10 characters or a leading 2 fail. Only the length and the first
            // character are checked.
            if (phone.length() == 11 && phone.startsWith("1")) {
                presenter.getAuthCode(phone);
            } else {
                showLongToast("请输入正确的手机号");
            }
        } else if (id == R.id.btn_clear) {
            etPhone.setText("");
        } else if (id == R.id.btn_login) {
            if (TextUtils.isEmpty(phone)) {
                // An empty field is reported with that field's own hint as the message.
                showLongToast(etPhone.getHint().toString());
            } else if (TextUtils.isEmpty(etCode.getText())) {
                showLongToast(etCode.getHint().toString());
            } else {
                // At login the phone is only checked for being non-empty, not for the 11-character
                // form.
                presenter.moblieLogin(phone, etCode.getText().toString());
            }
        }
    }

    /**
     * Asks WeChat for the user's identity through ShareSDK, then signs in with it.
     */
    private void weChatLogin() {
        Platform wechat = ShareSDK.getPlatform(this, Wechat.NAME);
        // Each ShareSDK callback switches to the UI thread before it touches views or starts the
        // login request.
        wechat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(final Platform platform, int action, HashMap<String, Object> result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The access token and user id are read from the platform's stored data,
                        // not from the result map.
                        loginWithWeChat(platform.getDb().getToken(), platform.getDb().getUserId());
                    }
                });
            }

            @Override
            public void onError(Platform platform, int action, Throwable t) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showLongToast("微信授权失败");
                    }
                });
            }

            @Override
            public void onCancel(Platform platform, int action) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showLongToast("微信授权已取消");
                    }
                });
            }
        });
        wechat.authorize();
    }

    private void loginWithWeChat(String accessToken, String openId) {
        DX168API.get().weChatLogin(accessToken, openId)
                .lift(new BindActivityOperator<AcsLoginResponse>(this))
                .subscribe(new AcsSubscriber<AcsLoginResponse>() {
                    @Override
                    public void onSuccess(int code, String msg, AcsLoginResponse response) {
                        // On success the response becomes a LoginUser and the login type is
                        // recorded as WeChat in the ACache. The app is then told of the login, and
                        // only after that is the screen closed.
                        if (code == DX_RESULT_OK) {
                            LoginUser loginUser = AccountService.getInstance().convertToLoginUser(response);
                            YGApp.getInstance().getACache().put(DataManager.LOGIN_TYPE, DataManager.LOGIN_BY_WECHAT);
                            YGApp.getInstance().onLogin(loginUser);
                            onLoginSuccess();
                        } else {
                            onLoginFailed(msg);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        // Any transport failure shows the same network message, whatever the
                        // cause.
                        onLoginFailed("网络异常，请检查网络连接");
                    }
                });
    }

    @Override
    public void onLoginSuccess() {
        // RESULT_OK lets the screen that started this one for a result learn that the user signed
        // in.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onLoginFailed(String message) {
        showLongToast(message);
    }

    @Override
    public void onGetAuthcodeSuccess(String tokenId) {
        showLongToast("验证码已发送");
        // The countdown starts only after the server confirmed sending the code, so a failed
        // request leaves the button usable.
        btnCheck.start();
    }

    @Override
    public void onGetAuthCodeError(String message) {
        showLongToast(message);
    }
}
