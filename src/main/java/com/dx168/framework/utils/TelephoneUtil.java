/*
 * Reads Settings.Secure.ANDROID_ID and hashes it with MD5Util.
 */
package com.dx168.framework.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * Identity of the device.
 */
public class TelephoneUtil {

    /**
     * The MD5 of the device's Android id, so that the raw id never leaves the device.
     */
    public static String getEncodedDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null id is hashed as empty text, so the result is still 32 hex digits.
        return MD5Util.encode(androidId == null ? "" : androidId);
    }
}
