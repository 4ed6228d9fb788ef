/*
 * Loads the user's nickname and head-image review status and pushes the result into the settings
 * view, updating and saving the cached login user along the way. init starts the request through
 * loadData, which first cancels any earlier subscription held in loadNickNameScp, so only one
 * query is live at a time. In the success callback the nickname branch and the head-image branch
 * are evaluated independently. The local save happens only after both branches have run on a code
 * of 1.
 */
package com.dx168.epmyg.presenter.impl;

import android.view.View;

import com.dx168.epmyg.basic.LoginUser;
import com.dx168.epmyg.bean.NickNameBean;
import com.dx168.epmyg.presenter.contract.ISettingContract;
import com.dx168.epmyg.rpc.http.AcsSubscriber;
import com.dx168.epmyg.rpc.http.DX168API;
import com.dx168.framework.dxrpc.BindActivityOperator;

import rx.Subscription;

public class NickSettingPresenter extends BasePresenter implements ISettingContract.INickSettingPresenter {

    private final ISettingContract.ISettingView settingView; // MVP模式中的View对象
    /**
     * Holds the in-flight query so that a repeated loadData can unsubscribe it first; it is null
     * until the first call.
     */
    private Subscription loadNickNameScp;

    public NickSettingPresenter(ISettingContract.ISettingView settingView) {
        super(settingView);
        this.settingView = settingView;
    }

    @Override
    public void init() {
        loadData();
    }

    private void loadData() {
        if (loadNickNameScp != null) loadNickNameScp.unsubscribe();
        // The query is authenticated with the cached login user's token, and results arrive in the
        // AcsSubscriber callbacks as code, message and data.
        loadNickNameScp = DX168API.get().queryChangeNickName(LoginUser.get().getToken())
                .lift(new BindActivityOperator<NickNameBean>(settingView.getBaseActivity()))
                .subscribe(new AcsSubscriber<NickNameBean>() {
                    @Override
                    public void onSuccess(int code, String message, NickNameBean data) {
                        // Any code other than 1 is handled like a failure and shows the current
                        // cached nickname through checkNowError.
                        if (code == 1) {
                            if (data != null && data.getNicknameStatus() != null) {
                                // Code 4 overwrites the cached nickname with the approved one
                                // before showing it. Codes 5 and 6 leave the cache untouched, and
                                // any other code makes no nickname call at all.
                                if (data.getNicknameStatus().getCode() == 4) {
                                    LoginUser.get().setNickname(data.getNicknameStatus().getApproveNickname());//审核通过之后
                                    settingView.checkNow(LoginUser.get().getNickname(), View.VISIBLE, true);
                                } else if (data.getNicknameStatus().getCode() == 5) {
                                    // Code 5 shows the fixed text instead of a nickname, with
                                    // INVISIBLE and false as the last two arguments.
                                    settingView.checkNow("审核中", View.INVISIBLE, false);
                                } else if (data.getNicknameStatus().getCode() == 6) {
                                    settingView.checkNow(LoginUser.get().getNickname(), View.VISIBLE, true);
                                }
                            }

                            // When the nickname status is absent, the cached nickname is shown
                            // with VISIBLE and true.
                            if (data != null && data.getNicknameStatus() == null)
                                settingView.checkNow(LoginUser.get().getNickname(), View.VISIBLE, true);

                            if (data != null && data.getHeadImageStatus() != null) {
                                // Follows the nickname rules, except that code 5 passes the image
                                // still under review with VISIBLE and false, while codes 4 and 6
                                // pass GONE and true.
                                if (data.getHeadImageStatus().getCode() == 4) {
                                    LoginUser.get().setHeadImage(data.getHeadImageStatus().getApproveHeadImage());//审核通过之后
                                    settingView.checkImageNow(data.getHeadImageStatus().getApproveHeadImage(), View.GONE, true);
                                } else if (data.getHeadImageStatus().getCode() == 5) {
                                    settingView.checkImageNow(data.getHeadImageStatus().getApproveHeadImage(), View.VISIBLE, false);
                                } else if (data.getHeadImageStatus().getCode() == 6) {
                                    settingView.checkImageNow(LoginUser.get().getHeadImage(), View.GONE, true);
                                }
                            }

                            if (data != null && data.getHeadImageStatus() == null)
                                settingView.checkImageNow(LoginUser.get().getHeadImage(), View.GONE, true);


                            // Persists whatever the branches above changed, and runs on every
                            // code-1 response, even when data is null.
                            LoginUser.get().save2local();
                        } else {
                            settingView.checkNowError(LoginUser.get().getNickname());
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        settingView.checkNowError(LoginUser.get().getNickname());
                    }

                });
    }
}
