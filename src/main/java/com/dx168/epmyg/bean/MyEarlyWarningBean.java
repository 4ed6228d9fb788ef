/*
 * Holds alert settings for one trade code as raw strings and turns them into view-ready values on
 * read. Each switch getter returns a boolean that is true only for the string "1". Each threshold
 * getter returns an empty string in place of "0". Setters store the raw strings unchanged, so
 * reading the stored value back requires these getters' conversions.
 */
package com.dx168.epmyg.bean;

import android.text.TextUtils;

public class MyEarlyWarningBean {

    /**
     * tradeCode : PBOC.BTCUSD
     * riseSW : 0
     * rise : 0
     * riseRateSW : 1
     * riseRate : 1
     * fallSW : 1
     * fall : 1
     * fallRateSW : 1
     * fallRate : 1
     */

    private String tradeCode;
    private String riseSW;
    private String rise;
    private String riseRateSW;
    private String riseRate;
    private String fallSW;
    private String fall;
    private String fallRateSW;
    private String fallRate;

    public String getTradeCode() {
        return tradeCode;
    }

    public void setTradeCode(String tradeCode) {
        this.tradeCode = tradeCode;
    }

    /**
     * TextUtils.equals accepts null, so an unset switch reads as false, as do "0" and any other
     * text.
     */
    public boolean getRiseSW() {
         return TextUtils.equals(riseSW,"1");
    }

    public void setRiseSW(String riseSW) {
        this.riseSW = riseSW;
    }

    public String getFall() {
        // Maps only "0" to an empty string. Any other value, including null when never set, is
        // returned as stored; for example "5" returns "5".
        return TextUtils.equals(fall, "0") ? "" : fall;
    }

    public void setFall(String fall) {
        this.fall = fall;
    }

    public String getFallRate() {
        return TextUtils.equals(fallRate, "0") ? "" : fallRate;
    }

    public void setFallRate(String fallRate) {
        this.fallRate = fallRate;
    }

    public boolean getRiseRateSW() {
        return TextUtils.equals(riseRateSW,"1");
    }

    public void setRiseRateSW(String riseRateSW) {
        this.riseRateSW = riseRateSW;
    }

    public String getRiseRate() {
        return TextUtils.equals(riseRate, "0") ? "" : riseRate;
    }

    public void setRiseRate(String riseRate) {
        this.riseRate = riseRate;
    }

    public String getRise() {
        return TextUtils.equals(rise, "0") ? "" : rise;
    }

    public void setRise(String rise) {
        this.rise = rise;
    }

    public boolean getFallSW() {
        return TextUtils.equals(fallSW,"1");
    }

    public void setFallSW(String fallSW) {
        this.fallSW = fallSW;
    }

    /**
     * Same rule as the other switches: true only for "1".
     */
    public boolean getFallRateSW() {
        return TextUtils.equals(fallRateSW,"1");
    }

    public void setFallRateSW(String fallRateSW) {
        this.fallRateSW = fallRateSW;
    }
}
