/*
 * Holds the client's process-wide settings and session state as public static fields. Any code can
 * read or overwrite them, with no synchronisation. Non-final fields start at the shown defaults
 * whenever the class is loaded and keep the last value assigned. Two helpers report version
 * strings.
 */
package com.midalin.core.utils;

import com.midalin.core.model.http.VersionInfo;

import java.io.File;

public class AppConfig {
    public static boolean debugMode = false;
    public static String token = "";
    public static String account = "";
    public static String marketCode = "M000";
    public static double clientVersion = 1.8D;
    /**
     * currentTimeMillis runs once, when the class is initialised, so this query value stays the
     * same for every use within one process; apkFileName works the same way.
     */
    public static final String updateXmlName = "update.xml?random=" + System.currentTimeMillis();
    public static final String apkFileName = "TMBS_A.apk?random=" + System.currentTimeMillis();
    public static String encryptKey = "QWEPOIJKLASDZXCV";
    public static boolean refreshing = false;
    public static VersionInfo userInfo = new VersionInfo();
    public static String sessionId = "";
    public static String deviceId = "";
    public static String deviceToken = "";
    public static String appId = "103";
    public static String channelId = "103";
    public static boolean loggedIn = false;
    public static boolean offlineMode = false;
    public static boolean notifyEnabled = false;
    public static boolean secureMode = false;
    public static boolean networkAvailable = true;
    public static boolean autoRefresh = true;
    public static int retryCount = 0;
    public static int errorCount = 0;
    /**
     * File.separator gives "midalin/images" on Android, a relative path with no leading separator.
     */
    public static final String imageDir = "midalin" + File.separator + "images";
    public static final String downloadDir = "midalin" + File.separator + "download";

    public AppConfig() {
    }

    /**
     * The client version sent at logon (VERSIONINFO) and in the version packet, e.g. "1.8".
     */
    public static String getVersionInfo() {
        // String.valueOf(double) always prints a decimal point, so 1.8 gives "1.8" and a value of
        // 2 would give "2.0".
        return String.valueOf(clientVersion);
    }

    /**
     * The protocol version written into the TPME element of the session requests.
     */
    public static class AppVersion {
        public static String getVersion() {
            // Fixed, and unrelated to clientVersion.
            return "1.0";
        }
    }
}
