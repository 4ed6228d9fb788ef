/*
 * Drives a two-step password reset. getVertifyCode checks the phone typed in the view, requests a
 * voice verification code, and stores that phone and the returned token id. resetPassword then
 * checks the view's fields and sends the stored phone, the new password, the token id and the
 * typed code to the reset endpoint. Both steps share phone and tokenId, so a code request must
 * succeed before a reset can go ahead. Results go back to the view through its success and failure
 * callbacks, and both requests are bound to the view's activity.
 */
package com.dx168.epmyg.presenter.impl;

import android.text.TextUtils;

import com.dx168.epmyg.presenter.contract.IForgetPwdContract;
import com.dx168.epmyg.rpc.http.AcsSubscriber;
import com.dx168.epmyg.rpc.http.DX168API;
import com.dx168.epmyg.rpc.http.SMSSubscriber;
import com.dx168.epmyg.utils.ActivityID;
import com.dx168.epmyg.utils.Env;
import com.dx168.framework.dxrpc.BindActivityOperator;

import org.json.JSONObject;

public class ForgetPwdPresenter implements IForgetPwdContract.Presenter {

    private final IForgetPwdContract.View view;

    /**
     * Phone number from the last code request; resetPassword sends this value rather than the one
     * currently typed.
     */
    private String phone;
    /**
     * Token id from the last successful code request; it stays null until a request succeeds and
     * is not cleared afterwards.
     */
    private String tokenId;

    public ForgetPwdPresenter(IForgetPwdContract.View view) {
        this.view = view;
    }

    @Override
    public void getVertifyCode() {
        phone = view.getMobileString();

        // Accepts only 11-character strings starting with "1", for example "13800000000". The
        // phone field was already overwritten above, so even a rejected number replaces the stored
        // one.
        if (TextUtils.isEmpty(phone) || !phone.startsWith("1") || phone.length() != 11) {
            view.getVertifyCodeFailed("请输入正确的手机号");
            return;
        }

        view.onGetVertifyCodeStart();

        DX168API.get(Env.product.providerServer).getVertifyCode("epmyg", phone,
                ActivityID.getIdResetPwd(), ActivityID.getUtmTerm(), "", "",
                "1", "voice", 4)
                .lift(new BindActivityOperator<JSONObject>(view.getBaseActivity()))
                .subscribe(new SMSSubscriber<JSONObject>() {
                    @Override
                    public void onSuccess(int code, String msg, JSONObject response) {
                        if (code == 1) {
                            // Kept for resetPassword; an empty id here also blocks the reset
                            // later, through the tokenId check.
                            tokenId = response.optJSONObject("token").optString("id");
                            view.getVertifyCodeSuccess("验证码已发送");
                        } else {
                            view.getVertifyCodeFailed(msg);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        view.getVertifyCodeFailed("语音验证码获取失败");
                    }
                });
    }

    @Override
    public void resetPassword() {
        String keyPhone = view.getMobileString();
        if (TextUtils.isEmpty(keyPhone)) {
            view.resetFailed(view.getMobileHint());
            return;
        }
        String keyVerifyCoder = view.getVertifyCodeString();
        if (TextUtils.isEmpty(keyVerifyCoder)) {
            view.resetFailed(view.getVertifyCodeHint());
            return;
        }
        String keyPwd = view.getPwdString();
        if (TextUtils.isEmpty(keyPwd)) {
            view.resetFailed(view.getPwdHint());
            return;
        }
        if (TextUtils.isEmpty(tokenId)) {
            view.resetFailed("您尚未获取验证码或者获取验证码失败, 请重新获取!");
            return;
        }
        // Rejects the reset if the user edited the phone after requesting the code, since the code
        // and token were issued for the stored phone.
        if (!TextUtils.isEmpty(phone) && !phone.equals(keyPhone)) {
            view.resetFailed("手机号已改变,请重新获取验证码");
            return;
        }

        // keyPwd is passed twice, as the new password and as its confirmation.
        DX168API.get(Env.current().acsServer).resetPassword(phone, keyPwd, keyPwd,
                ActivityID.getIdResetPwd(), tokenId, keyVerifyCoder)
                .lift(new BindActivityOperator<Object>(view.getBaseActivity()))
                .subscribe(new AcsSubscriber<Object>() {
                    @Override
                    public void onSuccess(int code, String msg, Object response) {
                        if (code == 1) {
                            view.resetSuccess(msg);
                        } else {
                            view.resetFailed(msg);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        view.resetFailed("密码修改失败,请检查网络状态");
                    }
                });
    }
}
