/*
 * Records user click events as JSON objects in the ACache disk cache under the "behavior" key and
 * uploads them in batches. click appends one event and, once more than nine are stored, calls
 * report. report sends the whole cached array and, on success, drops as many leading entries as
 * were sent. The cached array is the only shared state, and every method reads it fresh from
 * ACache rather than keeping its own copy.
 */
package com.dx168.epmyg.utils;

import android.os.Build;
import android.text.TextUtils;

import com.dx168.epmyg.YGApp;
import com.dx168.epmyg.basic.LoginUser;
import com.dx168.epmyg.rpc.http.DX168API;
import com.dx168.framework.dxrpc.DXSubscriber;
import com.dx168.framework.dxrpc.Response;
import com.dx168.framework.utils.ACache;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 操作行为数据统计类
 */
public class BehaviorManager {

    public static final String BEHAVIOR_DATA = "behavior";

    private BehaviorManager() {
    }

    public static BehaviorManager get() {
        return Singleton.instance;
    }


    /**
     * Set while an upload is in flight so that a second report call returns at once. It is cleared
     * on both success and failure, so a later call can send the batch again.
     */
    private volatile boolean reporting;

    public void report() {
        if (reporting) {
            return;
        }
        final JSONArray behaviorJsonArray = ACache.get(YGApp.getInstance()).getAsJSONArray(BEHAVIOR_DATA);
        if (behaviorJsonArray != null && behaviorJsonArray.length() > 0) {
            reporting = true;
            DX168API.get().behavior(behaviorJsonArray.toString()).subscribe(new DXSubscriber<JSONObject>() {
                @Override
                public void onSuccess(Response<JSONObject> response) {
                    // Removes only the count captured when the batch was sent, so events that
                    // click appended during the upload stay for the next batch.
                    removeReported(behaviorJsonArray.length());
                    reporting = false;
                }

                @Override
                public void onFailure(Throwable e) {
                    reporting = false;
                }
            });
        }
    }

    /**
     * Rebuilds the cache from index count onward. With 12 stored and count 10, entries 10 and 11
     * remain; a count at or past the length leaves an empty array.
     */
    private void removeReported(int count) {
        JSONArray array = ACache.get(YGApp.getInstance()).getAsJSONArray(BEHAVIOR_DATA);
        JSONArray rest = new JSONArray();
        if (array != null) {
            for (int i = count; i < array.length(); i++) {
                rest.put(array.opt(i));
            }
        }
        ACache.get(YGApp.getInstance()).put(BEHAVIOR_DATA, rest);
    }


    public void click(String pageId, String eventId, String cInfo) {
        if (!TextUtils.isEmpty(cInfo)) {
            cInfo = cInfo + ",";
        }
        // With cInfo "a:1" this gives "a:1,business:DP,appVersion:<version>,津贵usertype:<type>". An
        // empty cInfo gets no leading comma because the comma is only added above.
        cInfo = String.format("%sbusiness:DP,appVersion:%s,津贵usertype:%s", cInfo, AndroidUtil.getVersionName(YGApp.getInstance()), LoginUser.get().getJgDpUserType());
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.putOpt("ext", cInfo);
            jsonBody.putOpt("event", pageId + "");
            jsonBody.putOpt("eventType", eventId + "");

            jsonBody.putOpt("time", System.currentTimeMillis());

            jsonBody.putOpt("source", "APP");
            jsonBody.putOpt("device", android.os.Build.MODEL);
            jsonBody.putOpt("osVersion", android.os.Build.VERSION.RELEASE);
            jsonBody.putOpt("os", "Android");
            jsonBody.putOpt("username", LoginUser.get().getUsername() + "");
            String cityName = ACache.get(YGApp.getInstance()).getAsString("cityName");
            jsonBody.putOpt("cityName", cityName + "");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The array is read again here, so an upload's removeReported and this append both act on
        // the latest stored copy. A missing key starts a new array.
        JSONArray array = ACache.get(YGApp.getInstance()).getAsJSONArray(BEHAVIOR_DATA);
        if (array == null) {
            array = new JSONArray();
        }
        array.put(jsonBody);

        ACache.get(YGApp.getInstance()).put(BEHAVIOR_DATA, array);
        // The tenth stored event triggers an upload. While reporting is set, report returns at
        // once, so events keep piling up past ten until the current upload finishes.
        if (getSize() > 9) {
            report();
        }
    }

    /**
     * Writes an empty array rather than removing the key, so getSize and report both then see zero
     * events.
     */
    public void clearData() {
        JSONArray array = new JSONArray();
        ACache.get(YGApp.getInstance()).put(BEHAVIOR_DATA, array);
    }

    public int getSize() {
        JSONArray array = ACache.get(YGApp.getInstance()).getAsJSONArray(BEHAVIOR_DATA);
        return array != null ? array.length() : 0;
    }

    private static class Singleton {

        private static final BehaviorManager instance = new BehaviorManager();
    }
}
