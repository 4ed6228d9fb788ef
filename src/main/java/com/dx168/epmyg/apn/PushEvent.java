/*
 * Holds in final fields one push message passed from APNManager to handlers and event listeners:
 * title, text, data type, whether the app was in the background when it arrived, and the raw extra
 * JSON.
 */
package com.dx168.epmyg.apn;

import android.text.TextUtils;

import org.json.JSONObject;

public class PushEvent {
    private final String title;
    private final String text;
    private final int dataType;
    private final boolean background;
    private final JSONObject extraInfo;

    public PushEvent(String title, String text, int dataType, boolean background, JSONObject extraInfo) {
        this.title = title;
        this.text = text;
        this.dataType = dataType;
        this.background = background;
        this.extraInfo = extraInfo;
    }

    /**
     * Returns defaultValue when the stored title is null or empty.
     */
    public String getTitle(String defaultValue) {
        if (!TextUtils.isEmpty(title)) {
            return title;
        }
        return defaultValue;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public int getDataType() {
        return dataType;
    }

    public boolean isBackground() {
        return background;
    }

    public JSONObject getExtraInfo() {
        return extraInfo;
    }
}
