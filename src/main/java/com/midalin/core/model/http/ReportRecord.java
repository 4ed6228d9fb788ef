/*
 * Keeps one deal of the trade list as the raw strings the parser sets and exposes part of them
 * under the trade list's names: getTurnoverId reads tradeNo, getDirection reads type, getAmount
 * reads qty and getProfit reads liqPl. No value is parsed or checked, so codes such as the
 * direction are compared as text, "1" against "1", and a tag the reply left out stays null.
 */
package com.midalin.core.model.http;

/**
 * One deal record of the trade list (tradequery REC).
 */
public class ReportRecord {

    private String tradeNo;
    private String orderNo;
    private String time;
    private String type;
    private String seqFlag;
    private String tradeId;
    private String firmId;
    private String commodityId;
    private String price;
    private String orderPrice;
    private String qty;
    private String liqPl;
    private String commission;
    private String holdPrice;
    private String orderTime;
    private String hlNo;
    private String tradeTime;
    private String otherId;

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSeqFlag(String seqFlag) {
        this.seqFlag = seqFlag;
    }

    public void setTradeId(String tradeId) {
        this.tradeId = tradeId;
    }

    public void setFirmId(String firmId) {
        this.firmId = firmId;
    }

    public void setCommodityId(String commodityId) {
        this.commodityId = commodityId;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setOrderPrice(String orderPrice) {
        this.orderPrice = orderPrice;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public void setLiqPl(String liqPl) {
        this.liqPl = liqPl;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public void setHoldPrice(String holdPrice) {
        this.holdPrice = holdPrice;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public void setHlNo(String hlNo) {
        this.hlNo = hlNo;
    }

    public void setTradeTime(String tradeTime) {
        this.tradeTime = tradeTime;
    }

    public void setOtherId(String otherId) {
        this.otherId = otherId;
    }

    /**
     * The deal number (TR_N).
     */
    public String getTurnoverId() {
        // The getter's name differs from the field, so callers searching for tradeNo find only the
        // setter.
        return tradeNo;
    }

    /**
     * The order number (OR_N).
     */
    public String getOrderNo() {
        return orderNo;
    }

    /**
     * The deal time (TI), e.g. 2026-12-14 09:30:00.
     */
    public String getTime() {
        return time;
    }

    /**
     * The direction (TY): "1" buy, "2" sell.
     */
    public String getDirection() {
        // A caller testing for a buy compares with the string "1"; a null direction matches
        // neither code.
        return type;
    }

    /**
     * The counterparty firm (FI_I).
     */
    public String getFirmId() {
        return firmId;
    }

    public String getCommodityId() {
        return commodityId;
    }

    /**
     * The deal price (PR).
     */
    public String getPrice() {
        return price;
    }

    /**
     * The lots dealt (QTY).
     */
    public String getAmount() {
        // Text such as "3", not a number; parse it before summing lots across records.
        return qty;
    }

    /**
     * The profit the deal realised (LIQPL).
     */
    public String getProfit() {
        return liqPl;
    }

    /**
     * The fee (COMM).
     */
    public String getCommission() {
        // Returned as sent, so any total of fees over the list must parse each value.
        return commission;
    }

    /**
     * The holding price of a buyback (H_P).
     */
    public String getHoldPrice() {
        return holdPrice;
    }

    /**
     * The kind of order (OR_T, kept as orderTime): "1" market price, "2" reference price.
     */
    public String getEntrustType() {
        // The field name says time but it carries the order-kind code, so it must not be parsed as
        // a time.
        return orderTime;
    }

    /**
     * The kind of deal (TR_T, kept as tradeTime): "1" delisting, "2" buyback.
     */
    public String getTransactionType() {
        // Likewise a code, not a time; compare it as text with "1" or "2".
        return tradeTime;
    }

    /**
     * The listing the deal was taken on (OTHER_ID).
     */
    public String getOtherId() {
        return otherId;
    }
}
