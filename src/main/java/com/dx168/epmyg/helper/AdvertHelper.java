/*
 * Fetches popup advert entries for the current user type from the tool server, keeps the latest
 * list and shows it in an AdvertDialog. init registers for login and logout events, creates the
 * dialog and starts the first load. Each successful load queues the next one 15 minutes later, and
 * a failed load retries after 10 seconds. A one-shot callback passed to a load decides whether the
 * dialog pops up. That callback checks a date-stamped marker in the app's ACache, so the boot,
 * login and logout popups each show only when that day's marker is absent. The left menu can also
 * open the dialog on demand once entries exist.
 */
package com.dx168.epmyg.helper;

import android.app.Dialog;
import android.content.Intent;

import com.dx168.epmyg.YGApp;
import com.dx168.epmyg.activity.BridgeWebViewActivity;
import com.dx168.epmyg.activity.LiveActivity;
import com.dx168.epmyg.activity.MyAccountActivity;
import com.dx168.epmyg.activity.OpenAccountActivity;
import com.dx168.epmyg.activity.ShareWebViewActivity;
import com.dx168.epmyg.basic.Constants;
import com.dx168.epmyg.basic.ControllerHelper;
import com.dx168.epmyg.basic.LoginUser;
import com.dx168.epmyg.basic.YGEvent;
import com.dx168.epmyg.bean.JumpInfo;
import com.dx168.epmyg.bean.UpdateInfo;
import com.dx168.epmyg.fragment.LeftMenuFragment;
import com.dx168.epmyg.rpc.http.ToolHttpCallback;
import com.dx168.epmyg.service.ChatService;
import com.dx168.epmyg.utils.Env;
import com.dx168.epmyg.view.dialog.AdvertDialog;
import com.dx168.framework.utils.ACache;
import com.dx168.framework.utils.EventEmitter;
import com.dx168.framework.utils.Logger;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Headers;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdvertHelper extends ControllerHelper implements Constants, EventEmitter.OnEventListener {

    /**
     * Delay in milliseconds between successful reloads: 900000 ms is 15 minutes.
     */
    private static int LOAD_INTERVAL = 900000;

    private LeftMenuFragment leftMenuFragment;

    private AdvertDialog advertDialog;
    /**
     * Last accepted advert list; null until the first successful load, and replaced only when
     * deduceNewData reports a change.
     */
    private List<JumpInfo> jumpInfos;
    /**
     * User type seen at construction or at the last login that changed it; a login with the same
     * type skips reloading.
     */
    private int lastUserType;
    /**
     * Marker names; getMarkerKey prefixes each with the current date, so a marker only counts for
     * the day it was written.
     */
    private static final String KEY_FIRST_BOOT = "first_boot";
    private static final String KEY_FIRST_LOGIN = "first_login";
    private static final String KEY_FIRST_LOGOUT = "first_logout";

    public AdvertHelper(LeftMenuFragment leftMenuFragment) {
        this.lastUserType = LoginUser.get().getUserType();
        this.leftMenuFragment = leftMenuFragment;
    }

    private void loadAdvertInfo() {
        loadAdvertInfo(null);
    }

    /**
     * Requests type 4 entries for the current user type. Any queued reload is removed first, so at
     * most one timed reload stays pending.
     */
    private void loadAdvertInfo(Runnable runnable) {
        loadCallback = runnable;
        mHandler.removeCallbacks(loadDataRunnable);
        OkHttpUtils.get()
                .tag(this)
                .url(Env.current().toolServer + "/api/app/push/ygzp/getBannerOrPopup?groups=" + LoginUser.get().getUserType() + "&type=4")
                .build()
                .execute(new ToolHttpCallback<JSONObject>() {
                    @Override
                    public void onSuccess(int statusCode, Headers headers, int code, String message, JSONObject data) {
                        JSONArray vosArray = null;
                        // A reply counts as success only when code is 1 and the data holds a "vos"
                        // array; anything else falls through to onFailure, which queues a retry.
                        if (code == 1 && data != null) {
                            vosArray = data.optJSONArray("vos");
                            if (vosArray != null) {
                                onGetDataFromServer(vosArray);
                                mHandler.postDelayed(loadDataRunnable, LOAD_INTERVAL);

                                // The callback runs after onGetDataFromServer, so it sees the
                                // updated jumpInfos. It is cleared afterwards, so the periodic
                                // reloads that follow pass no callback.
                                if (runnable != null) {
                                    runnable.run();
                                    loadCallback = null;
                                }
                                return;
                            }
                        }
                        onFailure(null, null);
                    }

                    @Override
                    public void onFailure(Call call, Exception e) {
                        // Handles both network failures and bad replies passed on from onSuccess,
                        // where call and e are null; either way the load is retried after 10
                        // seconds.
                        mHandler.postDelayed(loadDataRunnable, 10 * 1000);
                    }
                });
    }

    /**
     * Re-runs the load with whatever callback is still pending, so a popup requested by init or a
     * login event survives a failed first attempt.
     */
    private Runnable loadDataRunnable = new Runnable() {
        @Override
        public void run() {
            loadAdvertInfo(loadCallback);
        }
    };

    /**
     * Pending one-shot callback of the current load; kept across failed attempts and cleared once
     * it has run.
     */
    private Runnable loadCallback;

    /**
     * Turns each "vos" object into a JumpInfo, keeping only entries whose jumpType is at least 1.
     * optInt yields 0 for a missing or non-numeric key, so such entries are dropped:
     * [{"jumpType":0},{"jumpType":3}] yields one entry. An empty array yields an empty list, which
     * still replaces a non-empty current list because the sizes differ.
     */
    private void onGetDataFromServer(JSONArray vosArray) {
        if (vosArray != null) {
            List<JumpInfo> item = new ArrayList<>();
            for (int i = 0; i < vosArray.length(); i++) {
                JSONObject itemObj = vosArray.optJSONObject(i);
                if (itemObj != null) {
                    int jumpLocation = -1;
                    try {
                        jumpLocation = itemObj.optInt("jumpType");
                    } catch (NullPointerException e) {
                    }
                    if (jumpLocation >= 1) {
                        JumpInfo jumpInfo = new JumpInfo(jumpLocation, itemObj);
                        item.add(jumpInfo);
                        Logger.d("onGetDataFromServer item: " + itemObj);
                    }
                }
            }

            if (deduceNewData(item)) {
                onGetLatestData(item);
            }
        }
    }

    /**
     * Stores the new list; showing it is left to the load callbacks and the menu action.
     */
    private void onGetLatestData(List<JumpInfo> item) {
        jumpInfos = item;
        if (jumpInfos.size() > 0) {
        }
    }

    /**
     * True on the first load or when the sizes differ. For equal sizes it is true only if some new
     * entry is not contained in the current list, which uses JumpInfo equality.
     */
    private boolean deduceNewData(List<JumpInfo> item) {
        boolean flag = true;
        if (jumpInfos == null) {
            flag = true;
        } else {
            if (item == null) {
                flag = false;
            } else if (jumpInfos.size() != item.size()) {
                flag = true;
            } else {
                // same size: new only if some item is not in the current list
                flag = false;
                for (JumpInfo jumpInfo : item) {
                    if (!jumpInfos.contains(jumpInfo)) {
                        flag = true;
                        break;
                    }
                }
            }
        }
        return flag;
    }

    @Override
    public void init() {
        // Registers for login and logout so that the advert list is refetched for the new user
        // type.
        EventEmitter.getDefault().register(this, YGEvent.LOGIN, this);
        EventEmitter.getDefault().register(this, YGEvent.LOGOUT, this);
        // The dialog must exist before the first load completes, since the boot callback may show
        // it.
        advertDialog = new AdvertDialog(getContext());
        // After the first successful load, the dialog is shown if today's boot marker is absent,
        // and then the marker is written. The marker is written even when no entries came back,
        // because showAdvertDialog returns early on an empty list.
        loadAdvertInfo(new Runnable() {
            @Override
            public void run() {
                if (!hasMarker(KEY_FIRST_BOOT)) {
                    showAdvertDialog();
                    marker(KEY_FIRST_BOOT);
                }
            }
        });
        leftMenuFragment.registerOnActionListener(new LeftMenuFragment.OnActionListener() {
            @Override
            public void onEvent(int action, List<JumpInfo> menuJumpInfos, List<String> urls, UpdateInfo updateInfo) {
                // The menu's activity item opens the dialog only once adverts have loaded.
                if (action == LeftMenuFragment.ACTION_ACTIVITY && getImageUrls(jumpInfos).size() > 0) {
                    showAdvertDialog();
                }
            }
        });
    }

    private ACache getACache() {
        return YGApp.getInstance().getACache();
    }


    /**
     * Does nothing when no entries are loaded. Otherwise the dialog is dismissed first, ignoring
     * any error, and then refilled with the entries and their image URLs in the same order. A
     * dialog that is already showing is thus replaced by the current list.
     */
    private void showAdvertDialog() {
        if (jumpInfos == null || jumpInfos.isEmpty()) {
            return;
        }

        try {
            advertDialog.dismiss();
        } catch (Throwable e) {
        }
        advertDialog.setImageUrls(jumpInfos, getImageUrls(jumpInfos));
        advertDialog.show();
    }

    /**
     * Exposes the dialog to callers; null after onDestroy.
     */
    public Dialog getDialog() {
        return advertDialog;
    }

    /**
     * Routes a tapped advert by jump location. 1 and 2 open a sharing web view; 2 uses a fixed
     * title and the article share texts. 3 opens a bridged web page, 4 starts the chat service,
     * and 5 emits START_VIDEO with the RTMP path. 6 to 8 open the live, open-account and account
     * screens, and other values do nothing.
     */
    private void onAdvertItemClick(int position, JumpInfo jumpInfo) {
        int jumpLocation = jumpInfo.getJumpLocation();
        String url = jumpInfo.getJumpUrl();
        String title = jumpInfo.getTitle();
        if (jumpLocation == 1) {
            Intent intent = new Intent(getContext(), ShareWebViewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            intent.putExtra("share_content", jumpInfo.getActivityShareContent());
            intent.putExtra("share_title", jumpInfo.getActivityShareTitle());
            getContext().startActivity(intent);
        } else if (jumpLocation == 2) {
            Intent intent = new Intent(getContext(), ShareWebViewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", "文章");
            intent.putExtra("share_content", jumpInfo.getArticleShareContent());
            intent.putExtra("share_title", jumpInfo.getArticleShareTitle());
            getContext().startActivity(intent);
        } else if (jumpLocation == 3) {
            BridgeWebViewActivity.start(getContext(), "交易计划", url);
        } else if (jumpLocation == 4) {
            ChatService.getInstance().start(getContext());
        } else if (jumpLocation == 5) {
            String rtmpPath = jumpInfo.getRtmpPath();
            EventEmitter.getDefault().emit(YGEvent.START_VIDEO, rtmpPath);
        } else if (jumpLocation == 6) {
            getContext().startActivity(new Intent(getContext(), LiveActivity.class));
        } else if (jumpLocation == 7) {
            Intent intent = new Intent(getContext(), OpenAccountActivity.class);
            getContext().startActivity(intent);
        } else if (jumpLocation == 8) {
            MyAccountActivity.start(getContext(), true);
        }
    }

    /**
     * Builds image URLs in list order, one per entry; a null list gives an empty list, which
     * callers use as the test for "nothing loaded".
     */
    private List<String> getImageUrls(List<JumpInfo> jumpInfos) {
        List<String> urls = new ArrayList<>();
        if (jumpInfos != null) {
            for (JumpInfo jumpInfo : jumpInfos) {
                urls.add(jumpInfo.getImageUrl());
            }
        }
        Logger.d("advert urls: " + urls);
        return urls;
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    /**
     * Dismisses and drops the dialog before the base cleanup; getDialog returns null afterwards.
     */
    @Override
    public void onDestroy() {
        if (advertDialog != null) {
            advertDialog.dismiss();
            advertDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void onEvent(EventEmitter.EventKey eventKey, Object data) {
        // A login reloads only when the user type changed, since the request is keyed by user
        // type. The old dialog is dismissed first so that its adverts do not stay on screen.
        // Example: a change from type 1 to type 2 reloads, while a re-login with the same type
        // does nothing.
        if (eventKey == YGEvent.LOGIN) {
            if (lastUserType != LoginUser.get().getUserType()) {
                lastUserType = LoginUser.get().getUserType();
                if (advertDialog != null) {
                    advertDialog.dismiss();
                }
                loadAdvertInfo(new Runnable() {
                    @Override
                    public void run() {
                        // Same daily gate as at boot, but with its own marker, so the login popup
                        // is tracked apart from the boot one.
                        if (!hasMarker(KEY_FIRST_LOGIN)) {
                            if (getImageUrls(jumpInfos).size() > 0) {
                                showAdvertDialog();
                            }
                            marker(KEY_FIRST_LOGIN);
                        }
                    }
                });
            }
        } else if (eventKey == YGEvent.LOGOUT) {
            // A logout always reloads, whatever the user type; its popup is gated by the logout
            // marker.
            loadAdvertInfo(new Runnable() {
                @Override
                public void run() {
                    if (!hasMarker(KEY_FIRST_LOGOUT)) {
                        if (getImageUrls(jumpInfos).size() > 0) {
                            showAdvertDialog();
                        }
                        marker(KEY_FIRST_LOGOUT);
                    }
                }
            });
        }
    }

    /**
     * Records that a popup key was handled today by storing a fixed placeholder under the
     * date-stamped key; only the key's presence matters.
     */
    public void marker(String key) {
        String key1 = getMarkerKey(key);
        Logger.d("marker: " + key1);
        getACache().put(getMarkerKey(key), "^_^");
    }

    /**
     * True when today's key for this marker is in the cache; a marker from an earlier day has a
     * different key and reads as absent.
     */
    public boolean hasMarker(String key) {
        boolean hasCache;
        String key1 = getMarkerKey(key);
        hasCache = getACache().getAsString(key1) != null;
        Logger.d("hasCache: " + hasCache + " ,key = " + key1);
        return hasCache;
    }

    /**
     * Builds the cache key from today's date in yyyyMMdd form in the default time zone, then
     * "-advert-time-" and the name, e.g. an eight-digit date followed by
     * "-advert-time-first_boot".
     */
    private String getMarkerKey(String key) {
        return new SimpleDateFormat("yyyyMMdd").format(new Date()) + "-advert-time-" + key;
    }

}
