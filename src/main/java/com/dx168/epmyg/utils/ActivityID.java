/*
 * Fixed identifier strings used as promotion, registration, call-back, consultation, plan and
 * password-reset IDs. Each static getter returns the same literal on every call, with no state or
 * lookup.
 */
package com.dx168.epmyg.utils;

public class ActivityID {
    /**
     * 推广投放参数
     */
    public static String getUtmTerm() {
        return "1719829";
    }

    /**
     * 注册的ID
     */
    public static String getIdRegister() {
        return "1777";
    }

    /**
     * 立即联系ID
     */
    public static String getIdCallMeBack() {
        return "1818";
    }

    /**
     * 立即咨询ID
     */
    public static String getIdQA() {
        return "1819";
    }

    /**
     * 计划ID
     */
    public static String getIdPlan() {
        return "1928";
    }

    /**
     * 重置密码
     */
    public static String getIdResetPwd() {
        return "1929";
    }
}
