/*
 * Generic holder for a payload of type T, with a getter only.
 */
package com.dx168.epmyg.bean;

/**
 * A tools server reply whose payload is under "data".
 */
public class DataBean<T> {

    private T data;

    public T getData() {
        return data;
    }
}
