// Stand-in for the hot-patch SDK (no registry serves it): the connectivity receiver that
// NetworkStatusHelper registers; each broadcast takes a new reading of the network.
package com.taobao.hotfix.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkStatusHelper.checkNetworkStatus(context);
    }
}
