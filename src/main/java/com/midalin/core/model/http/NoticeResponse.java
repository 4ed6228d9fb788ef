/*
 * Both fields are raw reply text and stay null until set. Anything other than the exact string "1"
 * from getIfBind, null included, means not bound.
 */
package com.midalin.core.model.http;

/**
 * The bound phone reply: the phone number and whether it is bound.
 */
public class NoticeResponse extends BaseResponse {

    private String phone;
    private String ifBind;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }

    public void setIfBind(String ifBind) {
        this.ifBind = ifBind;
    }

    /**
     * "1" while the phone is bound.
     */
    public String getIfBind() {
        return ifBind;
    }
}
