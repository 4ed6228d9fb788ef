/*
 * Persists chart settings in two private SharedPreferences files: one holds fetch timestamps keyed
 * by category and line type, the other holds indicator parameters as JSON int arrays. Each fetch
 * check pairs with its update method: avg and avg2d store the next session start and count as
 * fetched until it arrives, while other line types store the fetch time and count as fetched for
 * two days. Writes use commit, which saves synchronously on the calling thread.
 */
package com.nortevio.chart.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;

import com.nortevio.chart.model.CategoryInfo;
import com.nortevio.chart.model.LineType;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.joda.time.DateTime;

/**
 * 一些偏好类型的设置
 */
@NBSInstrumented
public class PreferencesUtil {
    private static final String NAME_OF_PREFERENCE = "chart_module";
    private static final String KEY_TAB_LAST_FETCH_TIME = "last_fetch_time_tab_";
    private static final String KEY_BO_YI_LAST_FETCH_TIME = "bo_yi_fetch_time_";
    /**
     * K线保留两天
     */
    private static final int KLINE_DATA_CACHE_DATES = 2;
    /**
     * 搏弈数据保留两天
     */
    private static final int BO_YI_DATA_CACHE_DATES = 2;

    public static void updateLastFetchTime(Context context, String categoryId, LineType lineType, CategoryInfo info) {
        if (lineType == LineType.avg || lineType == LineType.avg2d) {
            updateLastFetchTimeForAvg(context, categoryId, lineType, info);
        } else {
            updateLastFetchTimeForKline(context, categoryId, lineType);
        }
    }


    private static String getKey(String categoryId, LineType lineType) {
        // K-line and avg timestamps share this key form, so each category and line type holds one
        // timestamp.
        return KEY_TAB_LAST_FETCH_TIME + categoryId + lineType.value;
    }


    public static boolean hasFetchedToday(Context context, String categoryId, LineType lineType) {
        if (lineType == LineType.avg || lineType == LineType.avg2d) {
            return hasFetchedTodayForAvg(context, categoryId, lineType);
        } else {
            return hasFetchedTodayForKline(context, categoryId, lineType);
        }
    }

    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(NAME_OF_PREFERENCE, Context.MODE_PRIVATE);
    }

    public static void updateLastFetchTimeForKline(Context context, String categoryId, LineType lineType) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        sharedPreferences.edit().putLong(getKey(categoryId, lineType), DateTime.now().getMillis()).commit();
    }


    public static boolean hasFetchedTodayForKline(Context context, String categoryId, LineType lineType) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        // A missing key reads as 0, the epoch, so a never-fetched line is not fresh; a fetch at
        // 10:00 on one day stays fresh until 10:00 two days later.
        DateTime timestamp = new DateTime(sharedPreferences.getLong(getKey(categoryId, lineType), 0));
        DateTime now = DateTime.now();
        return now.isBefore(timestamp.plusDays(KLINE_DATA_CACHE_DATES));
    }

    public static void updateLastFetchTimeForAvg(Context context, String categoryId, LineType lineType, CategoryInfo info) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        // Stores the time the next session starts rather than now, taken from info, which must be
        // non-null.
        sharedPreferences.edit().putLong(getKey(categoryId, lineType), info.nextStartTime.getMillis()).commit();
    }

    public static boolean hasFetchedTodayForAvg(Context context, String categoryId, LineType lineType) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        long dateTime = sharedPreferences.getLong(getKey(categoryId, lineType), 0);
        long now = DateTime.now().getMillis();

        // Fresh only while the clock is before that stored start; a missing key reads 0 and so is
        // never fresh.
        return now < dateTime;
    }


    private static final String INDEX_SETTING_PREFERENCE = "index_setting";
    private static final String INDEX_SETTING_KEY_PATTERN = "%s:%s:%s"; // categoryId:lineType:indexName

    private static SharedPreferences getIndexSettingPreferences(Context context) {
        return context.getSharedPreferences(INDEX_SETTING_PREFERENCE, Context.MODE_PRIVATE);
    }

    public static void setIndexSetting(Context context, String categoryId, LineType lineType, String indexName, int[] indexValues) {
        SharedPreferences sharedPreferences = getIndexSettingPreferences(context);
        String key = getIndexSettingKey(categoryId, lineType, indexName);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Gson, through the instrumentation wrapper, turns the array into JSON such as [5,10,20];
        // a later call with the same key replaces it.
        editor.putString(key, NBSGsonInstrumentation.toJson(new Gson(), indexValues)).commit();
    }

    @Nullable
    public static int[] getIndexSetting(Context context, String categoryId, LineType lineType, String indexName) {
        SharedPreferences sharedPreferences = getIndexSettingPreferences(context);
        String key = getIndexSettingKey(categoryId, lineType, indexName);
        String json = sharedPreferences.getString(key, null);
        int[] indexValues = null;
        // Nothing saved under this key leaves the result null, as the Nullable return tells
        // callers.
        if (json != null) {
            indexValues = (int[]) NBSGsonInstrumentation.fromJson(new Gson(), json, new TypeToken<int[]>() {
            }.getType());
        }
        return indexValues;
    }

    private static String getIndexSettingKey(String categoryId, LineType lineType, String indexName) {
        return String.format(INDEX_SETTING_KEY_PATTERN, categoryId, lineType.value, indexName);
    }

    /**
     * 搏弈数据是否过期
     * 超过两天算过期
     */
    public static boolean isBoYiDataExpired(Context context, String categoryId, LineType lineType) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        DateTime timestamp = new DateTime(sharedPreferences.getLong(getBoYiKey(categoryId, lineType), 0));
        DateTime now = DateTime.now();
        // Exact complement of the K-line freshness test: a missing timestamp reads 0 and counts as
        // expired, and data fetched at 10:00 expires at 10:00 two days later.
        return !now.isBefore(timestamp.plusDays(BO_YI_DATA_CACHE_DATES));
    }

    /**
     * 搏弈数据拉取时间戳
     */
    public static void setBoYiFetchTimestamp(Context context, String categoryId, LineType lineType) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        // Uses the system clock in milliseconds, the same scale DateTime reads back in
        // isBoYiDataExpired.
        sharedPreferences.edit().putLong(getBoYiKey(categoryId, lineType), System.currentTimeMillis()).commit();
    }

    private static String getBoYiKey(String categoryId, LineType lineType) {
        // Unlike getKey, this uses its own prefix and joins category and line type with an
        // underscore, so BoYi timestamps never overwrite fetch timestamps.
        return KEY_BO_YI_LAST_FETCH_TIME + categoryId + "_" + lineType.value;
    }
}
