package com.dx168.framework.jsbridge;

/**
 * A native handler that a page calls through the bridge by the name it was registered under.
 */
public interface BridgeHandler {

    /**
     * Runs on the main thread with the page's data; the handler answers through the function, or
     * not at all.
     */
    void handler(String data, CallBackFunction function);
}
