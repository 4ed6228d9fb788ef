/*
 * Declares WeChat login and binding, each taking a mobile and an auth code. The view receives
 * argument-free success and failure callbacks for each.
 */
package com.dx168.epmyg.presenter.contract;

import com.dx168.epmyg.presenter.IBaseView;

public interface IWxEntryContract {
    interface IWxEntryView extends IBaseView{
        void loginSuccess();
        void boundSuccess();
        /**
         * Failure callbacks carry no message, so the view cannot show why a step failed.
         */
        void boundFailed();
        void loginFailed();
    }

    interface IWxEntryPresenter{
        void weChatLogin(String mobile, String authCode);
        void weChatBound(String mobile, String authCode);
    }
}
