/*
 * Declares the main screen's update check and advert load, which end in the view's update and
 * advert dialogs. It also declares a question feature.
 */
package com.dx168.epmyg.presenter.contract;

import com.dx168.epmyg.bean.JumpInfo;
import com.dx168.epmyg.bean.UpdateInfo;
import com.dx168.epmyg.presenter.IBaseView;

import java.util.List;

public interface IMainContract {
    interface IMainView extends IBaseView {

        void showAdvertDialog(List<JumpInfo> jumpInfoList,List<String> imageUrls);

        void showUpdateDialog(UpdateInfo updateInfo);
    }

    interface IMainPresenter {

        void checkUpdate();

        /**
         * questionInit returns nothing, while getNewQuestion hands back a String directly rather
         * than through a view callback.
         */
        void questionInit();

        String getNewQuestion();

        void getAdvertList();
    }
}
