/*
 * Carries a single text string on BaseResponse, null until setText stores one.
 */
package com.midalin.core.model.http;

public class Remark extends BaseResponse {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
