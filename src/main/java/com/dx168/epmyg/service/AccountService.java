/*
 * Manages the app's LoginUser across the account server (DX168API) and the trading socket
 * (YGFacade). Account logins build a LoginUser through convertToLoginUser. Trade logins first
 * clear both trade-login flags and switch YGFacade to the ZP or DP server. mergeResponse then
 * copies the trade-side fields onto the user, marks DP trade login, installs the user with
 * LoginUser.set and saves it locally. refreshToken updates the cached user in place and only ever
 * raises its permission levels.
 */
package com.dx168.epmyg.service;

import android.os.Build;
import android.text.TextUtils;

import com.dx168.epmyg.YGApp;
import com.dx168.epmyg.basic.AcsLoginResponse;
import com.dx168.epmyg.basic.Constants;
import com.dx168.epmyg.basic.LoginUser;
import com.dx168.epmyg.rpc.http.AcsSubscriber;
import com.dx168.epmyg.rpc.http.DX168API;
import com.dx168.epmyg.utils.AndroidUtil;
import com.dx168.epmyg.utils.StateManager;
import com.dx168.epmyg.utils.YGStateManager;
import com.dx168.epmyg.utils.YGUtil;
import com.dx168.framework.dxrpc.Response;
import com.dx168.framework.dxrpc.ResponseConverterFactory;
import com.dx168.framework.dxrpc.RetryUntilSuccess;
import com.dx168.framework.utils.Logger;
import com.dx168.framework.utils.RC4Util;
import com.dx168.ygsocket.YGFacade;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func1;

public class AccountService implements Constants{

    private static final String TAG = AccountService.class.getSimpleName();

    /**
     * Holder class, so the single instance is created on the first getInstance call.
     */
    private static final class LoginServiceHolder {
        private static final AccountService INSTANCE = new AccountService();
    }

    public static AccountService getInstance() {
        return LoginServiceHolder.INSTANCE;
    }

    private AccountService() {
    }

    public void refreshToken() {
        final LoginUser user = LoginUser.get();
        // Only users with a positive userType and a non-blank token are refreshed; for anyone else
        // the method returns without sending a request.
        if (user == null
                || user.getUserType() <= 0
                || user.getToken() == null
                || TextUtils.isEmpty(user.getToken().trim())) {
            return;
        }

        // Device details sent with the request; fastLogin builds the same four keys.
        Map<String, String> map = new HashMap<>();
        map.put("marketType", YGUtil.getChannel(YGApp.getInstance()) + "");
        map.put("versionId", AndroidUtil.getVersionName(YGApp.getInstance()) + "");
        map.put("deviceModel", Build.MODEL + "");
        map.put("osName", "Android");
        DX168API.get().refreshToken(user.getToken(), map)
                .retryWhen(new RetryUntilSuccess())
                .subscribe(new AcsSubscriber<AcsLoginResponse>() {
                    // The failure callback is empty, so a failed refresh leaves the cached user
                    // unchanged.
                    @Override
                    public void onFailure(Throwable e) {
                    }

                    @Override
                    public void onSuccess(int code, String msg, AcsLoginResponse response) {
                        Logger.d(TAG, "auto login: " + response);
                        // Only code 1 updates the user; any other code is logged above and then
                        // dropped.
                        if (code == 1) {
                            LoginUser newUser = getInstance().convertToLoginUser(response);
                            // Levels are only ever raised. With a cached jgDp of 2, a refreshed 1
                            // keeps the 2 and a refreshed 3 becomes 3. ygDp follows the same rule
                            // below. The user captured before the request is modified in place,
                            // not replaced.
                            if (newUser.getJgDpUserType() > user.getJgDpUserType()) {
                                user.setJgDpUserType(newUser.getJgDpUserType());
                            }

                            if (newUser.getYgDpUserType() > user.getYgDpUserType()) {
                                user.setYgDpUserType(newUser.getYgDpUserType());
                            }

                            // An empty WeChat value never clears the stored one.
                            if (!TextUtils.isEmpty(newUser.getBoundWechat())) {
                                user.setBoundWechat(newUser.getBoundWechat());
                            }

                            user.save2local();
                        }
                    }
                });
    }

    /**
     * 登陆前切换管理器,清理登陆状态
     *
     * @param loginType 11 或 14
     */
    public void prepareTradeLogin(int loginType) {
        // Any other value throws IllegalArgumentException synchronously, before any flag is
        // touched.
        if (loginType != 11 && loginType != 14) {
            throw new IllegalArgumentException("login type == 11 || 14");
        }
        // Both trade flags are cleared before the switch, so neither an earlier ZP login nor an
        // earlier DP login counts as active during the new one.
        YGStateManager.getInstance().removeFlag(StateManager.FLAG_ZP_TRADE_LOGIN);
        YGStateManager.getInstance().removeFlag(StateManager.FLAG_DP_TRADE_LOGIN);

        if (loginType == 11) {
            YGFacade.getInstance().switchToZP();
        } else {
            YGFacade.getInstance().switchToDP();
        }
    }

    /**
     * 获取交易服务器侧的账户信息
     */
    public Observable<LoginUser> tradeAccountLogin(final int loginType, final String account, String pwd) {
        // This runs at call time, not on subscription. The socket is therefore switched and the
        // flags cleared even if the returned Observable is never subscribed. The cached user is
        // also captured now and is updated once connect emits.
        prepareTradeLogin(loginType);
        final LoginUser loginUser = LoginUser.get();
        return YGFacade.getInstance().connect(account, pwd)
                .map(new Func1<JSONObject, LoginUser>() {
                    @Override
                    public LoginUser call(JSONObject result) {
                        mergeResponse(loginType, account, loginUser, result);
                        return loginUser;
                    }
                });
    }

    public Observable<LoginUser> fastLogin(int loginType, final String account, final JSONObject tradeLoginResponse) {
        return fastLogin(loginType, account)
                .map(new Func1<LoginUser, LoginUser>() {
                    @Override
                    public LoginUser call(LoginUser loginUser) {
                        // The merge here targets the user just converted from the account-server
                        // response, not the cached one, and mergeResponse then installs it as the
                        // current user.
                        mergeResponse(loginType, account, loginUser, tradeLoginResponse);
                        return loginUser;
                    }
                });
    }
    
    /**
     * 普通快速登陆
     *
     * @param loginType 登陆类型
     */
    public Observable<LoginUser> fastLogin(int loginType, final String account) {
        // The account is RC4-encoded with a fixed key, and the encoded value fills both of the
        // first two request arguments.
        String encodeUserName = RC4Util.EncodeByRC4(account, "YOUR_RC4_KEY");
        Map<String, String> map = new HashMap<>();
        map.put("marketType", YGUtil.getChannel(YGApp.getInstance()) + "");
        map.put("versionId", AndroidUtil.getVersionName(YGApp.getInstance()) + "");
        map.put("deviceModel", Build.MODEL + "");
        map.put("osName", "Android");
        return DX168API.get().fastLogin(
                encodeUserName,
                encodeUserName,
                loginType,
                map
        ).map(new Func1<Response<String>, LoginUser>() {
            @Override
            public LoginUser call(Response<String> result) {
                // A code other than 1 becomes a RuntimeException carrying the server message,
                // which reaches subscribers as onError instead of a LoginUser.
                int code = AcsSubscriber.getCode(result.getResponseString());
                if (code != 1) {
                    throw new RuntimeException(AcsSubscriber.getMsg(result.getResponseString()));
                }

                // The raw string is parsed into an AcsLoginResponse only after the code check
                // passes.
                AcsLoginResponse acsLoginResponse = (AcsLoginResponse) ResponseConverterFactory.getDefaultConverter().convert(AcsLoginResponse.class, result.getResponseString());
                LoginUser user = getInstance().convertToLoginUser(acsLoginResponse);
                return user;
            }
        });
        
    }

    /**
     * 将交易侧账户相关信息完善用户对象.并保存至本地
     */
    private void mergeResponse(int loginType, String account, LoginUser loginUser, JSONObject tradeLoginResponse) {
        // With a null response only the steps after this block run: the flags, the trade account,
        // then install and save.
        if (tradeLoginResponse != null) {
            String bank_account_no = tradeLoginResponse.optString("bank_account_no");
            String phone_no = tradeLoginResponse.optString("phone_no");
            // Missing keys yield optString's empty string and optInt's 0, so an absent state never
            // upgrades the user.
            int state = tradeLoginResponse.optInt("state");
            loginUser.setBankNum(bank_account_no);
            loginUser.setReservedPhoneNum(phone_no);

            // Example: state 6 with userType 2 sets ygDpUserType to 3; state 5, or a userType of 3
            // or more, leaves it unchanged.
            if (state >= 6 && loginUser.getUserType() < 3) {
                loginUser.setYgDpUserType(3);
            }
        }

        // These flags are set the same way whichever loginType started the login.
        YGStateManager.getInstance().removeFlag(StateManager.FLAG_ZP_TRADE_LOGIN);
        YGStateManager.getInstance().addFlag(StateManager.FLAG_DP_TRADE_LOGIN);
        loginUser.setYgDpTradeAccount(account);
        loginUser.setYgDpTradeAccount(account);

        LoginUser.set(loginUser);
        loginUser.save2local();
    }


    /**
     * Copies sign, trade info, bank info and the registerWpb flag onto the user embedded in the
     * response. The phone is overwritten only by a non-empty value.
     */
    public LoginUser convertToLoginUser(AcsLoginResponse response) {
        LoginUser user = response.getUser();
        user.setSign(response.getSign());
        user.setTradeOtherInfo(response.getTradeOtherInfo());
        user.setBankInfo(response.getBankInfo());
        user.setRegisterWpb(response.isRegisterWpb());

        if (!TextUtils.isEmpty(response.getPhone())) {
            user.setPhone(response.getPhone());
        }

        // A non-empty trade account from tradeOtherInfo takes priority for ygDpTradeAccount.
        if (user.getTradeOtherInfo() != null &&
                !TextUtils.isEmpty(user.getTradeOtherInfo().tradeAccount)) {
            user.setYgDpTradeAccount(user.getTradeOtherInfo().tradeAccount);
        } else if (!TextUtils.isEmpty(user.getYgDpTradeAccount())) {
            user.setYgDpTradeAccount(user.getYgDpTradeAccount());
        }

        // Normalized last, so the returned user already carries the raised userType.
        ensureUserType(user);
        return user;
    }

    /**
     * user.userType = max(jg/dp, user.userType)
     */
    public void ensureUserType(LoginUser user) {
        // A null user is ignored. Only jgDpUserType is compared: userType 1 with jgDp 3 becomes 3,
        // and userType 4 with jgDp 2 stays 4. ygDpUserType never affects the result.
        if (user != null) {
            int userType = user.getUserType();
            if (user.getJgDpUserType() > userType) {
                userType = user.getJgDpUserType();
            }

            user.setUserType(userType);
        }
    }
}
