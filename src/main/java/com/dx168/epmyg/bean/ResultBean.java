package com.dx168.epmyg.bean;

/**
 * A WPB server reply whose payload is under "result".
 */
public class ResultBean<T> {

    private T result;

    public T getResult() {
        return result;
    }
}
