/*
 * Fans each analytics call out to Tracker, MobclickAgent and TCAgent. init must run first: it sets
 * up Tracker and MobclickAgent and stores the application context in sContext. The context-free
 * overloads use sContext and do nothing until init has run, while the deprecated overloads take a
 * Context directly. Events with parameters build their map through KVBuilder, and an empty map
 * falls back to the single-key path.
 */
package com.nortevio.statistics;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nortevio.tracker.Config;
import com.nortevio.tracker.LogData;
import com.nortevio.tracker.Tracker;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class StatisticsAgent {

    /**
     * Written only by init; every overload without a Context reads it.
     */
    private static Context sContext;

    /**
     * 初始化统计
     */
    public static void init(Context ctx, String key, Integer channelId) {
        Tracker.getInstance(ctx).init(key, channelId);
        // MobclickAgent takes its app key from AnalyticsConfig for this context, not from the key
        // argument, and receives the channel id as a string.
        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(ctx, AnalyticsConfig.getAppkey(ctx), String.valueOf(channelId)));
        // Keeping the application context rather than ctx means the static field does not keep the
        // caller, such as an Activity, reachable.
        sContext = ctx.getApplicationContext();
        Log.d("StatisticsAgent", "===init name: " + sContext.toString());
    }

    public static void setUser(Config.User user) {
        Config.setUser(user);
    }

    public static void withDomain(Context ctx, String domain) {
        Tracker.getInstance(ctx).withDomain(domain);
    }

    public static void withDebug(Context ctx, boolean isDebug) {
        Tracker.getInstance(ctx).withDebug(isDebug);
        MobclickAgent.setDebugMode(isDebug);
    }

    public static void openActivityDurationTrack(boolean value) {
        MobclickAgent.openActivityDurationTrack(false);
    }

    public static void onPageStart(String key) {
        MobclickAgent.onPageStart(key);
    }

    public static void onPageEnd(String key) {
        MobclickAgent.onPageEnd(key);
    }

    /**
     * MobclickAgent tracks by context and TCAgent by key; the same key passed to onResume and
     * onPause marks one page's start and end for TCAgent.
     */
    public static void onResume(Context ctx, String key) {
        MobclickAgent.onResume(ctx);
        TCAgent.onPageStart(ctx, key);
    }

    public static void onPause(Context ctx, String key) {
        MobclickAgent.onPause(ctx);
        TCAgent.onPageEnd(ctx, key);
    }

    @Deprecated
    public static void onEV(Context ctx, String leftKey) {
        onEvent(ctx, leftKey);
    }

    public static void onEV(String leftKey) {
        if (sContext != null) {
            onEvent(sContext, leftKey);
        }
    }

    /**
     * Tracker stores the event as a LogData entry, while the other two receive just the event
     * name.
     */
    private static void onEvent(Context ctx, String leftKey) {
        Tracker.getInstance(ctx).addLog(new LogData.Builder(ctx).event(leftKey));
        MobclickAgent.onEvent(ctx, leftKey);
        TCAgent.onEvent(ctx, leftKey);
    }

    @Deprecated
    public static void onEV(Context ctx, String leftKey, String middleKey, String rightKey) {
        onEvent(ctx, leftKey, middleKey, rightKey);
    }

    public static void onEV(String leftKey, String middleKey, String rightKey) {
        if (sContext != null) {
            onEvent(sContext, leftKey, middleKey, rightKey);
        }
    }

    private static void onEvent(Context ctx, String leftKey, String middleKey, String rightKey) {
        // If either middleKey or rightKey is empty, KVBuilder drops the pair; e.g. ("type", "")
        // gives an empty map, and the call ends up as a plain event.
        Map<String, String> map = new KVBuilder().append(middleKey, rightKey).build();
        // Goes through the Context overload, which leads to the map version of onEvent with the
        // same ctx.
        onEV(ctx, leftKey, map);
    }

    @Deprecated
    public static void onEV(Context ctx, String leftKey, String key1, String k1, String key2, String v2) {
        onEvent(ctx, leftKey, key1, k1, key2, v2);
    }

    public static void onEV(String leftKey, String key1, String k1, String key2, String v2) {
        if (sContext != null) {
            onEvent(sContext, leftKey, key1, k1, key2, v2);
        }
    }

    /**
     * Each pair is kept only if both its parts are non-empty, so between zero and two entries
     * reach the map.
     */
    private static void onEvent(Context ctx, String leftKey, String key1, String k1, String key2, String v2) {
        Map<String, String> map = new KVBuilder().append(key1, k1).append(key2, v2).build();
        onEV(ctx, leftKey, map);
    }

    @Deprecated
    public static void onEV(Context ctx, String leftKey, Map<String, String> map) {
        onEvent(ctx, leftKey, map);
    }

    public static void onEV(String leftKey, Map<String, String> map) {
        if (sContext != null) {
            onEvent(sContext, leftKey, map);
        }
    }

    private static void onEvent(Context ctx, String leftKey, Map<String, String> map) {
        if (!map.isEmpty()) {
            Tracker.getInstance(ctx).addLog(new LogData.Builder(ctx).event(leftKey).append(map));
            MobclickAgent.onEvent(ctx, leftKey, map);
            // TCAgent gets a null label and the parameters only as the map.
            TCAgent.onEvent(ctx, leftKey, null, map);
        } else {
            // This fallback uses the stored sContext rather than ctx, so nothing is sent when init
            // has not run.
            onEV(leftKey);
        }
    }

    @Deprecated
    public static void onPV(Context ctx, String leftKey) {
        onPageView(ctx, leftKey);
    }

    public static void onPV(String leftKey) {
        if (sContext != null) {
            onPageView(sContext, leftKey);
        }
    }

    /**
     * Only Tracker records this as a page view; MobclickAgent and TCAgent record it as an ordinary
     * event named leftKey.
     */
    private static void onPageView(Context ctx, String leftKey) {
        Tracker.getInstance(ctx).addLog(new LogData.Builder(ctx).pv(leftKey));
        MobclickAgent.onEvent(ctx, leftKey);
        TCAgent.onEvent(ctx, leftKey);
    }

    @Deprecated
    public static void onPV(Context ctx, String leftKey, String middleKey, String rightKey) {
        onPageView(ctx, leftKey, middleKey, rightKey);
    }

    public static void onPV(String leftKey, String key1, String k1) {
        if (sContext != null) {
            onPageView(sContext, leftKey, key1, k1);
        }
    }

    private static void onPageView(Context ctx, String leftKey, String key1, String k1) {
        // One pair only; an empty key1 or k1 leaves the map empty and leads to the plain page-view
        // fallback at 307.
        Map<String, String> map = new KVBuilder().append(key1, k1).build();
        onPV(ctx, leftKey, map);
    }

    @Deprecated
    public static void onPV(Context ctx, String leftKey, Map<String, String> map) {
        onPageView(ctx, leftKey, map);
    }

    public static void onPV(String leftKey, Map<String, String> map) {
        if (sContext != null) {
            onPageView(sContext, leftKey, map);
        }
    }

    private static void onPageView(Context ctx, String leftKey, Map<String, String> map) {
        if (!map.isEmpty()) {
            Tracker.getInstance(ctx).addLog(new LogData.Builder(ctx).pv(leftKey).append(map));
            MobclickAgent.onEvent(ctx, leftKey, map);
            TCAgent.onEvent(ctx, leftKey, null, map);
        } else {
            // Like the event fallback, this goes through sContext and sends nothing before init.
            onPV(leftKey);
        }
    }

    /**
     * 异常捕获信息上传
     */
    @Deprecated
    public static void reportError(Context ctx, String msg) {
        MobclickAgent.reportError(ctx, msg);
    }

    /**
     * 异常捕获信息上传
     */
    @Deprecated
    public static void reportError(Context ctx, Throwable e) {
        MobclickAgent.reportError(ctx, e);
    }

    @Deprecated
    public static void reportError(Context ctx, String msg, Throwable e) {
        // Only the exception's message is sent, not its stack trace; "load failed" with
        // IOException("timeout") becomes "load failed\ntimeout", and a null message appears as
        // "null".
        String error = msg + "\n" + e.getMessage();
        MobclickAgent.reportError(ctx, error);
    }

    /**
     * 异常捕获信息上传
     */
    public static void reportError(String msg) {
        if (sContext != null) {
            MobclickAgent.reportError(sContext, msg);
        }
    }

    /**
     * 异常捕获信息上传
     */
    public static void reportError(Throwable e) {
        if (sContext != null) {
            MobclickAgent.reportError(sContext, e);
        }
    }

    public static void reportError(String msg, Throwable e) {
        if (sContext != null) {
            String error = msg + "\n" + e.getMessage();
            MobclickAgent.reportError(sContext, error);
        }
    }

    /**
     * 手动保存
     */
    public static void save(Context ctx) {
        // Affects only Tracker; MobclickAgent and TCAgent are not called.
        Tracker.getInstance(ctx).save();
    }

    /**
     * 算术平均统计事件
     */
    @Deprecated
    public static void onEventValue(Context ctx, String eventId, int value) {
        // Passes a null map, so only the event id and the numeric value are recorded.
        MobclickAgent.onEventValue(ctx, eventId, null, value);
    }

    public static void onEventValue(String eventId, int value) {
        if (sContext != null) {
            MobclickAgent.onEventValue(sContext, eventId, null, value);
        }
    }

    /**
     * Collects event parameters, skipping any pair whose key or value is null or empty; a repeated
     * key overwrites the earlier value, as HashMap.put does.
     */
    public final static class KVBuilder {

        private Map<String, String> map = new HashMap<>();

        public KVBuilder append(String key, String value) {
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                map.put(key, value);
            }
            return this;
        }

        public Map<String, String> build() {
            // Returns the builder's own map, not a copy, so later append calls on the same builder
            // also change maps already returned.
            return map;
        }

    }
}
