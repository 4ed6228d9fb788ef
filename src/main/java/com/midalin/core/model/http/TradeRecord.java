/*
 * Carries one pushed deal with its lot counts kept as shorts. getTotalQty returns totalQty once
 * setTotalQty has run and netQty before that, so merging records of one listing stores the running
 * total on the record that is kept. toString builds the notice text from name, buyQty, sellQty and
 * getTotalQty.
 */
package com.midalin.core.model.http;

/**
 * One deal pushed with the account status (heartbeat reply): the listing and the lots bought, sold
 * and dealt. Records of one listing are merged by adding their totals.
 */
public class TradeRecord {

    private String id;
    private String code;
    private String name;
    private long time;
    private short buyQty;
    private short sellQty;
    private short netQty;
    /**
     * A boxed Integer so that null can mean no merge has happened yet.
     */
    private Integer totalQty;

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setBuyQty(short buyQty) {
        this.buyQty = buyQty;
    }

    public void setSellQty(short sellQty) {
        this.sellQty = sellQty;
    }

    public void setNetQty(short netQty) {
        this.netQty = netQty;
    }

    /**
     * The lots dealt: the record's own net quantity until a merge sets the running total.
     */
    public int getTotalQty() {
        // E.g. netQty 3 with no merge gives 3; after setTotalQty(5) it gives 5 whatever netQty
        // holds.
        return totalQty == null ? netQty : totalQty;
    }

    public void setTotalQty(int totalQty) {
        this.totalQty = totalQty;
    }

    /**
     * The text of the deal notice shown to the user.
     */
    @Override
    public String toString() {
        // Reads as a deal notice: name, bought buyQty lots, sold sellQty lots, getTotalQty lots
        // dealt in all; a null name prints as "null".
        return "成交提醒：" + name + " 买入" + buyQty + "手，卖出" + sellQty + "手，共成交" + getTotalQty() + "手";
    }
}
