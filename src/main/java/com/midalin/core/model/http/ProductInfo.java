/*
 * Holds one dictionary pair as text; getValue reads the name field, so setName is what supplies
 * the value.
 */
package com.midalin.core.model.http;

/**
 * One entry of the firm's info dictionary: DM is its code and NR its value.
 */
public class ProductInfo {

    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The field's value, e.g. the usable funds for code "UF".
     */
    public String getValue() {
        return name;
    }
}
