/*
 * Holds one row of the clearing report as the strings the parser sets, with no parsing or
 * checking, and hands them to the report screens through getters named for those screens rather
 * than for the fields. Several getters read a field under another name: getTradeDate reads
 * clearDate, getTurnoverNo reads tradeNo, getProductCode reads holdNo, getTradeTime reads holdTime
 * and getAmount reads tradeFunds. Every field stays null until its setter runs, so a screen gets
 * null for any column the reply left out.
 */
package com.midalin.core.model.http;

/**
 * One record of the clearing (deal) report.
 */
public class PositionRecord {

    private String clearDate;
    private String memberNo;
    private String firmType;
    private String memberName;
    private String tradeType;
    private String bsFlag;
    private String ocFlag;
    private String tradeNo;
    private String deliveryNo;
    private String orderNo;
    private String holdNo;
    private String holdTime;
    private String commodityName;
    /**
     * Lots as text; getQuantity returns it unchanged, so a caller that sums lots must parse it
     * first.
     */
    private String quantity;
    private String tradeFunds;
    /**
     * The only field read under its own name here, through getMargin.
     */
    private String margin;
    private String marginLevel;
    private String openPrice;
    private String holdPrice;
    /**
     * The deal price as text; getPrice returns it as set, with no rounding or format applied.
     */
    private String price;
    private String closePl;
    private String realPl;
    private String tradeFee;
    private String operateType;
    private String operator;

    public void setClearDate(String clearDate) {
        this.clearDate = clearDate;
    }

    public void setMemberNo(String memberNo) {
        this.memberNo = memberNo;
    }

    public void setFirmType(String firmType) {
        this.firmType = firmType;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public void setBsFlag(String bsFlag) {
        this.bsFlag = bsFlag;
    }

    public void setOcFlag(String ocFlag) {
        this.ocFlag = ocFlag;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public void setDeliveryNo(String deliveryNo) {
        this.deliveryNo = deliveryNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setHoldNo(String holdNo) {
        this.holdNo = holdNo;
    }

    public void setHoldTime(String holdTime) {
        this.holdTime = holdTime;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setTradeFunds(String tradeFunds) {
        this.tradeFunds = tradeFunds;
    }

    /**
     * Returns the margin exactly as the parser stored it, or null if it was never set.
     */
    public String getMargin() {
        return margin;
    }

    public void setMargin(String margin) {
        this.margin = margin;
    }

    public void setMarginLevel(String marginLevel) {
        this.marginLevel = marginLevel;
    }

    public void setOpenPrice(String openPrice) {
        this.openPrice = openPrice;
    }

    public void setHoldPrice(String holdPrice) {
        this.holdPrice = holdPrice;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setClosePl(String closePl) {
        this.closePl = closePl;
    }

    public void setRealPl(String realPl) {
        this.realPl = realPl;
    }

    public void setTradeFee(String tradeFee) {
        this.tradeFee = tradeFee;
    }

    public void setOperateType(String operateType) {
        this.operateType = operateType;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    /** The clearing day of the deal. */
    public String getTradeDate() {
        return clearDate;
    }

    public String getTurnoverNo() {
        return tradeNo;
    }

    public String getOrderNo() {
        return orderNo;
    }

    /** The holding the deal opened or closed. */
    public String getProductCode() {
        // The getter's name differs from the field, so a search for holdNo in callers finds only
        // the setter.
        return holdNo;
    }

    public String getProductName() {
        return commodityName;
    }

    /** The buy or sell flag. */
    public String getDirection() {
        return bsFlag;
    }

    public String getPrice() {
        return price;
    }

    public String getQuantity() {
        return quantity;
    }

    /** The deal's funds. */
    public String getAmount() {
        // Text as sent, e.g. "1000.00"; any sum over records has to parse each value.
        return tradeFunds;
    }

    /** The time of the deal, in epoch milliseconds. */
    public String getTradeTime() {
        // Text, not a number; a caller must parse it before building a date from it, and a null
        // here fails that parse.
        return holdTime;
    }
}
