/*
 * Declares a two-step phone binding. The presenter first requests an auth code for a mobile
 * number, then binds that number with the code. The view gets a success and an error callback for
 * each step.
 */
package com.dx168.epmyg.presenter.contract;

import com.dx168.epmyg.presenter.IBaseView;

public interface IBoundPhoneContract {

    interface IBoundView extends IBaseView {

        void onGetAuthcodeSuccess(String mobile);

        void onGetAuthCodeError(String message);

        void onBoundSuccess();

        /**
         * The failure callback carries an int code as well as a message, unlike the auth-code
         * error, which has only a message.
         */
        void onBoundFailed(int code, String message);
    }

    interface IBoundPresenter {

        /**
         * type is passed through as a plain String; this interface does not fix its allowed
         * values.
         */
        void getAuthCode(String mobile, String type);

        void boundPhone(String mobile, String authCode);
    }
}
