/*
 * Keeps the nested body private and exposes only its amount through getFetchable.
 */
package com.dx168.epmyg.bean;

/**
 * Bank fund information of the trade account (reply to MONEYQUERY); its body carries the amount
 * that may be transferred out as "Fetchable".
 */
public class FundInfoBean {

    private BodyEntity body;

    /**
     * Amount that may be transferred out; 0 when the reply has no body.
     */
    public double getFetchable() {
        return body == null ? 0 : body.Fetchable;
    }

    private static class BodyEntity {
        /**
         * Capital F so the field name matches the reply key exactly.
         */
        private double Fetchable;
    }
}
