/*
 * Holds the user, trade and bank details, phone number, sign and registerWpb flag through plain
 * accessors with no checks, so each field stays null, or false, until it is set.
 */
package com.dx168.epmyg.basic;

import com.dx168.epmyg.bean.BankInfoBean;
import com.dx168.epmyg.bean.TradeOtherInfo;

/**
 * Login reply of the account server (ACS), also the user data exchanged with web pages.
 */
public class AcsLoginResponse {

    private LoginUser user;
    private TradeOtherInfo tradeOtherInfo;
    private BankInfoBean bankInfo;
    private String phone;
    /**
     * Only stored and returned here; nothing in this class derives or checks it.
     */
    private String sign;
    private boolean registerWpb;

    public LoginUser getUser() {
        return user;
    }

    public void setUser(LoginUser user) {
        this.user = user;
    }

    public TradeOtherInfo getTradeOtherInfo() {
        return tradeOtherInfo;
    }

    public void setTradeOtherInfo(TradeOtherInfo tradeOtherInfo) {
        this.tradeOtherInfo = tradeOtherInfo;
    }

    public BankInfoBean getBankInfo() {
        return bankInfo;
    }

    public void setBankInfo(BankInfoBean bankInfo) {
        this.bankInfo = bankInfo;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public boolean isRegisterWpb() {
        return registerWpb;
    }

    public void setRegisterWpb(boolean registerWpb) {
        this.registerWpb = registerWpb;
    }

    @Override
    public String toString() {
        // Lists every field except sign, so logging the object never prints it.
        return "AcsLoginResponse{" +
                "user=" + user +
                ", tradeOtherInfo=" + tradeOtherInfo +
                ", bankInfo=" + bankInfo +
                ", phone='" + phone + '\'' +
                ", registerWpb=" + registerWpb +
                '}';
    }
}
