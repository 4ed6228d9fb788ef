/*
 * Supplies guest (visitor) account info, using the copy cached in DataManager when there is one
 * and otherwise fetching it from the server. Callers waiting for the fetch are queued in
 * callbackList, and the process flag keeps a second request from starting while one is in
 * progress. On success every queued caller is answered and a visitor LoginUser is installed if
 * nobody is logged in. On failure or a rejected reply the request is retried every 5 seconds. Only
 * callers flagged FLAG_ACTIVELY are told of that outcome right away; the others stay queued until
 * a fetch succeeds.
 */
package com.dx168.epmyg.service;

import android.os.Handler;
import android.text.TextUtils;

import com.dx168.epmyg.basic.Constants;
import com.dx168.epmyg.basic.DataManager;
import com.dx168.epmyg.basic.LoginUser;
import com.dx168.epmyg.bean.VisitUserInfo;
import com.dx168.epmyg.rpc.http.AcsHttpCallback;
import com.dx168.epmyg.utils.Env;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;
import okhttp3.Headers;

/**
 * 获取游客信息服务
 */
public class VisitService implements Constants {

    private static final VisitService instance = new VisitService();

    private Handler handler = new Handler();
    /**
     * True from the first request until a successful load; failures leave it set so new callers
     * only queue and wait for the retry.
     */
    private boolean process;
    private Runnable loadVisitInfoRunnable = new Runnable() {
        @Override
        public void run() {
            loadVisitInfo();
        }
    };

    /**
     * Copy-on-write, so the response loops iterate a snapshot even if callers are added or removed
     * meanwhile.
     */
    private List<VisitUserInfoCallback> callbackList = new CopyOnWriteArrayList<>();
    /**
     * Tags each request so a newer loadVisitInfo can cancel the one still in flight.
     */
    private Object requestTag = new Object();

    public static  VisitService getInstance() {
        return instance;
    }

    private VisitService() {

    }

    /**
     * Warms the cache with a no-op callback; lacking FLAG_ACTIVELY, it stays queued until a fetch
     * succeeds.
     */
    public void init() {
        getVisitUserInfo(new VisitUserInfoCallback() {
            @Override
            public void onSuccess(int statusCode, Headers headers, int code, String msg, VisitUserInfo response) {
            }

            @Override
            public void onFailure(Call call, Exception e) {

            }
        });
    }

    /**
     * Cached path answers at once with status 200 and code 1, and it skips onStart and onFinish.
     */
    public synchronized void getVisitUserInfo(VisitUserInfoCallback callback) {
        final VisitUserInfo visitUserInfo = DataManager.getInstance().getVisitUserInfo();
        if (visitUserInfo != null) {
            if (!LoginUser.isLogin()) {
                LoginUser user = new LoginUser.VisitorUser();
                user.setUsername(visitUserInfo.getUsername());
                user.setToken(visitUserInfo.getToken());
                LoginUser.set(user);
            }
            callback.onSuccess(200, null, 1, "", visitUserInfo);
            return;
        } else {
            // Queued only when no cached info exists; it will be answered by the fetch.
            callbackList.add(callback);
        }

        // A fetch or retry cycle is already running, so the queued callback just waits for it.
        if (process) {
            return;
        }

        loadVisitInfo();
    }

    private void loadVisitInfo() {
        // Drops a scheduled retry and any in-flight request, so only one request is ever
        // outstanding.
        handler.removeCallbacks(loadVisitInfoRunnable);

        OkHttpUtils.getInstance().cancelTag(requestTag);

        process = true;
        //每次请求之前, 清空Cookie
        OkHttpUtils.getInstance().getCookieStore().removeAll();
        OkHttpUtils.get().tag(requestTag).url(Env.current().acsServer + "/api/visit").build().execute(new AcsHttpCallback<VisitUserInfo>() {
            @Override
            public void onStart() {
                // Every callback queued at this moment is told the request has begun.
                for (VisitUserInfoCallback callback : callbackList) {
                    callback.onStart();
                }
            }

            @Override
            public void onSuccess(int statusCode, Headers headers, int code, String msg, VisitUserInfo response) {
                // Success needs both code 1 and a non-empty username; anything else is treated as
                // a rejection.
                if (code == 1 && !TextUtils.isEmpty(response.getUsername())) {
                    if (!LoginUser.isLogin()) {
                        LoginUser user = new LoginUser.VisitorUser();
                        user.setUsername(response.getUsername());
                        user.setToken(response.getToken());
                        LoginUser.set(user);
                    }
                    // Caching here makes later getVisitUserInfo calls take the immediate path.
                    DataManager.getInstance().setVisitUserInfo(response);

                    for (VisitUserInfoCallback callback : callbackList) {
                        // Marked done so onFinish removes it from the queue.
                        callback.setDone(true);
                        callback.onSuccess(statusCode, headers, code, msg, response);
                    }
                    // Cleared only here, so the next call without a cached value starts a new
                    // fetch.
                    process = false;
                    handler.removeCallbacks(loadVisitInfoRunnable);
                } else {
                    // Rejected reply: retry in 5 seconds; non-active callbacks stay queued and get
                    // no answer yet.
                    handler.postDelayed(loadVisitInfoRunnable, 5000);

                    for (VisitUserInfoCallback callback : callbackList) {
                        if ((callback.getFlags() & VisitUserInfoCallback.FLAG_ACTIVELY) != 0) {
                            callback.setDone(true);
                            callback.onSuccess(statusCode, headers, code, msg, response);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call call, Exception e) {
                handler.postDelayed(loadVisitInfoRunnable, 5000);

                // FLAG_ACTIVELY callbacks get the failure at once and are removed in onFinish.
                for (VisitUserInfoCallback callback : callbackList) {
                    if ((callback.getFlags() & VisitUserInfoCallback.FLAG_ACTIVELY) != 0) {
                        callback.setDone(true);
                        callback.onFailure(call, e);
                    }
                }
            }

            @Override
            public void onFinish() {
                // Done callbacks are collected first, then removed together with removeAll.
                List<VisitUserInfoCallback> prepareDelList = new ArrayList<>();
                for (VisitUserInfoCallback callback : callbackList) {
                    if (callback.isDone()) {
                        prepareDelList.add(callback);
                    }
                }
                callbackList.removeAll(prepareDelList);
            }
        });
    }

    /**
     * Adds a done marker for queue cleanup, and flags, where FLAG_ACTIVELY means the caller wants
     * failures reported rather than waiting for a later success.
     */
    public static abstract class VisitUserInfoCallback extends AcsHttpCallback<VisitUserInfo> {
        public static final int FLAG_ACTIVELY = 1;
        private boolean done;

        public VisitUserInfoCallback() {

        }

        public VisitUserInfoCallback(int flags) {
            setFlags(flags);
        }

        public boolean isDone() {
            return done;
        }

        public void setDone(boolean done) {
            this.done = done;
        }

        /**
         * Final, so subclasses cannot override the start and finish hooks the service uses to
         * notify the queue and clear it.
         */
        @Override
        public final void onStart() {
            super.onStart();
        }

        @Override
        public final void onFinish() {
            super.onFinish();
        }
    }
}
