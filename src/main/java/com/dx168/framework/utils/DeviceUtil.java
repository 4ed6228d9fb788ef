/*
 * Stateless static helpers that ask the package manager and the system services about the device,
 * each through the given Context. Failed package lookups become a default value ("" or false)
 * rather than an exception. The version comparison works on strings alone and needs no Context.
 */
package com.dx168.framework.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;

/**
 * Facts about the device and this app's place on it.
 */
public class DeviceUtil {

    /**
     * The versionName of this app, or "" if the package manager does not know it.
     */
    public static String getCurrentVersionName(Context context) {
        try {
            // Flags 0 ask the package manager for basic package info only, which includes
            // versionName.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Compares two version names part by part as numbers, so "1.10.0" is above "1.9.0".
     */
    public static int compareVersionNames(String a, String b) {
        // The dot is escaped because split takes a regular expression.
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        // Runs to the longer length and counts missing parts as 0, so "1.0" equals "1" and "1.0.1"
        // is above "1".
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            long na = i < pa.length ? leadingNumber(pa[i]) : 0;
            long nb = i < pb.length ? leadingNumber(pb[i]) : 0;
            if (na != nb) {
                // Only -1, 0 or 1 is returned, from the first part that differs.
                return na > nb ? 1 : -1;
            }
        }
        return 0;
    }

    private static long leadingNumber(String part) {
        // Drops everything from the first non-digit onward: "10beta" gives 10, "rc1" gives 0 and "
        // 3 " gives 3. A part whose digits exceed the long range throws NumberFormatException.
        String digits = part.trim().replaceAll("\\D.*", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    /**
     * Whether the app with the package name is installed.
     */
    public static boolean isHaveApp(String packageName, Context context) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Whether this app's process is not the one in the foreground.
     */
    public static boolean isApplicationBroughtToBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The list may be null; that case, like finding no entry, falls through to true.
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Only the process whose name equals the package name counts, so a secondary
                // process of the app is not checked.
                if (process.processName.equals(context.getPackageName())) {
                    return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        // An app whose process is not found is treated as being in the background.
        return true;
    }

    /**
     * Whether the active network is a connected Wi-Fi network.
     */
    public static boolean isWIFIConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when there is no active network, which counts as not
        // Wi-Fi.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
