/*
 * Drives the main screen's background work: a once-per-day advert dialog, a poll for new question
 * replies, and an app update check. Advert and update data come through their services'
 * subscribers and end in view dialogs. The reply poll runs every 60 seconds on the logged-in
 * user's token and raises or clears the new-message flag in the shared state manager. Login and
 * logout events restart or stop that poll only after questionInit has registered for them.
 */
package com.dx168.epmyg.presenter.impl;

import android.text.TextUtils;

import com.dx168.epmyg.YGApp;
import com.dx168.epmyg.basic.LoginUser;
import com.dx168.epmyg.basic.YGEvent;
import com.dx168.epmyg.bean.JumpInfo;
import com.dx168.epmyg.bean.UpdateInfo;
import com.dx168.epmyg.presenter.contract.IMainContract;
import com.dx168.epmyg.rpc.http.DX168API;
import com.dx168.epmyg.rpc.http.DX168Subscriber;
import com.dx168.epmyg.service.AdvertService;
import com.dx168.epmyg.service.UpdateService;
import com.dx168.epmyg.utils.UpdateManager;
import com.dx168.epmyg.utils.StateManager;
import com.dx168.epmyg.utils.YGStateManager;
import com.dx168.framework.dxrpc.BindActivityOperator;
import com.dx168.framework.dxrpc.DXSubscriber;
import com.dx168.framework.dxrpc.Response;
import com.dx168.framework.utils.ACache;
import com.dx168.framework.utils.DeviceUtil;
import com.dx168.framework.utils.EventEmitter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

public class MainPresenter extends BasePresenter implements IMainContract.IMainPresenter, EventEmitter.OnEventListener {
    /**
     * Element name for the daily advert marker; see getMarkerKey.
     */
    private static final String KEY_FIRST_VISITOR = "first_visitor";

    private Subscription questionScp;
    private final IMainContract.IMainView mainView;
    /**
     * Latest reply id from the poll, empty until a code 1 reply arrives.
     */
    private String newQuestion = "";

    public MainPresenter(IMainContract.IMainView mainView) {
        super(mainView);
        this.mainView = mainView;
    }

    @Override
    public void getAdvertList() {
        DXSubscriber<JSONObject> advertSubscriber = new DXSubscriber<JSONObject>() {
            @Override
            public void onFailure(Throwable e) {

            }

            @Override
            public void onSuccess(Response<JSONObject> response) {
                JSONObject jsonObject = response.getData();
                // Only a body with code 1 and a vos array is passed on; failures and other bodies
                // are dropped without telling the view.
                if (jsonObject.optInt("code") == 1 && jsonObject.optJSONArray("vos") != null) {
                    onGetDataFromServer(jsonObject.optJSONArray("vos"));
                }
            }
        };
        AdvertService.getDefault().loadData(advertSubscriber);
    }

    @Override
    public void questionInit() {
        EventEmitter.getDefault().register(this, YGEvent.LOGIN, this);
        EventEmitter.getDefault().register(this, YGEvent.LOGOUT, this);
        getQuestionList();
    }

    public void getQuestionList() {
        // Cancelling any running poll means a restart never leaves two loops; the token is read
        // once, when the chain is built, which is why a login event calls this method again.
        if (questionScp != null) {
            questionScp.unsubscribe();
        }
        // poll for question replies every 60 seconds
        questionScp = DX168API.get().queryQuestionReply(LoginUser.get().getToken())
                .repeatWhen(new Func1<Observable<? extends Void>, Observable<?>>() {
                    @Override
                    public Observable<?> call(Observable<? extends Void> observable) {
                        // After each completed request, resubscribe 60 seconds later.
                        return observable.delay(60, TimeUnit.SECONDS);
                    }
                })
                .retryWhen(new Func1<Observable<? extends Throwable>, Observable<?>>() {
                    @Override
                    public Observable<?> call(Observable<? extends Throwable> errors) {
                        // An error doesn't end polling: the request is retried 60 seconds after
                        // each failure.
                        return errors.delay(60, TimeUnit.SECONDS);
                    }
                })
                .lift(new BindActivityOperator<>(mainView.getBaseActivity()))
                .subscribe(new DX168Subscriber<String>() {
                    @Override
                    public void onSuccess(int code, String message, String data) {
                        if (code == 1) {
                            // The cached id is stored under the username plus the suffix answerId;
                            // the flag is raised only for a non-empty reply that differs from it,
                            // e.g. reply 42 with cached 41 raises it, while reply 42 with cached
                            // 42 or an empty reply clears it.
                            String answerId = ACache.get(mainView.getBaseActivity()).getAsString(LoginUser.get().getUsername() + "answerId");
                            newQuestion = data;
                            if (TextUtils.isEmpty(data)) {
                                YGStateManager.getInstance().removeFlag(StateManager.FLAG_QUESTION_NEW_MSG);
                            } else if (!TextUtils.equals(data, answerId)) {
                                YGStateManager.getInstance().addFlag(StateManager.FLAG_QUESTION_NEW_MSG);
                            } else {
                                YGStateManager.getInstance().removeFlag(StateManager.FLAG_QUESTION_NEW_MSG);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {

                    }
                });
    }

    @Override
    public String getNewQuestion() {
        return newQuestion;
    }

    @Override
    public void checkUpdate() {
        DX168Subscriber<JSONObject> checkSubscriber = new DX168Subscriber<JSONObject>() {
            @Override
            public void onFailure(Throwable e) {

            }

            @Override
            public void onSuccess(int code, String message, JSONObject data) {
                if (code == 1) {
                    compareVersion(data);
                }
            }
        };
        UpdateService.getDefault().loadData(checkSubscriber);
    }

    /**
     * 比较版本号
     *
     * @param content json串
     */
    private void compareVersion(JSONObject content) {
        // A null body records no update flag at all.
        if (content != null) {
            String newVersion = content.optString("versionNumber");
            String url = content.optString("url");
            String desc = content.optString("content");
            int isEnforce = content.optInt("isEnforceUpdate");
            String oldVersion = DeviceUtil.getCurrentVersionName(mainView.getBaseActivity());
            // Versions are compared component by component, numeric components as numbers.
            if (!TextUtils.isEmpty(newVersion) && !TextUtils.isEmpty(url) && DeviceUtil.compareVersionNames(newVersion, oldVersion) > 0) {
                UpdateInfo updateInfo = new UpdateInfo();
                updateInfo.setVersion(newVersion);
                updateInfo.setContent(desc);
                updateInfo.setUrl(url);
                updateInfo.setIsEnforceUpdate(isEnforce);
                // UpdateManager gets true when the update dialog is shown, false otherwise.
                UpdateManager.getDefault().addFlag(true);
                mainView.showUpdateDialog(updateInfo);
            } else {
                UpdateManager.getDefault().addFlag(false);
            }
        }
    }

    /**
     * 服务器获取到数据时调用
     */
    private void onGetDataFromServer(JSONArray data) {
        if (data != null) {
            List<JumpInfo> jumpInfoList = new ArrayList<>();
            for (int i = 0; i < data.length(); i++) {
                JSONObject vo = data.optJSONObject(i);
                if (vo != null) {
                    // Entries without jumpType default to -1; only jumpType 1 or above becomes a
                    // JumpInfo, and null entries are skipped.
                    int jumpLocation = -1;
                    try {
                        jumpLocation = vo.optInt("jumpType", -1);
                    } catch (NullPointerException e) {
                        //nothing
                    }
                    if (jumpLocation >= 1) {
                        JumpInfo jumpInfo = new JumpInfo(jumpLocation, vo);
                        jumpInfoList.add(jumpInfo);
                    }
                }
            }
            checkUser(jumpInfoList);
        }
    }


    private void checkUser(List<JumpInfo> jumpInfoList) {
        // The marker is written before the dialog shows, so a second advert load on the same day
        // finds it and shows nothing; an empty list still gets a dialog.
        if (!hasMarker(KEY_FIRST_VISITOR)) {
            marker(KEY_FIRST_VISITOR);
            mainView.showAdvertDialog(jumpInfoList, getImageUrls(jumpInfoList));
        }
    }

    private boolean hasMarker(String element) {
        String key = getMarkerKey(element);
        // Any non-empty stored value counts as marked.
        return !TextUtils.isEmpty(getACache().getAsString(key));
    }

    private void marker(String element) {
        getACache().put(getMarkerKey(element), "^_^");
    }

    private String getMarkerKey(String element) {
        // The key starts with today's date as yyyyMMdd in the default time zone, so each calendar
        // day gets a fresh key and yesterday's marker no longer matches.
        return new SimpleDateFormat("yyyyMMdd").format(new Date()) + "-advert-time-" + element;
    }

    private ACache getACache() {
        return YGApp.getInstance().getACache();
    }

    private List<String> getImageUrls(List<JumpInfo> jumpInfos) {
        List<String> urls = new ArrayList<>();
        if (jumpInfos != null) {
            for (JumpInfo jumpInfo : jumpInfos) {
                // One image url per JumpInfo, in the list's order.
                urls.add(jumpInfo.getImageUrl());
            }
        }
        return urls;
    }

    @Override
    public void onEvent(EventEmitter.EventKey eventKey, Object o) {
        if (eventKey == YGEvent.LOGIN) {
            getQuestionList();
        } else if (eventKey == YGEvent.LOGOUT) {
            // Logout stops polling; questionScp was set by the poll that questionInit started.
            questionScp.unsubscribe();
        }
    }
}
