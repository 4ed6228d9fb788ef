// Stand-in for the Hyphenate chat SDK (no registry serves it): what the SDK throws, e.g. for a
// message attribute that is not set.
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {

    public HyphenateException(String message) {
        super(message);
    }
}
