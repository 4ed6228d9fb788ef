/*
 * Wraps a payload of type T; serializing succeeds only when the body is null or its class is
 * Serializable too.
 */
package com.dx168.epmyg.bean;

import java.io.Serializable;

/**
 * A trade server reply whose payload is under "body".
 */
public class BodyBean<T> implements Serializable {

    private T body;

    public BodyBean() {
    }

    public BodyBean(T body) {
        this.body = body;
    }

    public T getBody() {
        return body;
    }

    public void setBody(T body) {
        this.body = body;
    }
}
