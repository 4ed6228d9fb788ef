/*
 * Plain holder of one holding report record. All seventeen values are raw text filled by setters,
 * and the getters return some of them under other names, such as getHoldingNo for holdNo and
 * getFloatProfit for holdPl.
 */
package com.midalin.core.model.http;

/**
 * One record of the holding report.
 */
public class OrderDetail {

    /**
     * Epoch milliseconds as text; getTradeDate hands it out unconverted, so turning it into a date
     * is left to the caller.
     */
    private String clearDate;
    private String firmType;
    private String memberNo;
    private String memberName;
    /**
     * Returned by getHoldingNo as is.
     */
    private String holdNo;
    /**
     * Epoch milliseconds as text, returned unconverted by getOpenTime.
     */
    private String holdTime;
    /**
     * Read back through getProductName. No code is stored alongside it.
     */
    private String commodityName;
    /**
     * The report's own direction word, passed through getDirectionName with no mapping to a code.
     */
    private String bsFlag;
    /**
     * Returned by getQuantity as text; it is not parsed into a number.
     */
    private String holdQty;
    private String openPrice;
    private String holdPrice;
    private String clearPrice;
    /**
     * Returned as getFloatProfit. It is the report's own figure, not recomputed here from the open
     * and clearing prices.
     */
    private String holdPl;
    private String holdMargin;
    private String holdMarginRate;
    private String delayFee;
    private String lastDeliveryDate;

    public void setClearDate(String clearDate) {
        this.clearDate = clearDate;
    }

    public void setFirmType(String firmType) {
        this.firmType = firmType;
    }

    public void setMemberNo(String memberNo) {
        this.memberNo = memberNo;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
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

    public void setBsFlag(String bsFlag) {
        this.bsFlag = bsFlag;
    }

    public void setHoldQty(String holdQty) {
        this.holdQty = holdQty;
    }

    public void setOpenPrice(String openPrice) {
        this.openPrice = openPrice;
    }

    public void setHoldPrice(String holdPrice) {
        this.holdPrice = holdPrice;
    }

    public void setClearPrice(String clearPrice) {
        this.clearPrice = clearPrice;
    }

    public void setHoldPl(String holdPl) {
        this.holdPl = holdPl;
    }

    public void setHoldMargin(String holdMargin) {
        this.holdMargin = holdMargin;
    }

    public void setHoldMarginRate(String holdMarginRate) {
        this.holdMarginRate = holdMarginRate;
    }

    public void setDelayFee(String delayFee) {
        this.delayFee = delayFee;
    }

    public void setLastDeliveryDate(String lastDeliveryDate) {
        this.lastDeliveryDate = lastDeliveryDate;
    }

    /**
     * The clearing day, in epoch milliseconds.
     */
    public String getTradeDate() {
        return clearDate;
    }

    public String getHoldingNo() {
        return holdNo;
    }

    public String getProductName() {
        return commodityName;
    }

    /**
     * The direction as the report names it (买/卖).
     */
    public String getDirectionName() {
        return bsFlag;
    }

    /**
     * When the holding was opened, in epoch milliseconds.
     */
    public String getOpenTime() {
        return holdTime;
    }

    public String getQuantity() {
        return holdQty;
    }

    public String getOpenPrice() {
        return openPrice;
    }

    /**
     * The holding's profit at the clearing price.
     */
    public String getFloatProfit() {
        return holdPl;
    }

    /**
     * The report names the commodity only (it carries no code), so there is no code to show.
     */
    public String getProductCode() {
        // Returns the empty string, never null, so the value can be shown without a null check.
        return "";
    }
}
