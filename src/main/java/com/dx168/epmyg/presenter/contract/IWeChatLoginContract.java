/*
 * Declares mobile login by auth code: the presenter requests a code for a mobile number, then logs
 * in with the number and the code. The view gets a success and an error callback for each step.
 */
package com.dx168.epmyg.presenter.contract;

import com.dx168.epmyg.presenter.IBaseView;

public interface IWeChatLoginContract {

    interface ILoginView extends IBaseView {

        void onLoginSuccess();

        void onLoginFailed(String message);

        void onGetAuthcodeSuccess(String mobile);

        void onGetAuthCodeError(String message);
    }

    interface ILoginPresenter {

        void moblieLogin(String mobile, String authCode);

        /**
         * Takes only the mobile, with no type argument as in IBoundPhoneContract's getAuthCode.
         */
        void getAuthCode(String mobile);
    }

}
