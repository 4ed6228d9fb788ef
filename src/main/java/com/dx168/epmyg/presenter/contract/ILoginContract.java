/*
 * Declares login by account and password under an int login type. Success and failure go back to
 * the view.
 */
package com.dx168.epmyg.presenter.contract;

import com.dx168.epmyg.presenter.IBaseView;

public interface ILoginContract {

    interface ILoginView extends IBaseView {

        void onLoginSuccess();

        void onLoginFailed(String message);
    }

    interface ILoginPresenter {

        void login(int loginType, String account, String password);

        /**
         * Takes the same int loginType that login receives; its values are not defined here.
         */
        void switchLoginType(int loginType);
    }
}
