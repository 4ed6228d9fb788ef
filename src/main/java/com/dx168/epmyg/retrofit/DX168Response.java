/*
 * An immutable result holder; since data is typed Object, callers test it with instanceof before
 * casting it to the shape they expect.
 */
package com.dx168.epmyg.retrofit;

/**
 * A successful DX168 reply: its code, message and the "data" field as parsed JSON (an object, an
 * array, a plain value, or null when absent).
 */
public class DX168Response {
    public final int code;
    public final String msg;
    public final Object data;

    public DX168Response(int code, String msg, Object data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }
}
