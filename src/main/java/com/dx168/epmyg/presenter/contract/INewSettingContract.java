/*
 * Declares a settings screen whose presenter has init and a method to remove a nickname listener.
 * The view receives server check results.
 */
package com.dx168.epmyg.presenter.contract;

import com.dx168.epmyg.presenter.IBaseView;

public interface INewSettingContract {

    interface INewSettingView extends IBaseView {

        /**
         * Both check callbacks share one signature: a server String, a position and a boolean.
         */
        void checkNow(String checkServer, int position, boolean isMon);

        void checkImageNow(String checkServer, int position, boolean isMon);
    }

    interface INewSettingPresenter {

        void init();

        void removeNickNameListener();
    }
}
