/*
 * Unchecked exception that takes an optional message or cause and has a public Object field, tag1,
 * that callers may set.
 */
package com.dx168.ygsocket;

public class YGException extends RuntimeException {
    public Object tag1;

    public YGException() {
    }

    public YGException(String detailMessage) {
        super(detailMessage);
    }

    public YGException(Throwable throwable) {
        super(throwable);
    }

}
