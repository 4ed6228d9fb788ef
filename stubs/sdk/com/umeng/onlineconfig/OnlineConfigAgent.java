// Stand-in for the umeng online-config SDK (no registry serves it). There is no config server: the
// operator's parameters come from the settings file online_config.properties beside this class,
// and one written to the app's SharedPreferences file PREFS (a test does, for its own case) takes
// its place; a name in neither answers "", as the SDK does for an unknown name.
package com.umeng.onlineconfig;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class OnlineConfigAgent {

    /** The SharedPreferences file holding the parameters, name to value. */
    public static final String PREFS = "umeng_online_config";

    private static final OnlineConfigAgent INSTANCE = new OnlineConfigAgent();

    private final Properties operatorParams = new Properties();

    private OnlineConfigAgent() {
        try (Reader in = new InputStreamReader(OnlineConfigAgent.class.getResourceAsStream("online_config.properties"),
                StandardCharsets.UTF_8)) {
            operatorParams.load(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static OnlineConfigAgent getInstance() {
        return INSTANCE;
    }

    public String getConfigParams(Context context, String name) {
        SharedPreferences written = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        return written.contains(name) ? written.getString(name, "") : operatorParams.getProperty(name, "");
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
