/*
 * Reads the running app's version name from the package manager, falling back to an empty result
 * when its own package info cannot be found.
 */
package com.dx168.quote.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class Utils {

    /**
     * The app's versionName from its manifest, or "" when the package can't be read.
     */
    public static String getCurrentVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
