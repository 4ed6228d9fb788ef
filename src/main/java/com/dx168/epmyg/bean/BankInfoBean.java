/*
 * Describes one bank a user can bind: its code, name, logo, status, transfer limits, and the
 * free-order and first-binding thresholds held as BigDecimal. Every field is a primitive, a String
 * or a BigDecimal, so the whole object can go through Java serialization.
 */
package com.dx168.epmyg.bean;

import java.io.Serializable;
import java.math.BigDecimal;

public class BankInfoBean implements Serializable{

    /**
     * id : 1
     * type : 1
     * bankCode : 8003
     * bankName : 中国民生银行
     * createTime : 1500372828818
     * singleMoneyLimit : 1000
     * moneyLimit : 10000
     * status : 1
     * editTime : 1500372828818
     */

    private int id;
    private int type;
    private int status;
    private String bankCode;
    private String bankName;
    /**
     * The sample values for createTime and editTime have 13 digits, the size of an epoch time in
     * milliseconds.
     */
    private long createTime;
    /**
     * Both limits are ints, so fractional amounts cannot be held here, unlike the BigDecimal
     * thresholds below. In the sample, the per-transfer limit is 1000 and the total limit is
     * 10000.
     */
    private int singleMoneyLimit;
    private int moneyLimit;
    private String imageUrl;
    private long editTime;

    /**
     * BigDecimal keeps this threshold exact. Like firstMoneyLimit, it stays null until set, so
     * callers must allow for null before comparing.
     */
    private BigDecimal actThreshold;//免单活动 门槛
    private BigDecimal firstMoneyLimit;//初次绑卡限额

    public BigDecimal getActThreshold() {
        return actThreshold;
    }

    public void setActThreshold(BigDecimal actThreshold) {
        this.actThreshold = actThreshold;
    }

    public BigDecimal getFirstMoneyLimit() {
        return firstMoneyLimit;
    }

    public void setFirstMoneyLimit(BigDecimal firstMoneyLimit) {
        this.firstMoneyLimit = firstMoneyLimit;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setSingleMoneyLimit(int singleMoneyLimit) {
        this.singleMoneyLimit = singleMoneyLimit;
    }

    public void setMoneyLimit(int moneyLimit) {
        this.moneyLimit = moneyLimit;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setEditTime(long editTime) {
        this.editTime = editTime;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getSingleMoneyLimit() {
        return singleMoneyLimit;
    }

    public int getMoneyLimit() {
        return moneyLimit;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public long getEditTime() {
        return editTime;
    }
}
