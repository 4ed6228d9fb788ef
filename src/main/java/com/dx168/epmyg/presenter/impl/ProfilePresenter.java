/*
 * Drives the profile screen by issuing three independent requests through service singletons and
 * routing each answer either to the view or to the cached login user. getLivingRoomList opens
 * LiveActivity either directly on a room or in list mode, depending on how many rooms come back.
 * getAdvertList filters advert JSON into JumpInfo objects and hands them to the view's advert
 * dialog, together with their image URLs in the same order. getNickName refreshes the cached
 * nickname and head image, saves them locally and shows them. Every failure callback is empty, so
 * errors leave the view as it was.
 */
package com.dx168.epmyg.presenter.impl;

import android.content.Intent;

import com.dx168.epmyg.activity.LiveActivity;
import com.dx168.epmyg.basic.LoginUser;
import com.dx168.epmyg.bean.JumpInfo;
import com.dx168.epmyg.bean.NickNameBean;
import com.dx168.epmyg.bean.VideoConfigInfo;
import com.dx168.epmyg.presenter.contract.IProfileContract;
import com.dx168.epmyg.rpc.http.AcsSubscriber;
import com.dx168.epmyg.service.AdvertService;
import com.dx168.epmyg.service.LiveService;
import com.dx168.epmyg.service.NickNameService;
import com.dx168.framework.dxrpc.DXSubscriber;
import com.dx168.framework.dxrpc.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProfilePresenter extends BasePresenter implements IProfileContract.IProfilePresenter {
    private final IProfileContract.IProfileView profileView;

    public ProfilePresenter(IProfileContract.IProfileView profileView) {
        super(profileView);
        this.profileView = profileView;
    }

    @Override
    public void getLivingRoomList() {
        DXSubscriber<VideoConfigInfo> livingRoomSubscriber = new DXSubscriber<VideoConfigInfo>() {

            @Override
            public void onSuccess(Response<VideoConfigInfo> response) {
                List<VideoConfigInfo.ExtEntity> extlist = response.getData().getData();
                Intent intent = new Intent(profileView.getBaseActivity(), LiveActivity.class);

                // Exactly one room launches straight into that room with its id and name. Zero
                // rooms or several rooms both open list mode with isLiveList set to true.
                if (extlist.size() == 1) {
                    intent.putExtra("isLiveList", false);
                    intent.putExtra("id", extlist.get(0).getId());
                    intent.putExtra("name", extlist.get(0).getName());
                    profileView.getBaseActivity().startActivity(intent);
                } else {
                    intent.putExtra("isLiveList", true);
                    profileView.getBaseActivity().startActivity(intent);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
            }
        };
        LiveService
                .getDefault()
                .loadData(livingRoomSubscriber);
    }

    @Override
    public void getAdvertList() {
        DXSubscriber<JSONObject> advertSubscriber = new DXSubscriber<JSONObject>() {

            @Override
            public void onSuccess(Response<JSONObject> response) {
                JSONObject jsonObject = response.getData();
                // Only a code of 1 together with a vos array reaches parsing; any other response
                // is ignored silently.
                if (jsonObject.optInt("code") == 1 && jsonObject.optJSONArray("vos") != null)
                    onGetDataFromServer(jsonObject.optJSONArray("vos"));
            }

            @Override
            public void onFailure(Throwable throwable) {
            }
        };
        AdvertService
                .getDefault()
                .loadData(advertSubscriber);
    }

    @Override
    public void getNickName() {
        AcsSubscriber<NickNameBean> nickNameSubscriber = new AcsSubscriber<NickNameBean>() {

            @Override
            public void onSuccess(int code, String message, NickNameBean data) {
                // The approved values are copied whenever the status objects exist, whatever their
                // status code, unlike the code-by-code handling on the settings screen.
                if (code == 1 && data != null) {
                    if (data.getNicknameStatus() != null) {
                        LoginUser.get().setNickname(data.getNicknameStatus().getApproveNickname());//审核通过之后
                    }
                    if (data.getHeadImageStatus() != null) {
                        LoginUser.get().setHeadImage(data.getHeadImageStatus().getApproveHeadImage());
                    }
                    LoginUser.get().save2local();

                    // Reads the values back from LoginUser, so a missing status object shows the
                    // previously cached value.
                    profileView.showNickName(LoginUser.get().getNickname(), LoginUser.get().getHeadImage());
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
            }
        };
        NickNameService
                .getDefault()
                .loadData(nickNameSubscriber);
    }

    /**
     * Builds one JumpInfo for each array item that is an object with a jumpType of at least 1. For
     * example, items with jumpType 2, jumpType 0 and no jumpType yield a single entry, because 0
     * and the default of -1 are dropped. The dialog is shown even when the list ends up empty.
     */
    private void onGetDataFromServer(JSONArray dataArray) {
        List<JumpInfo> jumpInfoList = new ArrayList<>();
        for (int i = 0; i < dataArray.length(); i++) {
            JSONObject obj = dataArray.optJSONObject(i);

            if (obj != null) {
                int jumpLocation = -1;
                try {
                    jumpLocation = obj.optInt("jumpType", -1);
                } catch (NullPointerException e) {

                }

                if (jumpLocation >= 1) {
                    JumpInfo jumpInfo = new JumpInfo(jumpLocation, obj);
                    jumpInfoList.add(jumpInfo);
                }

            }
        }

        profileView.showAdvertDialog(jumpInfoList, getImageUrls(jumpInfoList));
    }

    /**
     * Returns the URLs in the same order as the list, so index i of both lists describes the same
     * advert; a null input gives an empty list.
     */
    private List<String> getImageUrls(List<JumpInfo> jumpInfos) {
        List<String> urls = new ArrayList<>();

        if (jumpInfos != null)
            for (JumpInfo jumpInfo : jumpInfos) {
                urls.add(jumpInfo.getImageUrl());
            }

        return urls;
    }

}
