/*
 * Wraps the firm's info dictionary in a code-to-entry map, and getField and findItem are the same
 * lookup. setProducts replaces the map outright, so the map passed in is used as given.
 */
package com.midalin.core.model.http;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The firm's info dictionary (firm_info_content), keyed by field code such as UF (usable funds),
 * EQT (equity), FT, S_MARGIN, OVERSHORT and RM.
 */
public class ProductResponse extends BaseResponse {

    private Map<String, ProductInfo> products = new ConcurrentHashMap<String, ProductInfo>();

    /**
     * Keeps the caller's map by reference; with the default ConcurrentHashMap replaced, thread
     * safety follows the map passed in.
     */
    public void setProducts(Map<String, ProductInfo> products) {
        this.products = products;
    }

    /**
     * Null when the dictionary has no such field.
     */
    public ProductInfo getField(String code) {
        // With the default ConcurrentHashMap a null code throws NullPointerException instead of
        // returning null.
        return products.get(code);
    }

    /**
     * The same lookup as getField, under the name the account detail list uses.
     */
    public ProductInfo findItem(String code) {
        return products.get(code);
    }
}
