/*
 * Loads the top-bar banner, which is the type 3 entries for the current user type, from the tool
 * server and binds it to MainTopBarView. The bar is told about the loading, finish and error
 * states. A failed load retries every 10 seconds until a load succeeds or the helper is destroyed,
 * and login and logout events trigger fresh loads. After a success no timed reload is queued. The
 * bar shows the last usable entry of the reply, and tapping it opens the screen chosen by that
 * entry's jumpType.
 */
package com.dx168.epmyg.helper;

import android.content.Intent;
import android.view.View;

import com.dx168.epmyg.activity.BridgeWebViewActivity;
import com.dx168.epmyg.activity.LiveActivity;
import com.dx168.epmyg.activity.MyAccountActivity;
import com.dx168.epmyg.activity.OpenAccountActivity;
import com.dx168.epmyg.activity.ShareWebViewActivity;
import com.dx168.epmyg.basic.Constants;
import com.dx168.epmyg.basic.ControllerHelper;
import com.dx168.epmyg.basic.LoginUser;
import com.dx168.epmyg.basic.YGEvent;
import com.dx168.epmyg.rpc.http.ToolHttpCallback;
import com.dx168.epmyg.service.ChatService;
import com.dx168.epmyg.utils.Env;
import com.dx168.epmyg.view.MainTopBarView;
import com.dx168.framework.utils.EventEmitter;
import com.dx168.framework.utils.Logger;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;
import okhttp3.Headers;

import org.json.JSONArray;
import org.json.JSONObject;

public class BannerHelper extends ControllerHelper implements Constants, EventEmitter.OnEventListener {

    private MainTopBarView top_bar;

    /**
     * Last successfully received "vos" array; non-null means a banner was shown before, which
     * keeps later reloads from showing the loading or error state.
     */
    private JSONArray vosArray = null;

    /**
     * Set in onDestroy so that failure handling stops queuing retries.
     */
    private boolean destroyed = false;

    public BannerHelper(MainTopBarView top_bar) {
        this.top_bar = top_bar;
    }

    /**
     * Cancels any queued retry first, so retries, manual taps and event reloads never stack up.
     * hasData is captured before the request, and the callbacks use it to show the error and retry
     * UI only when no load has ever succeeded.
     */
    private void loadBannerInfo() {
        mHandler.removeCallbacks(loadBannerRunnable);

        boolean hasData = vosArray != null;

        if (!hasData) {
            top_bar.onBannerLoading();
        }

        OkHttpUtils.get()
                .tag(this)
                .url(Env.current().toolServer + "/api/app/push/ygzp/getBannerOrPopup?groups=" + LoginUser.get().getUserType() + "&type=3")
                .build()
                .execute(new ToolHttpCallback<JSONObject>() {

                    @Override
                    public void onSuccess(int statusCode, Headers headers, int code, String message, JSONObject data) {
                        // The bar leaves its loading state on any reply, even one that is then
                        // treated as a failure.
                        top_bar.onBannerFinish();
                        if (code == 1 && data != null) {
                            JSONArray vosArray = data.optJSONArray("vos");
                            if (vosArray != null) {
                                BannerHelper.this.vosArray = vosArray;
                                displayBanner(vosArray);
                                return;
                            }
                        }
                        // A reply without code 1 or without a "vos" array is handled exactly like
                        // a network failure.
                        onFailure(null, null);
                    }

                    @Override
                    public void onFailure(Call call, Exception e) {
                        Logger.d("banner load fail");
                        // After onDestroy nothing is touched and no retry is queued, which ends
                        // the retry loop.
                        if (destroyed) {
                            return;
                        }
                        // While an earlier banner is still showing, failures retry silently. Only
                        // a first-time failure shows the error state, with a retry button that
                        // calls loadBannerInfo directly.
                        if (!hasData) {
                            top_bar.onBannerLoadError();
                            top_bar.setOnRetryClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadBannerInfo();
                                }
                            });
                        }
                        mHandler.postDelayed(loadBannerRunnable, 10 * 1000);
                    }
                });
    }

    private Runnable loadBannerRunnable = new Runnable() {
        @Override
        public void run() {
            loadBannerInfo();
        }
    };

    /**
     * An empty array clears the image and the click handler. Otherwise each entry whose jumpType
     * is not -1 overwrites both, so the last such entry is the one that stays. optInt gives 0 for
     * a missing jumpType, which passes the check, so such an entry sets the image but its tap does
     * nothing. Example: for entries with jumpType 2 then 6, the bar ends with the second image and
     * a tap opens the live screen.
     */
    private void displayBanner(JSONArray vosArray) {
        if (vosArray != null) {
            if (vosArray.length() == 0) {
                top_bar.setBannerInfo("");
                top_bar.setOnClickListener(null);
            } else {
                int jumpLocation;
                for (int i = 0; i < vosArray.length(); i++) {
                    JSONObject obj = vosArray.optJSONObject(i);
                    if (obj != null) {
                        jumpLocation = -1;
                        try {
                            jumpLocation = obj.optInt("jumpType");
                        } catch (NullPointerException e) {
                        }
                        if (jumpLocation != -1) {
                            buildViewByJumpLocation(jumpLocation, obj);
                            Logger.d("display item: " + obj);
                            top_bar.setBannerInfo(obj.optString("imageUrl") + "");
                        }
                    }
                }
            }
        }
    }

    /**
     * The listener captures jumpLocation and the entry object, so a tap uses the values from when
     * the banner was bound. Values 1 to 8 map to the builders below; other values leave the tap
     * without effect.
     */
    private void buildViewByJumpLocation(final int jumpLocation, final JSONObject obj) {
        top_bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (jumpLocation == 1) {
                    buildActivityView(obj);
                } else if (jumpLocation == 2) {
                    buildArticleView(obj);
                } else if (jumpLocation == 3) {
                    buildTradePlanView(obj);
                } else if (jumpLocation == 4) {
                    buildIMView();
                } else if (jumpLocation == 5) {
                    buildVideoView(obj);
                } else if (jumpLocation == 6) {
                    buildLiveRoomView();
                } else if (jumpLocation == 7) {
                    buildOpenAccountView();
                } else if (jumpLocation == 8) {
                    buildDepositActiveView();
                }
            }
        });
    }

    /**
     * optString returns an empty string for missing keys, so a missing URL or share text is passed
     * as "" rather than null.
     */
    private void buildActivityView(JSONObject obj) {
        String url = obj.optString("jumpUrl");
        Intent intent = new Intent(getContext(), ShareWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", obj.optString("title"));
        intent.putExtra("share_content", obj.optString("activityShare"));
        intent.putExtra("share_title", obj.optString("activityTitle"));
        getContext().startActivity(intent);
    }

    /**
     * Same as the activity case, but with a fixed title and the article share fields.
     */
    private void buildArticleView(JSONObject obj) {
        String url = obj.optString("jumpUrl");
        Intent intent = new Intent(getContext(), ShareWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", "文章");
        intent.putExtra("share_content", obj.optString("articleShare"));
        intent.putExtra("share_title", obj.optString("articleTitle"));
        getContext().startActivity(intent);
    }

    private void buildTradePlanView(JSONObject obj) {
        String url = obj.optString("jumpUrl");
        BridgeWebViewActivity.start(getContext(), "交易计划", url);
    }

    private void buildIMView() {
        ChatService.getInstance().start(getContext());
    }

    /**
     * This only emits the RTMP path; playback is left to whatever listens for START_VIDEO.
     */
    private void buildVideoView(JSONObject obj) {
        String rtmpPath = obj.optString("rtmpPath");
        EventEmitter.getDefault().emit(YGEvent.START_VIDEO, rtmpPath);
    }

    private void buildLiveRoomView() {
        Intent intent = new Intent(getContext(), LiveActivity.class);
        getContext().startActivity(intent);
    }

    private void buildOpenAccountView() {
        Intent intent = new Intent(getContext(), OpenAccountActivity.class);
        getContext().startActivity(intent);
    }

    private void buildDepositActiveView() {
        MyAccountActivity.start(getContext(), true);
    }

    /**
     * Registers for login and logout before the first load, so that a later change of user type
     * fetches that type's banner.
     */
    @Override
    public void init() {
        EventEmitter.getDefault().register(this, YGEvent.LOGIN, this);
        EventEmitter.getDefault().register(this, YGEvent.LOGOUT, this);

        loadBannerInfo();
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    /**
     * Both events reload because the request is keyed by user type, which either event can change.
     */
    @Override
    public void onEvent(EventEmitter.EventKey eventKey, Object data) {
        if (eventKey == YGEvent.LOGIN) {
            loadBannerInfo();
        } else if (eventKey == YGEvent.LOGOUT) {
            loadBannerInfo();
        }
    }
}
