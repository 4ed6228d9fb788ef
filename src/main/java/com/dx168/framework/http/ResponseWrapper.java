/*
 * A mutable holder: base is fixed when it is made, while obj1 and obj2 are filled in afterwards.
 */
package com.dx168.framework.http;

import okhttp3.Response;

/**
 * Carries a response with its parsed body (obj1) and its text (obj2) from the network thread to
 * the callback.
 */
public class ResponseWrapper {

    public final Response base;
    public Object obj1;
    public Object obj2;

    public ResponseWrapper(Response base) {
        this.base = base;
    }
}
