/*
 * Binds a phone number to the logged-in account in two steps. getAuthCode requests an SMS code and
 * stores the returned token id. boundPhone then sends that token id together with the user's code,
 * the phone number and the login token. A successful bind returns a login response, which is
 * converted to a LoginUser and passed to the app's login handler before the view is told. This
 * class does not extend BasePresenter, so it is not registered with a host for destroy.
 */
package com.dx168.epmyg.presenter.impl;

import android.text.TextUtils;

import com.dx168.epmyg.YGApp;
import com.dx168.epmyg.basic.AcsLoginResponse;
import com.dx168.epmyg.basic.LoginUser;
import com.dx168.epmyg.presenter.contract.IBoundPhoneContract;
import com.dx168.epmyg.rpc.http.AcsSubscriber;
import com.dx168.epmyg.rpc.http.DX168API;
import com.dx168.epmyg.rpc.http.SMSSubscriber;
import com.dx168.epmyg.service.AccountService;
import com.dx168.epmyg.utils.ActivityID;
import com.dx168.epmyg.utils.Env;
import com.dx168.framework.app.ActivityLifecycle;
import com.dx168.framework.dxrpc.BindActivityOperator;

import org.json.JSONObject;

public class BoundPhonePresenter implements IBoundPhoneContract.IBoundPresenter {


    private IBoundPhoneContract.IBoundView boundView;
    /**
     * Set only by a successful getAuthCode. boundPhone refuses to run while it is empty, so the
     * code request must come first.
     */
    public String tokenId;
    public String resourceId;

    public BoundPhonePresenter(IBoundPhoneContract.IBoundView boundView) {
        this.boundView = boundView;

    }

    @Override
    public void boundPhone(String phoneNum, String autoCode) {
        // Both guards report code 0 to the view, so the view cannot tell these local rejections
        // from a network failure by code alone.
        if (TextUtils.isEmpty(tokenId)) {
            boundView.onBoundFailed(0, "请获取验证码");
            return;
        }
        if (TextUtils.isEmpty(LoginUser.get().getToken())) {
            boundView.onBoundFailed(0, "请重新登录");
            return;
        }
        DX168API.get().boundPhone(LoginUser.get().getToken(), tokenId, autoCode, phoneNum)
                .lift(new BindActivityOperator<>(boundView.getBaseActivity()))
                .subscribe(new AcsSubscriber<AcsLoginResponse>() {
                    @Override
                    public void onFailure(Throwable throwable) {
                        boundView.onBoundFailed(0, "网络异常，请检查网络连接");
                    }

                    @Override
                    public void onSuccess(int code, String msg, AcsLoginResponse response) {
                        // Only code 1 counts as success. Any other code passes the server's own
                        // message to the view.
                        if (code == 1) {
                            LoginUser loginUser = AccountService.getInstance().convertToLoginUser(response);
                            YGApp.getInstance().onLogin(loginUser);
                            boundView.onBoundSuccess();
                        } else {
                            boundView.onBoundFailed(code, msg);
                        }
                    }
                });
    }

    @Override
    public void getAuthCode(String phoneNum, String type) {
        // This request goes to the provider server configured in Env, not the default endpoint,
        // and its delivery is bound to the activity until onDestroy.
        DX168API.get(Env.product.providerServer).getVertifyCode(
                "epmyg",
                phoneNum, ActivityID.getIdRegister(),
                ActivityID.getUtmTerm(), "",
                "", type, 4)
                .lift(new BindActivityOperator<>(boundView.getBaseActivity(), ActivityLifecycle.onDestroy))
                .subscribe(new SMSSubscriber<JSONObject>(){
                    @Override
                    public void onSuccess(int code, String msg, JSONObject response) {
                        if (code == 1) {
                            // Each successful request overwrites tokenId and resourceId, so a bind
                            // always uses the token from the most recent code request.
                            tokenId = response.optJSONObject("token").optString("id");
                            resourceId = response.optString("resourceId");
                            boundView.onGetAuthcodeSuccess(tokenId);
                        } else {
                            boundView.onGetAuthCodeError(msg);
                        }
                    }

                    // Failures are ignored. The view gets no error callback, and tokenId keeps
                    // whatever value it already had.
                    @Override
                    public void onFailure(Throwable throwable) {
                    }
        });
    }

}
