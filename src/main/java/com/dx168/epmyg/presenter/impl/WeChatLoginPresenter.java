/*
 * Runs phone login for a login view: getAuthCode asks for an SMS code and keeps the token id from
 * the reply, and moblieLogin sends the phone, the code and that id, so a successful getAuthCode
 * must come first. Results reach the view through ILoginView callbacks. A good login converts the
 * user, caches the login type, tells the app, notifies the view and then copies chat details into
 * EaseHelper.
 */
package com.dx168.epmyg.presenter.impl;

import android.text.TextUtils;

import com.dx168.chat2.EaseHelper;
import com.dx168.chat2.domain.EaseInfo;
import com.dx168.epmyg.YGApp;
import com.dx168.epmyg.basic.AcsLoginResponse;
import com.dx168.epmyg.basic.LoginUser;
import com.dx168.epmyg.presenter.contract.IWeChatLoginContract;
import com.dx168.epmyg.rpc.http.AcsSubscriber;
import com.dx168.epmyg.rpc.http.DX168API;
import com.dx168.epmyg.rpc.http.SMSSubscriber;
import com.dx168.epmyg.service.AccountService;
import com.dx168.epmyg.utils.ActivityID;
import com.dx168.epmyg.utils.Env;
import com.dx168.framework.dxrpc.BindActivityOperator;
import com.umeng.onlineconfig.OnlineConfigAgent;

import org.json.JSONObject;

public class WeChatLoginPresenter implements IWeChatLoginContract.ILoginPresenter {

    private IWeChatLoginContract.ILoginView loginView;
    /**
     * Null until a getAuthCode reply with DX_RESULT_OK. Each such reply overwrites it, and nothing
     * here clears it.
     */
    private String tokenId;

    public WeChatLoginPresenter(IWeChatLoginContract.ILoginView loginView) {
        this.loginView = loginView;
    }

    /**
     * 手机登录
     * @param phoneNum 手机号
     * @param autoCode 短信验证码
     */
    @Override
    public void moblieLogin(String phoneNum,String autoCode) {

        // TextUtils.isEmpty treats null and empty alike, so a login tried before any successful
        // code request fails locally with no network call.
        if (TextUtils.isEmpty(tokenId)) { //没有tokenId,请求验证码的时候获取到的
            loginView.onLoginFailed("请获取验证码");
            return;
        }

        DX168API.get().loginByPhoneNum(phoneNum,autoCode, tokenId)
                .lift(new BindActivityOperator<AcsLoginResponse>(loginView.getBaseActivity()))
                .subscribe(new AcsSubscriber<AcsLoginResponse>(){

                    @Override
                    public void onFailure(Throwable t) {
                        loginView.onLoginFailed("网络异常，请检查网络连接");
                    }

                    @Override
                    public void onSuccess(int code, String msg, AcsLoginResponse user) {
                        // DX_RESULT_OK is 1. The numeric branches below map known server codes to
                        // fixed messages, and any other code shows the server's own msg.
                        if (code == DX_RESULT_OK) {
                            LoginUser loginUser = AccountService.getInstance().convertToLoginUser(user);
                            // 存储登录方式
                            YGApp.getInstance().getACache().put("login_type","login_phone");
                            // onLogin runs before the view is told and before saveEaseInfo.
                            // saveEaseInfo takes the local head image from LoginUser.get() rather
                            // than from its argument, so it sees whatever state onLogin left.
                            YGApp.getInstance().onLogin(loginUser);
                            loginView.onLoginSuccess();

                            // 保存环信信息
                            saveEaseInfo(loginUser);

                        } else if (code == 20004) {//用户不存在
                            loginView.onLoginFailed("用户不存在，新用户请使用微信登录");
                        } else if (code == 20001 || code == 20003) {//账户信息有误
                            loginView.onLoginFailed("账户信息有误，请联系客服！");
                        } else if (code == 10012) {//短信验证码错误或过期
                            loginView.onLoginFailed("短信验证码错误或已过期");
                        } else {
                            loginView.onLoginFailed(msg);
                        }
                    }
                });

    }

    private void saveEaseInfo(LoginUser loginUser) {
        EaseInfo info = new EaseInfo();
        info.setHxUsername(loginUser.getHuanXinUsername());
        info.setHxPassword(loginUser.getHuanXinPassword());
        info.setHxServiceId(loginUser.getHuanXinServiceId());
        info.setCrmCustomerId(loginUser.getCrmCustomerId());
        info.setHxUUID(loginUser.getHuanXinUserUUID());
        info.setHeadImage(loginUser.getHeadImage());
        info.setNickName(loginUser.getNickname());

        info.setLocalHeadImage(LoginUser.get().getHeadImage());

        // Read at call time by key from the online config parameters.
        String callbackNumber = OnlineConfigAgent.getInstance().getConfigParams(YGApp.getInstance(), "callback_number");
        info.setCallbackNumber(callbackNumber);

        EaseHelper.getInstance().setEaseInfo(info);
    }

    /**
     * 获取手机验证码
     * @param mobile 手机号
     */
    @Override
    public void getAuthCode(String mobile) {
        String id = ActivityID.getIdRegister(); //注册活动id
        String utm_term = ActivityID.getUtmTerm(); //来源渠道
        // Uses a fresh, uncached service built on the provider server's base URL. It calls the
        // eight-argument getVertifyCode with a fixed usage, voice "0" and length 4.
        DX168API.get(Env.product.providerServer).getVertifyCode("epmyg", mobile, id, utm_term, "", "", "0", 4).subscribe(new SMSSubscriber<JSONObject>() {


            @Override
            public void onSuccess(int code, String msg, JSONObject jsonObject) {
                if (code == DX_RESULT_OK) {
                    // If the token object has no id, optString stores an empty string, which
                    // moblieLogin then treats like no token.
                    tokenId = jsonObject.optJSONObject("token").optString("id");
                    loginView.onGetAuthcodeSuccess(tokenId);
                } else {
                    loginView.onGetAuthCodeError(msg);
                }
            }

            @Override
            public void onFailure(Throwable t) {
            }
        });
    }
}
