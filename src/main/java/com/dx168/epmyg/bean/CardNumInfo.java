/*
 * Holds the bank account a withdrawal is paid to. It offers two checks before use: whether the
 * card number is long enough, and whether the other account details are all filled in.
 */
package com.dx168.epmyg.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 提现界面，绑定银行卡账户信息实体
 */
public class CardNumInfo implements Serializable {

    private String bankName;//开户银行
    private String cardName;//开户姓名
    private String cardNum;//银行卡账号
    private String province;
    private String city;
    private String subBranch;//开户分行

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setSubBranch(String subBranch) {
        this.subBranch = subBranch;
    }

    public String getBankName() {
        return bankName;
    }

    public String getCardName() {
        return cardName;
    }

    public String getCardNum() {
        return cardNum;
    }

    public String getCity() {
        return city;
    }

    public String getProvince() {
        return province;
    }

    public String getSubBranch() {
        return subBranch;
    }

    /**
     * True only for a non-empty number of 16 or more characters. For example, a 15-character
     * number gives false, and the characters are not checked to be digits.
     */
    public boolean isValidCardNum() {
        return TextUtils.isEmpty(cardNum) || cardNum.length() < 16 ? false : true;
    }

    /**
     * Checks bank, holder, city, province and branch, but not cardNum, which isValidCardNum
     * covers. Any one null or empty field makes the result false.
     */
    public boolean hasWithdrawInfo() {
        if (TextUtils.isEmpty(bankName) ||
                TextUtils.isEmpty(cardName) ||
                TextUtils.isEmpty(city) ||
                TextUtils.isEmpty(province) ||
                TextUtils.isEmpty(subBranch)) {
            return false;
        } else {
            return true;
        }
    }

}
