// Stand-in for the hot-patch SDK (no registry serves it): tells every listener of
// NetworkStatusHelper the current network type.
package com.taobao.hotfix.network;

class NotifyListenersTask implements Runnable {

    @Override
    public void run() {
        for (NetworkStatusHelper.INetworkStatusChangeListener listener : NetworkStatusHelper.listeners) {
            listener.onNetworkStatusChanged(NetworkStatusHelper.status);
        }
    }
}
