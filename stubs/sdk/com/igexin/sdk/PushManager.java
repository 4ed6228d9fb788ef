// Stand-in for the Getui push SDK (no registry serves it). There is no push service behind it:
// nothing arrives by itself; a test hands the app's receiver the broadcast the SDK would send.
// It keeps the receipts the app sends and gives this device a client id once initialised.
package com.igexin.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    /** The receipts sent, each as "taskid/messageid/actionid", oldest first. */
    private final List<String> receipts = new ArrayList<>();

    private String clientId;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /**
     * Starts the SDK; from now on this device has a client id (the same one for the whole run).
     */
    public void initialize(Context context) {
        if (clientId == null) {
            // The SDK gets its id from the push server some time after initialize; here it is made
            // at once, so getClientid is never null after this call.
            clientId = UUID.randomUUID().toString().replace("-", "");
        }
    }

    /**
     * The id the push server knows this device by; null until the SDK is initialised.
     */
    public String getClientid(Context context) {
        return clientId;
    }

    /**
     * Reports that a message (taskid, messageid) reached the app with the given action code.
     * There is no push server to tell, so the receipt is only kept.
     */
    public boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
        receipts.add(taskid + "/" + messageid + "/" + actionid);
        return true;
    }

    /** The receipts sent so far, for a test to read. */
    public List<String> getReceipts() {
        return receipts;
    }
}
