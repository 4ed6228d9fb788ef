/*
 * A read-only coupon entry with its id, channel and start and end texts; ZPTicketInfo is the
 * per-channel total counted from these.
 */
package com.dx168.epmyg.bean;

/**
 * One coupon of the WPB ticket list.
 */
public class TicketInfo {

    private int couponId;
    /**
     * Coupons of one channel are counted together as one coupon entry.
     */
    private int channel;
    private String startTime;
    private String endTime;

    public int getCouponId() {
        return couponId;
    }

    public int getChannel() {
        return channel;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
