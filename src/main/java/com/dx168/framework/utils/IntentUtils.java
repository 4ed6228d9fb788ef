/*
 * Opens the dialer on a tel: uri built from the number.
 */
package com.dx168.framework.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Intents to other apps.
 */
public class IntentUtils {

    /**
     * Opens the dialer with the number filled in; the user places the call.
     */
    public static void callPhone(Context context, String number) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        // Starting an activity from a non-Activity context, such as an Application or Service,
        // needs FLAG_ACTIVITY_NEW_TASK; an Activity starts the dialer in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
