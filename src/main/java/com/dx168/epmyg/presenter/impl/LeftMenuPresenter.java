/*
 * Feeds the left menu with four kinds of data. It opens the live screen for a single room or the
 * room list, builds an advert dialog from server entries, toggles a live button from the lottery
 * query, and shows a coloured count of accounts opened today. The lottery and account-count
 * requests keep their subscriptions in fields, so calling either again cancels the previous one
 * first; the other two go through shared services. The account-count request retries on error and
 * repeats every 15 minutes while bound to the view's activity. Failures of all four requests are
 * ignored.
 */
package com.dx168.epmyg.presenter.impl;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.dx168.epmyg.activity.LiveActivity;
import com.dx168.epmyg.basic.LoginUser;
import com.dx168.epmyg.bean.ImportUsersInfo;
import com.dx168.epmyg.bean.JumpInfo;
import com.dx168.epmyg.bean.LotteryBean;
import com.dx168.epmyg.bean.VideoConfigInfo;
import com.dx168.epmyg.presenter.contract.ILeftMenuContract;
import com.dx168.epmyg.rpc.http.AcsSubscriber;
import com.dx168.epmyg.rpc.http.DX168API;
import com.dx168.epmyg.rpc.http.DX168Subscriber;
import com.dx168.epmyg.service.AdvertService;
import com.dx168.epmyg.service.LiveService;
import com.dx168.framework.dxrpc.BindActivityOperator;
import com.dx168.framework.dxrpc.DXSubscriber;
import com.dx168.framework.dxrpc.Response;
import com.dx168.framework.dxrpc.RetryUntilSuccess;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

public class LeftMenuPresenter extends BasePresenter implements ILeftMenuContract.ILeftMenuPresenter {
    private final ILeftMenuContract.ILeftMenuView leftMenuView;
    /**
     * Subscription for the lottery query; each getQueryLotteryList call replaces it.
     */
    private Subscription loadQueryLotteryScp;
    /**
     * Subscription for the repeating account-count poll; unsubscribing it also stops the 15-minute
     * repeat.
     */
    private Subscription loadImportUsersInfoScp;

    public LeftMenuPresenter(ILeftMenuContract.ILeftMenuView leftMenuView) {
        super(leftMenuView);
        this.leftMenuView = leftMenuView;
    }

    @Override
    public void getLivingRoomList() {
        DXSubscriber<VideoConfigInfo> dxSubscriber = new DXSubscriber<VideoConfigInfo>() {
            @Override
            public void onSuccess(Response<VideoConfigInfo> response) {
                List<VideoConfigInfo.ExtEntity> extlist = response.getData().getData();
                Intent intent = new Intent(leftMenuView.getBaseActivity(), LiveActivity.class);
                // Exactly one room opens that room directly, using its id and name; zero or
                // several rooms open the list mode instead.
                if (extlist.size() == 1) {
                    intent.putExtra("isLiveList", false);
                    intent.putExtra("id", extlist.get(0).getId());
                    intent.putExtra("name", extlist.get(0).getName());
                    leftMenuView.getBaseActivity().startActivity(intent);
                } else {
                    intent.putExtra("isLiveList", true);
                    leftMenuView.getBaseActivity().startActivity(intent);
                }
            }

            @Override
            public void onFailure(Throwable e) {

            }
        };
        LiveService.getDefault().loadData(dxSubscriber);
    }

    @Override
    public void getAdvertList() {
        DXSubscriber<JSONObject> dxSubscriber = new DXSubscriber<JSONObject>() {
            @Override
            public void onSuccess(Response<JSONObject> response) {
                // If the data has no "vos" array, optJSONArray yields null and no dialog is shown.
                if (response != null) {
                    JSONArray vos = response.getData().optJSONArray("vos");
                    if (vos != null) {
                        onGetDataFromServer(vos);
                    }
                }
            }

            @Override
            public void onFailure(Throwable e) {

            }
        };
        AdvertService.getDefault().loadData(dxSubscriber);
    }

    @Override
    public void getQueryLotteryList() {
        if (loadQueryLotteryScp != null) {
            loadQueryLotteryScp.unsubscribe();
        }
        loadQueryLotteryScp = DX168API.get().queryLottery(LoginUser.get().getToken())
                .retryWhen(new RetryUntilSuccess())
                .lift(new BindActivityOperator<LotteryBean>(leftMenuView.getBaseActivity()))
                .subscribe(new DX168Subscriber<LotteryBean>() {
                    @Override
                    public void onSuccess(int code, String msg, LotteryBean respones) {
                        // A code other than 1 leaves the button state unchanged.
                        if (code == 1) {
                            if (respones.hasPrize) {
                                leftMenuView.showLiveButton(true);
                            } else {
                                leftMenuView.showLiveButton(false);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {

                    }
                });
    }

    @Override
    public void getImportUsersInfoList() {
        if (loadImportUsersInfoScp != null) {
            loadImportUsersInfoScp.unsubscribe();
        }
        loadImportUsersInfoScp = DX168API.get().getImportUsersInfo(LoginUser.get().getToken())
                .retryWhen(new RetryUntilSuccess()).repeatWhen(new Func1<Observable<? extends Void>, Observable<?>>() {
                    @Override
                    public Observable<?> call(Observable<? extends Void> observable) {
                        return observable.delay(15 * 60, TimeUnit.SECONDS);
                    }
                })
                .lift(new BindActivityOperator<ImportUsersInfo>(leftMenuView.getBaseActivity()))
                .subscribe(new AcsSubscriber<ImportUsersInfo>() {
                    @Override
                    public void onSuccess(int code, String msg, ImportUsersInfo respones) {
                        if (code == 1) {
                            // Example with count 25: the text is 8 chars long. Chars 0–4 are
                            // coloured grey, chars 4–6 red (4 plus the 2 digits of "25"), and the
                            // last 3 chars grey again.
                            SpannableStringBuilder builder = new SpannableStringBuilder(String.format("今日已有%d人开户", respones.count));
                            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#888888")), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#f54337")), 4, String.valueOf(respones.count).length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#888888")), builder.length() - 3, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            leftMenuView.setOpenaccCount(builder);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {

                    }
                });
    }

    /**
     * Keeps only entries whose jumpType is 1 or more; a missing jumpType reads as 0 through optInt
     * and is dropped. The dialog is requested even when no entry qualifies.
     */
    private void onGetDataFromServer(JSONArray array) {
        int jumpType;
        List<JumpInfo> jumpInfoList = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);

            if (json != null) {
                try {
                    jumpType = json.optInt("jumpType");
                } catch (NullPointerException e) {
                    jumpType = -1;
                }
                if (jumpType >= 1) {
                    JumpInfo jumpInfo = new JumpInfo(jumpType, json);
                    jumpInfoList.add(jumpInfo);
                }
            }
        }
        leftMenuView.showAdvertDialog(jumpInfoList, getImageUrls(jumpInfoList));
    }

    /**
     * URLs follow the order of jumpInfoList, so index i in both lists describes the same advert.
     */
    private List<String> getImageUrls(List<JumpInfo> jumpInfoList) {
        List<String> stringList = new ArrayList<>();
        if (jumpInfoList != null) {
            for (JumpInfo item : jumpInfoList) {
                stringList.add(item.getImageUrl());
            }
        }
        return stringList;
    }
}
