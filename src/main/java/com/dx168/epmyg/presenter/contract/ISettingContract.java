/*
 * Declares a settings contract whose presenter only has init. The view receives server check
 * results and an error string.
 */
package com.dx168.epmyg.presenter.contract;

import com.dx168.epmyg.presenter.IBaseView;

public interface ISettingContract {

    interface ISettingView extends IBaseView {

        void checkNow(String checkServer, int position, boolean isMon);

        void checkImageNow(String checkServer, int position, boolean isMon);

        /**
         * Reports a check error as a String instead of an exception.
         */
        void checkNowError(String ex);
    }

    interface INickSettingPresenter {

        void init();
    }
}
