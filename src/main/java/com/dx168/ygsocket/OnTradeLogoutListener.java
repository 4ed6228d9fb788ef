package com.dx168.ygsocket;

/**
 * One-method listener interface whose onLogout callback takes no arguments and returns nothing.
 */
public interface OnTradeLogoutListener {
    void onLogout();
}
