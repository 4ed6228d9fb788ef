/*
 * Unchecked business-error exception with four untyped tag slots for extra context; the
 * constructors mirror RuntimeException's.
 */
package com.dx168.framework.box;

public class BizException extends RuntimeException {

    public Object tag1;
    public Object tag2;
    public Object tag3;
    public Object tag4;

    public BizException() {
        super();
    }

    public BizException(String detailMessage) {
        super(detailMessage);
    }

    public BizException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public BizException(Throwable throwable) {
        super(throwable);
    }
}
