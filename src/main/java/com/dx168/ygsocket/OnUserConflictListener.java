package com.dx168.ygsocket;

/**
 * One-method listener interface whose onUserConflict callback takes no arguments and returns
 * nothing.
 */
public interface OnUserConflictListener {
    void onUserConflict();
}
