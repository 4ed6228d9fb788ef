/*
 * Declares one method that hands back a string each time it is called.
 */
package com.belromex.library.provider;

public interface TokenGetter {
    String get();
}
