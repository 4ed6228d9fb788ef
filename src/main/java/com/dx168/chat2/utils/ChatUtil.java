/*
 * Encodes and parses system messages whose text starts with a "[SYSMSG][TAG]" prefix, where one
 * map links the tags KH, KF and USR to integer codes in both directions. Parsing reads the tag
 * back to its code or strips the prefix off the text. It also stamps an outgoing chat message with
 * customer and service ids plus routing strings built from EaseInfo.
 */
package com.dx168.chat2.utils;

import android.util.Log;

import com.dx168.chat2.domain.EaseInfo;
import com.hyphenate.chat.EMMessage;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChatUtil {
    private static final String TAG = ChatUtil.class.getSimpleName();
    public static final String SYSTEM_MSG_PREFIX = "[SYSMSG]";
    /**
     * Anchored at the start: the literal [SYSMSG] followed by one or more ASCII letters in
     * brackets, so "[SYSMSG][KF]hi" matches "[SYSMSG][KF]" but "[SYSMSG][K1]hi" does not match.
     */
    public static final Pattern SYSTEM_MSG_PATTERN = Pattern.compile("^\\[SYSMSG\\]\\[([a-z]|[A-Z]){1,}\\]");

    public static final int MSG_TYPE_UNKNOWN = 0;
    public static final int MSG_TYPE_KH = 1;
    public static final int MSG_TYPE_KF = 2;
    public static final int MSG_TYPE_USR = 3;

    /**
     * Codes 1 to 3 map to tags; MSG_TYPE_UNKNOWN has no entry.
     */
    private static final Map<String, Integer> MSG_TYPE_MAPPING = new HashMap<String, Integer>() {
        {
            put("KH", MSG_TYPE_KH);
            put("KF", MSG_TYPE_KF);
            put("USR", MSG_TYPE_USR);
        }
    };

    public static boolean isSystemMsg(String easemobMessage) {
        // A null message is treated as empty and so is never a system message.
        easemobMessage = easemobMessage == null ? "" : easemobMessage;
        Matcher m = SYSTEM_MSG_PATTERN.matcher(easemobMessage);
        return m.find();
    }

    public static int getSystemMsgType(String easemobMessage) {
        int result = MSG_TYPE_UNKNOWN;
        if (isSystemMsg(easemobMessage)) {
            Matcher m = SYSTEM_MSG_PATTERN.matcher(easemobMessage);
            if (m.find()) {
                // Trace: "[SYSMSG][KF]" becomes "[KF]", then "KF]", then "KF", which maps to 2; a
                // letter tag not in the map such as "ABC" leaves the result 0.
                String prefix = m.group(0).replace(SYSTEM_MSG_PREFIX, "");
                // 去掉开头的 [
                prefix = prefix.substring(1, prefix.length());
                // 去掉结尾的 ]
                prefix = prefix.substring(0, prefix.length() - 1);
                Log.d(TAG, "getSystemMsgType: " + prefix);
                Integer ret = MSG_TYPE_MAPPING.get(prefix);
                if (ret != null) {
                    result = ret;
                }
            }
        }
        Log.d(TAG, "getSystemMsgType: " + result);
        return result;
    }

    public static String trimSystemMsg(String easemobMessage) {
        String s = easemobMessage;
        // Unlike isSystemMsg, this needs a non-null message.
        Matcher m = SYSTEM_MSG_PATTERN.matcher(easemobMessage);
        if (m.find()) {
            String prefix = m.group(0);
            Log.d(TAG, "" + prefix);
            // replace removes every occurrence of the prefix text, not just the leading one.
            s = easemobMessage.replace(prefix, "");
            Log.d(TAG, "" + s);
        }
        return s;
    }

    public static String buildSystemMsg(int type, String content) {
        // A code with no tag gives "[SYSMSG][]content", which the pattern does not match because
        // it needs at least one letter.
        return SYSTEM_MSG_PREFIX + "[" + getTypeString(type) + "]" + content;
    }

    public static String buildSystemMsg(String type, String content) {
        return SYSTEM_MSG_PREFIX + "[" + type + "]" + content;
    }

    private static String getTypeString(int type) {
        for (Map.Entry<String, Integer> entry : MSG_TYPE_MAPPING.entrySet()) {
            // getValue() is unboxed, so this compares int values.
            if (entry.getValue() == type) {
                return entry.getKey();
            }
        }
        return "";
    }

    public static void setMessageAttribute(EMMessage message, EaseInfo easeInfo) {
        // A null easeInfo leaves the message without these attributes.
        if (easeInfo != null) {
            String serviceId = easeInfo.getHxServiceId();
            int cusId = easeInfo.getCrmCustomerId();
            String originalFrom = "DX.GJS-APP-YG.PMEC.EASEMOB." + easeInfo.getHxUsername();
            // Built before the null check below, so a null service id gives a string ending in
            // "null".
            String originalTo = "DX.CRM.PMEC.EASEMOB." + serviceId;
            // csrId is the first run of digits in the service id, for example "kefu123" gives 123;
            // it stays -1 when there are no digits.
            int csrId = -1;
            Pattern p = Pattern.compile("(\\d+)");
            serviceId = serviceId == null ? "" : serviceId;
            Matcher m = p.matcher(serviceId);
            if (m.find()) {
                csrId = Integer.valueOf(m.group(1));
            }

            message.setAttribute("cusId", cusId);
            message.setAttribute("csrId", csrId);
            message.setAttribute("originalFrom", originalFrom);
            message.setAttribute("originalTo", originalTo);
            Log.d(TAG, "cusId: " + cusId);
            Log.d(TAG, "csrId: " + csrId);
            Log.d(TAG, "originalFrom: " + originalFrom);
            Log.d(TAG, "originalTo: " + originalTo);
        }
    }
}
