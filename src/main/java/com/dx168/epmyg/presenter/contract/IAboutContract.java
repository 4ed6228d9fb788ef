/*
 * Pairs an about screen's presenter request, checkUpdate, with the view callback showUpdateDialog,
 * which receives an UpdateInfo.
 */
package com.dx168.epmyg.presenter.contract;

import com.dx168.epmyg.bean.UpdateInfo;
import com.dx168.epmyg.presenter.IBaseView;

public interface IAboutContract {

    interface IAboutView extends IBaseView {

        void showUpdateDialog(UpdateInfo updateInfo);
    }

    interface IAboutPresenter {

        void checkUpdate();
    }
}
