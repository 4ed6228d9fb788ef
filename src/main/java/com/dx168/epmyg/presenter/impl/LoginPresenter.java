/*
 * Handles login for three account type codes: 11 and 14 log in a trade account through
 * AccountService, and 17 logs in by phone through the HTTP API. The constructor and
 * switchLoginType point the socket facade at the connection matching the selected type, while
 * login itself switches nothing. Both login paths report to the view through onLoginSuccess or
 * onLoginFailed.
 */
package com.dx168.epmyg.presenter.impl;

import android.os.Build;

import com.dx168.epmyg.YGApp;
import com.dx168.epmyg.basic.AcsLoginResponse;
import com.dx168.epmyg.basic.LoginUser;
import com.dx168.epmyg.basic.YGEvent;
import com.dx168.epmyg.presenter.contract.ILoginContract;
import com.dx168.epmyg.rpc.http.AcsSubscriber;
import com.dx168.epmyg.rpc.http.DX168API;
import com.dx168.epmyg.service.AccountService;
import com.dx168.epmyg.utils.AndroidUtil;
import com.dx168.epmyg.utils.YGUtil;
import com.dx168.framework.dxrpc.BindActivityOperator;
import com.dx168.framework.utils.EventEmitter;
import com.dx168.ygsocket.YGFacade;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

public class LoginPresenter extends BasePresenter implements ILoginContract.ILoginPresenter {

    private final ILoginContract.ILoginView loginView;

    public LoginPresenter(ILoginContract.ILoginView loginView) {
        super(loginView);
        this.loginView = loginView;
        // Type 11's connection is the default until switchLoginType picks another.
        YGFacade.getInstance().switchToZP();
    }

    @Override
    public void switchLoginType(int type) {
        if (type == 11) {
            YGFacade.getInstance().switchToZP();
        } else if (type == 14) {
            YGFacade.getInstance().switchToDP();
        } else if (type == 17) {
            // Phone login goes through the HTTP API instead, so the socket is dropped; unknown
            // codes leave the connection unchanged.
            YGFacade.getInstance().disconnect();
        }
    }

    @Override
    public void login(int loginType, String username, String password) {
        if (loginType == 11) {
            tradeAccountLogin(11, username, password);
        } else if (loginType == 14) {
            tradeAccountLogin(14, username, password);
        } else if (loginType == 17) {
            mobileLogin(username, password);
        } else {
            // Unlike switchLoginType, which ignores unknown codes, login rejects them.
            throw new IllegalArgumentException("Invalid loginType: " + loginType);
        }
    }

    private void tradeAccountLogin(int type, final String username, String password) {

        AccountService.getInstance().tradeAccountLogin(type, username, password)
                .lift((rx.Observable.Operator) new BindActivityOperator<>(loginView.getBaseActivity()))
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        loginView.onLoginFailed(e.getMessage());
                    }

                    @Override
                    public void onNext(Object o) {
                        // Each emitted value counts as a successful login: app login state is
                        // updated first, then TRADE_LOGIN is emitted, then the view is told;
                        // errors carry only the exception message.
                        YGApp.getInstance().onLogin();
                        EventEmitter.getDefault().emit(YGEvent.TRADE_LOGIN);
                        loginView.onLoginSuccess();
                    }
                });
    }

    private void mobileLogin(final String phone, final String code) {
        Map<String, String> params = new HashMap<>();
        // Concatenating with an empty string turns a null channel or version into the text null
        // rather than a missing value.
        params.put("marketType", YGUtil.getChannel(YGApp.getInstance()) + "");
        params.put("versionId", AndroidUtil.getVersionName(YGApp.getInstance()) + "");
        params.put("deviceModel", Build.MODEL + "");
        params.put("osName", "Android");

        DX168API.get().mobileLogin(phone, code, params)
                .lift(new BindActivityOperator<>(loginView.getBaseActivity()))
                .subscribe(new AcsSubscriber<AcsLoginResponse>() {
                    @Override
                    public void onFailure(Throwable throwable) {
                        loginView.onLoginFailed("网络异常，请检查网络连接");
                    }

                    @Override
                    public void onSuccess(int code, String msg, AcsLoginResponse acsLoginResponse) {
                        // Here code 1 means success, and the entered phone number is set on the
                        // converted user before the app is told of the login; other codes pass the
                        // server message on, while transport failures show a fixed network error
                        // text.
                        if (code == 1) {
                            LoginUser loginUser = AccountService.getInstance().convertToLoginUser(acsLoginResponse);
                            loginUser.setPhone(phone);
                            YGApp.getInstance().onLogin(loginUser);
                            loginView.onLoginSuccess();
                        } else {
                            loginView.onLoginFailed(msg);
                        }
                    }
                });
    }


}
