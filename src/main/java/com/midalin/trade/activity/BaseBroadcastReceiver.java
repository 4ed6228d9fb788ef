/*
 * Routes broadcasts to the owning base activity by exact action string. "v3_quotationUpdate" calls
 * quoAction, "v3_finish" calls close and "v3HaveBraod" calls haveBroad. Every other action is
 * ignored.
 */
package com.midalin.trade.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BaseBroadcastReceiver extends BroadcastReceiver{
    final private V3BaseActivity activity;

    BaseBroadcastReceiver(V3BaseActivity activity){
        this.activity=activity;
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        String action = intent.getAction();
        if (action.equals("v3_quotationUpdate")
                ) {
            activity.quoAction();
        } else if (action.equals("v3_finish")) {
            activity.close();
        } else if (action.equals("v3HaveBraod")) {
            activity.haveBroad();
        }
    }
}
