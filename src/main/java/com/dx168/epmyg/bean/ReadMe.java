/*
 * Builds a drawer button from online config values, fetching each value again on every call with
 * no caching.
 */
package com.dx168.epmyg.bean;

import android.text.TextUtils;

import com.dx168.epmyg.YGApp;
import com.umeng.onlineconfig.OnlineConfigAgent;

public class ReadMe {

    /**
     * Because getText falls back to a default label, visibility in practice depends on a nonzero
     * type and a non-empty URL.
     */
    public boolean isShouldShow() {
        return getType() != 0 && !TextUtils.isEmpty(getText()) && !TextUtils.isEmpty(getUrl());
    }

    public String getText() {
        String config = OnlineConfigAgent.getInstance().getConfigParams(YGApp.getInstance(), "drawer_btn1_text");
        if (TextUtils.isEmpty(config)) {
            config = "直播室";
        }
        return config;
    }

    public int getType() {
        int type = 0;
        try {
            // A missing or non-numeric value makes parsing throw; the catch then leaves type at 0,
            // which hides the button.
            type = Integer.parseInt(OnlineConfigAgent.getInstance().getConfigParams(YGApp.getInstance(), "drawer_btn1"));
        } catch (Exception e) {
        }
        return type;
    }

    public String getUrl() {
        String config = OnlineConfigAgent.getInstance().getConfigParams(YGApp.getInstance(), "drawer_btn1_url");
        return config;
    }

}
