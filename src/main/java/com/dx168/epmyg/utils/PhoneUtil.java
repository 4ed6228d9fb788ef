/*
 * Masks digits four to seven of a phone number: "13812345678" becomes "138****5678".
 */
package com.dx168.epmyg.utils;

public class PhoneUtil {
    /**
     * 手机号中间四位替换
     */
    public static String OverlayPhone(String phoneNumber){
        String phone = phoneNumber.substring(0,3) + "****" + phoneNumber.substring(7);
        return phone;
    }

}
