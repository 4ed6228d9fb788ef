/*
 * Collects withdrawal form input as public strings, checks it with getErrorMsg and turns it into a
 * JSONObject with toParams.
 */
package com.dx168.epmyg.bean;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawEntity implements Serializable {

    /**
     * The amount is kept as text and only parsed during validation.
     */
    public String txMoney;          // 金额
    public String province;         // 开户行省份
    public String city;             // 开户行城市
    public String bank;             // 开户银行
    public String subBank;          // 支行名称
    public String cardNo;           // 银行卡号
    public String account;          // 持卡人姓名
    public String code;             // 手机验证码

    /**
     * Checks fields in a fixed order and returns the first message that applies, or an empty
     * string when all pass, so callers should test for emptiness rather than null. The order is
     * amount, bank, card number, holder name, province, city, branch, then code.
     */
    public String getErrorMsg() {
        if (TextUtils.isEmpty(txMoney)) {
            return "请输入金额";
        } else {
            try {
                // Double.valueOf throws for text such as "abc", which is caught below. "1.99"
                // returns the minimum-amount message, while "2" passes.
                if (Double.valueOf(txMoney) < 2) {
                    return "提现金额最少为2元";
                }
            } catch (Throwable e) {
                return "请输入正确的金额";
            }
        }

        if (TextUtils.isEmpty(bank)) {
            return "未获取到银行名称";
        }

        if (TextUtils.isEmpty(cardNo)) {
            return "未获取到银行卡号";
        }

        if (TextUtils.isEmpty(account)) {
            return "未获取到持卡人姓名";
        }

        if (TextUtils.isEmpty(province)) {
            return "未获取到省份";
        }

        if (TextUtils.isEmpty(city)) {
            return "未获取到城市";
        }

        if (TextUtils.isEmpty(subBank)) {
            return "未获取到支行名称";
        }

        if (TextUtils.isEmpty(code)) {
            return "请输入验证码";
        }

        return "";
    }

    public JSONObject toParams() {
        // On Android, put with a null value removes the key, so unset fields are left out instead
        // of being sent as null. txMoney stays a string.
        JSONObject object = new JSONObject();
        try {
            object.put("txMoney", txMoney);
            object.put("province", province);
            object.put("city", city);
            object.put("bank", bank);
            object.put("subBank", subBank);
            object.put("cardNo", cardNo);
            object.put("account", account);
            object.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    @Override
    public String toString() {
        return "WithdrawEntity{" +
                "txMoney='" + txMoney + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", bank='" + bank + '\'' +
                ", subBank='" + subBank + '\'' +
                ", cardNo='" + cardNo + '\'' +
                ", account='" + account + '\'' +
                ", code='" + code + '\'' +
                '}';
    }
}
