/*
 * Declares a profile contract: the presenter fetches the nickname, adverts and living rooms, and
 * the view shows the nickname and an advert dialog.
 */
package com.dx168.epmyg.presenter.contract;

import com.dx168.epmyg.bean.JumpInfo;
import com.dx168.epmyg.presenter.IBaseView;

import java.util.List;

public interface IProfileContract {
    interface IProfileView extends IBaseView {
        /**
         * The nickname comes with the last four digits of the mobile as a separate String.
         */
        void showNickName(String nickName,String strMobileLast4);
        void showAdvertDialog(List<JumpInfo> jumpInfoList,List<String> imageUrls);
    }

    interface IProfilePresenter {
        void getNickName();
        void getAdvertList();
        void getLivingRoomList();
    }
}
