/*
 * Declares the main top area: a banner, a discuss count, a video preview and a living-room list.
 * The view receives click listeners, banner states and preview states from the presenter side. The
 * presenter holds the current VideoConfigInfo.ExtEntity and exposes a DXSubscriber for
 * VideoConfigInfo. It also maps an entity to a video path, which startVideo takes.
 */
package com.dx168.epmyg.presenter.contract;

import android.view.View;

import com.dx168.epmyg.bean.VideoConfigInfo;
import com.dx168.epmyg.presenter.IBaseView;
import com.dx168.framework.dxrpc.DXSubscriber;

import java.util.List;

public interface IMainTopContract {

    interface IMainTopView extends IBaseView {

        /**
         * The banner and retry click listeners are handed to the view, so click handling is set up
         * outside the view.
         */
        void setBannerOnClick(View.OnClickListener onClickListener);

        void setBannerInfo(String bannerInfo);

        /**
         * Loading, finish and load-error are separate callbacks, one for each banner state.
         */
        void onBannerLoadError();

        void onBannerLoading();

        void onBannerFinish();

        void setDiscussCount(String discussCount);

        void setOnRetryClickListener(View.OnClickListener onClickListener);

        /**
         * Each preview method takes a boolean to show or hide that state; the message state also
         * gets the list of ExtEntity items.
         */
        void previewShowLoading(boolean isShow);

        void previewShowMesssage(boolean isShow,List<VideoConfigInfo.ExtEntity> extList);

        void previewShowError(boolean isShow);

        void hidePreviewImageToMain();

        void hidePreviewImage();

        void showGobacklistview(boolean isShow);

        void startVideo(String path);

    }

    interface IMainTopPresenter {

        /**
         * Setter and getter for one stored ExtEntity.
         */
        void setEtxLiving(VideoConfigInfo.ExtEntity etx);

        VideoConfigInfo.ExtEntity getEtxLiving();

        void bannerInit();

        void getLivingRoomList();

        /**
         * Exposes a subscriber typed for VideoConfigInfo, which lets another part of the code
         * subscribe it to a request.
         */
        DXSubscriber<VideoConfigInfo> getSubscriber();

        /**
         * Returns a String path for an entity, matching the String that startVideo takes.
         */
        String getVideoPath(VideoConfigInfo.ExtEntity ext);
    }
}
