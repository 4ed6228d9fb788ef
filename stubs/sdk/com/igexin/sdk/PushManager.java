// Stand-in for the Getui push SDK (no registry serves it). There is no push service behind it:
// nothing arrives by itself; a test hands the app's receiver the broadcast the SDK would send.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /**
     * Reports that a message (taskid, messageid) reached the app with the given action code.
     * There is no push server to tell, so the receipt is only accepted.
     */
    public boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
        return true;
    }
}
