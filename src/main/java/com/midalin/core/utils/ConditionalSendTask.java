/*
 * Runs one conditional request for HttpSender off the caller's thread. Either branch picks its
 * Content-Type from the quote cache's retry flag and reports through notifyResult.
 */
package com.midalin.core.utils;

import android.os.Build;

class ConditionalSendTask implements Runnable {
    final HttpSender owner;
    final byte[] body;
    final String url;
    final int callbackId;

    ConditionalSendTask(HttpSender owner, byte[] body, String url, int callbackId) {
        this.owner = owner;
        this.body = body;
        this.url = url;
        this.callbackId = callbackId;
    }

    @Override
    public void run() {
        // Android 2.2 and older use HttpClient instead of HttpURLConnection
        if(Build.VERSION.SDK_INT <= 8) {
            this.owner.sendConditionalWithClient(this.body, this.url, this.callbackId);
        } else {
            this.owner.sendWithConnection(this.body, this.url, this.callbackId);
        }

    }
}
