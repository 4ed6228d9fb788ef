/*
 * Holds one push message: its title, text, integer data type, a background flag and an optional
 * JSON payload. All five values are set in the constructor and can be replaced through setters.
 * Two getters add fallbacks, so callers never get an empty title or a null payload unless they use
 * the plain title getter.
 */
package com.dx168.epmyg.bean;

import android.text.TextUtils;

import org.json.JSONObject;

public class PushEvent {
    private boolean background;
    private String title;
    private String text;
    private JSONObject extraInfo;

    private int dataType;

    public PushEvent(String title, String text, int type, boolean background, JSONObject extraInfo) {
        this.title = title;
        this.text = text;
        this.dataType = type;
        this.background = background;
        this.extraInfo = extraInfo;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Falls back when the title is null or "" (TextUtils.isEmpty). For example, with title "" and
     * defaultTitle "Alert", this returns "Alert".
     */
    public String getTitle(String defaultTitle) {
        if(!TextUtils.isEmpty(title)) {
            return title;
        }
        return defaultTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }


    public int getDataType() {
        return dataType;
    }

    public void setDataType(int type) {
        this.dataType = type;
    }

    public boolean isBackground() {
        return background;
    }

    public void setBackground(boolean background) {
        this.background = background;
    }

    /**
     * Returns a new empty JSONObject when no payload was set, so callers can read it with opt*
     * without a null check. Changes made to that object are not stored in this event.
     */
    public JSONObject getExtraInfo() {
        if(extraInfo == null) {
            return new JSONObject();
        }
        return extraInfo;
    }

    public void setExtraInfo(JSONObject extraInfo) {
        this.extraInfo = extraInfo;
    }
}
