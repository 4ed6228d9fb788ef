/*
 * Runs one binary request for HttpSender on its own thread, choosing the HttpClient method or the
 * HttpURLConnection method by SDK level.
 */
package com.midalin.core.utils;

import android.os.Build;

class BinarySendTask implements Runnable {
    final HttpSender owner;
    final byte[] body;
    final String url;
    final int callbackId;

    BinarySendTask(HttpSender owner, byte[] body, String url, int callbackId) {
        this.owner = owner;
        this.body = body;
        this.url = url;
        this.callbackId = callbackId;
    }

    @Override
    public void run() {
        // Example: SDK_INT 8 goes to sendBinaryWithClient, while 9 goes to
        // sendBinaryWithConnection.
        if(Build.VERSION.SDK_INT <= 8) {
            this.owner.sendBinaryWithClient(this.body, this.url, this.callbackId);
        } else {
            this.owner.sendBinaryWithConnection(this.body, this.url, this.callbackId);
        }

    }
}
