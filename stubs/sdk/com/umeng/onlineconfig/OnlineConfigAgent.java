// Stand-in for the umeng online-config SDK (no registry serves it). The parameters live in the
// app's SharedPreferences file PREFS; there is no config server, so a parameter nobody wrote there
// (a test does, for its own case) answers "", as the SDK does for an unknown name.
package com.umeng.onlineconfig;

import android.content.Context;

public class OnlineConfigAgent {

    /** The SharedPreferences file holding the parameters, name to value. */
    public static final String PREFS = "umeng_online_config";

    private static final OnlineConfigAgent INSTANCE = new OnlineConfigAgent();

    private OnlineConfigAgent() {
    }

    public static OnlineConfigAgent getInstance() {
        return INSTANCE;
    }

    public String getConfigParams(Context context, String name) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(name, "");
    }

    /**
     * No fresh parameters ever arrive, so the listener is not kept.
     */
    public void setOnlineConfigListener(UmengOnlineConfigureListener listener) {
    }

    public void removeOnlineConfigListener() {
    }

    /**
     * There is no config server: the stored parameters stay as they are.
     */
    public void updateOnlineConfig(Context context) {
    }
}
