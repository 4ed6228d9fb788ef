/*
 * Declares a forgotten-password reset in two steps, getting a verification code and then resetting
 * the password. Neither presenter method takes arguments. The presenter reads the mobile, code and
 * password values, and their hints, from the view through getters. It reports back through
 * success, start and failure callbacks.
 */
package com.dx168.epmyg.presenter.contract;

import com.dx168.epmyg.presenter.IBaseView;

public interface IForgetPwdContract {
    interface View extends IBaseView {

        void getVertifyCodeSuccess(String phone);

        /**
         * Gives a separate hook for when the code request starts, apart from its success and
         * failure results.
         */
        void onGetVertifyCodeStart();

        void getVertifyCodeFailed(String failedMsg);

        /**
         * Each input has a value getter and a hint getter, which lets a presenter read the field
         * and its placeholder text from the view.
         */
        String getMobileString();

        String getMobileHint();

        String getVertifyCodeString();

        String getVertifyCodeHint();

        String getPwdString();

        String getPwdHint();

        void resetSuccess(String message);

        void resetFailed(String message);

        /**
         * The view answers this environment question, so the presenter asks the view rather than
         * deciding it itself.
         */
        boolean isProductEnvironment();
    }

    interface Presenter {
        void getVertifyCode();

        void resetPassword();
    }
}
