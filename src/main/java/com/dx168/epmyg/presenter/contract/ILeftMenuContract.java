/*
 * Declares a side-menu contract with four argument-free presenter loads: adverts, import-user
 * info, lottery list and living rooms. Their results reach the view as an advert dialog, a styled
 * open-account count and a flag for the live button.
 */
package com.dx168.epmyg.presenter.contract;

import android.text.SpannableStringBuilder;

import com.dx168.epmyg.bean.JumpInfo;
import com.dx168.epmyg.presenter.IBaseView;

import java.util.List;

public interface ILeftMenuContract {

    interface ILeftMenuView extends IBaseView {

        /**
         * Jump targets and image URLs arrive as two separate lists rather than one list of pairs.
         */
        void showAdvertDialog(List<JumpInfo> jumpInfoList, List<String> imageUrls);

        /**
         * The count arrives as an already built SpannableStringBuilder, so the view shows styled
         * text without formatting it.
         */
        void setOpenaccCount(SpannableStringBuilder ssb);

        void showLiveButton(boolean isShowLiveButton);
    }

    interface ILeftMenuPresenter {

        void getAdvertList();

        void getImportUsersInfoList();

        void getQueryLotteryList();

        void getLivingRoomList();
    }
}
