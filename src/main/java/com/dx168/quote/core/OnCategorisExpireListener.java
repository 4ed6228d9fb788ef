/*
 * One-method callback, onExpire, which takes no arguments and returns nothing.
 */
package com.dx168.quote.core;

public interface OnCategorisExpireListener {
    void onExpire();
}
