/*
 * Reads the app's version name from the package manager; returns an empty string when the name is
 * null or empty, or when the lookup throws.
 */
package com.midalin.trade.utils;

import android.content.Context;
import android.text.TextUtils;

public class AppUtils {
    public static String getVersionName(Context context) {
        String versionStr = "";
        try {
            versionStr = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            if (TextUtils.isEmpty(versionStr)) {
                versionStr = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionStr;
    }
}
