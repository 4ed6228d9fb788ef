/*
 * Single-method callback used in both directions of BridgeWebView.
 */
package com.dx168.framework.jsbridge;

/**
 * The answer to one bridge call, handed back to the side that made it.
 */
public interface CallBackFunction {

    void onCallBack(String data);
}
