/*
 * Delivers one result to HttpSender's listener on the handler's thread. If the listener throws, it
 * is called a second time with success false and null data.
 */
package com.midalin.core.utils;

class FinishNotifier implements Runnable {
    final HttpSender owner;
    final boolean success;
    final byte[] body;
    final int code;

    FinishNotifier(HttpSender owner, boolean success, byte[] body, int code) {
        this.owner = owner;
        this.success = success;
        this.body = body;
        this.code = code;
    }

    @Override
    public void run() {
        try {
            this.owner.listener.onFinish(this.success, this.body, this.code);
        } catch (Exception e) {
            e.printStackTrace();
            this.owner.listener.onFinish(false, null, this.code);
        }

    }
}
