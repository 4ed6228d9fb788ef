package com.dx168.ygsocket;

/**
 * One-method listener interface whose onTradeTimeout callback takes no arguments and returns
 * nothing.
 */
public interface OnTradeTimeoutListener {
    void onTradeTimeout();
}
