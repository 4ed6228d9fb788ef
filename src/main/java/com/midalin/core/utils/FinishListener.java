/*
 * Receives each HttpSender result together with the request id it was sent with.
 */
package com.midalin.core.utils;

public interface FinishListener {
    void onFinish(boolean success, byte[] data, int requestId);
}
