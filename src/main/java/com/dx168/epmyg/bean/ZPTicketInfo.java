/*
 * Filled through its setters, one entry per channel: three coupons of channel 2 make one entry
 * with channel 2 and weight 3, that is three kilograms.
 */
package com.dx168.epmyg.bean;

/**
 * The coupons of one channel, counted into one entry: weight is the number of coupons, one
 * kilogram each.
 */
public class ZPTicketInfo {

    private int couponId;
    private String couponName;
    private int channel;
    /**
     * The count of coupons, which equals the kilograms, since each coupon is one.
     */
    private int weight;
    /**
     * The validity texts are stored as given; nothing here compares them.
     */
    private String startTime;
    private String endTime;

    public void setCouponId(int couponId) {
        this.couponId = couponId;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
