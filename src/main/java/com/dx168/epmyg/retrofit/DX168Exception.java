/*
 * Unchecked, so it passes through callbacks without throws clauses; callers read code and response
 * directly as public final fields.
 */
package com.dx168.epmyg.retrofit;

/**
 * A DX168 reply that is not a success: its code (-1 for a body that is not JSON), the server's
 * message and the raw body.
 */
public class DX168Exception extends RuntimeException {
    public final int code;
    public final String response;

    public DX168Exception(int code, String message, String response) {
        super(message);
        this.code = code;
        this.response = response;
    }
}
