/*
 * Reads the app's own manifest meta-data, so libraries can pick servers by company id without
 * being told it.
 */
package com.nortevio.tools;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Facts about the app the libraries run in.
 */
public class Util {

    /**
     * The company whose servers the app uses: the integer meta-data "COMPANY_ID" of the
     * application, 0 when the manifest names none (Server.from then picks the default server).
     */
    public static int getCompanyId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.getInt gives 0 when the key is absent or not an integer, so a string value in
            // the manifest also reads as 0.
            return info.metaData == null ? 0 : info.metaData.getInt("COMPANY_ID");
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
