/*
 * Renews a signed-in user's session by calling the auto-login endpoint with the stored token, then
 * merges the returned membership levels into the local user and saves it. A single instance comes
 * from a lazy holder, and its Handler reschedules the same Runnable after each network failure.
 * Failed calls retry every 5 seconds with no limit. A reply whose code is not 1 ends the cycle
 * without a retry.
 */
package com.dx168.epmyg.service;

import android.os.Handler;

import com.dx168.epmyg.basic.AcsLoginResponse;
import com.dx168.epmyg.basic.LoginUser;
import com.dx168.epmyg.rpc.http.AcsHttpCallback;
import com.dx168.epmyg.utils.Env;
import com.dx168.framework.utils.Logger;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;
import okhttp3.Headers;

/**
 * 自动登录服务
 */
public class AutoLoginService {
    private static final String TAG = AutoLoginService.class.getSimpleName();
    /**
     * Created when the holder first builds the instance, so it is bound to the Looper of the
     * thread that first calls getInstance.
     */
    private Handler mHandler = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            autoLogin();
        }
    };

    private AutoLoginService() {
    }

    public static final AutoLoginService getInstance() {
        return AutoLoginServiceHolder.INSTANCE;
    }

    public
    void autoLogin() {
        final LoginUser user = LoginUser.get();

        // Cancels any pending retry so a direct call and a scheduled retry never both run.
        mHandler.removeCallbacks(runnable);

        // No user, or user type 0, means there is nothing to renew: no request is sent and no
        // retry is scheduled.
        if (user == null || user.getUserType() == 0) {
            return;
        }

        OkHttpUtils.get().url(Env.current().acsServer + "api/app/auto/login")
                .addParams("token", user.getToken())
                .build().execute(new AcsHttpCallback<AcsLoginResponse>() {
            @Override
            public void onSuccess(int statusCode, Headers headers, int code, String msg, AcsLoginResponse response) {
                Logger.d(TAG, "auto login: " + new Gson().toJson(response));
                if (code == 1) {
                    LoginUser u = AccountService.getInstance().convertToLoginUser(response);
                    // Membership levels are only raised, never lowered, by the server reply.
                    if (u.getYgzpUserType() > user.getYgzpUserType()) {
                        user.setYgzpUserType(u.getYgzpUserType());
                    }
                    if (u.getYgzpDpUserType() > user.getYgzpDpUserType()) {
                        user.setYgzpDpUserType(u.getYgzpDpUserType());
                    }

                    // userType becomes the largest of the three levels; e.g. user type 1, ygzp 3,
                    // dp 2 gives 3.
                    int userType = user.getUserType();
                    if (user.getYgzpUserType() > userType) {
                        userType = user.getYgzpUserType();
                    }

                    if (user.getYgzpDpUserType() > userType) {
                        userType = user.getYgzpDpUserType();
                    }
                    user.setUserType(userType);

                    // Saved only on code 1; other codes leave the local user unchanged.
                    user.save2local();
                }
            }

            @Override
            public void onFailure(Call call, Exception e) {
                // Network failure: retry in 5 seconds, and keep retrying until a reply arrives.
                mHandler.postDelayed(runnable, 5000);
            }
        });
    }

    private static final class AutoLoginServiceHolder {
        private static final AutoLoginService INSTANCE = new AutoLoginService();
    }
}
