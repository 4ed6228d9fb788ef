/*
 * Builds, recognises and parses chat texts that start with a tag of the form [SYSMSG][LETTERS],
 * and stamps routing attributes onto outgoing EaseMob messages. One table maps tag letters to
 * codes, KH to 1 and KF to 2, so buildSystemMsg and getSystemMsgType invert each other for those
 * two types, and any other letters parse as MSG_TYPE_UNKNOWN.
 */
package com.dx168.epmyg.easemob;

import com.dx168.epmyg.bean.IMInfo;
import com.dx168.framework.utils.Logger;
import com.easemob.chat.EMMessage;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChatUtil {
    private static final String TAG = ChatUtil.class.getSimpleName();

    public static final String SYSTEM_MSG_PREFIX = "[SYSMSG]";
    /**
     * Anchored at the start and needs at least one ASCII letter inside the second brackets, so
     * "[SYSMSG][KH]hi" matches "[SYSMSG][KH]" while "[SYSMSG][]hi" or a tag later in the text does
     * not.
     */
    public static final Pattern SYSTEM_MSG_PATTERN = Pattern.compile("^\\[SYSMSG\\]\\[([a-z]|[A-Z]){1,}\\]");
    /**
     * 客户
     */
    public static final int MSG_TYPE_KH = 1;
    /**
     * 客服
     */
    public static final int MSG_TYPE_KF = 2;

    public static final int MSG_TYPE_UNKNOWN = 0;

    private static final Map<String, Integer> MSG_TYPE_MAPPING = new HashMap<String, Integer>() {
        {
            put("KH", 1);
            put("KF", 2);
        }
    };

    public static boolean isSystemMsg(String easemobMessage) {
        // A null message is treated as empty, which never matches, so the result is false.
        easemobMessage = easemobMessage == null ? "" : easemobMessage;
        Matcher m = SYSTEM_MSG_PATTERN.matcher(easemobMessage);
        return m.find();
    }

    public static int getSystemMsgType(String easemobMessage) {
        int result = MSG_TYPE_UNKNOWN;

        if (isSystemMsg(easemobMessage)) {
            Matcher m = SYSTEM_MSG_PATTERN.matcher(easemobMessage);
            if (m.find()) {
                // Strips the SYSMSG part and then the brackets: "[SYSMSG][KH]" becomes "[KH]",
                // then "KH]", then "KH", which the table maps to 1.
                String prefix = m.group(0).replace(SYSTEM_MSG_PREFIX, "");
                prefix = prefix.substring(1, prefix.length());

                prefix = prefix.substring(0, prefix.length() - 1);

                Logger.d(TAG, "getSystemMsgType: " + prefix);

                Integer ret = MSG_TYPE_MAPPING.get(prefix);
                if (ret != null) {
                    result = ret;
                }
            }
        }

        Logger.d(TAG, "getSystemMsgType: " + result);

        return result;
    }

    public static String trimSystemMsg(String easemobMessage) {
        Matcher m = SYSTEM_MSG_PATTERN.matcher(easemobMessage);
        String s = easemobMessage;
        if (m.find()) {
            String prefix = m.group(0);
            Logger.d(prefix);
            // Removes every occurrence of the matched tag text from the message, not only the
            // leading one; an untagged message is returned as given.
            s = easemobMessage.replace(prefix, "");
            Logger.d(TAG, s);
        }

        return s;
    }

    public static String buildSystemMsg(int type, String content) {
        // A code with no table entry gives an empty tag, "[SYSMSG][]", which SYSTEM_MSG_PATTERN
        // does not match, so such a message reads back as ordinary text.
        return  buildSystemMsg(getTypeString(type), content);
    }

    public static String buildSystemMsg(String type, String content) {
        return "[SYSMSG][" + type +"]" + content;
    }

    private static String getTypeString(int type) {
        // Linear scan by value; the first entry whose code equals type supplies the letters.
        for (Map.Entry<String, Integer> entry : MSG_TYPE_MAPPING.entrySet()) {
            if (entry.getValue() == type) {
                return entry.getKey();
            }
        }
        return "";
    }

    public static void setMessageAttribute(EMMessage message, IMInfo iminfo) {
        if (message == null || iminfo == null || iminfo.getServiceInfo() == null) {
            return;
        }

        String serviceId = iminfo.getServiceInfo().getServiceId();

        String originalFrom = "DX.GJS-APP-YG.PMEC.EASEMOB." + iminfo.getHxUsername();
        String originalTo = "DX.CRM.PMEC.EASEMOB." + serviceId;

        int csrId = -1;

        // the first run of digits in serviceId is the csrId
        Pattern p = Pattern.compile("(\\d+)");
        serviceId = serviceId == null ? "" : serviceId;
        Matcher m = p.matcher(serviceId);
        // For example "kf1024" gives 1024; with no digits csrId stays -1, and a digit run too long
        // for an int makes Integer.valueOf throw NumberFormatException.
        if (m.find()) {
            csrId = Integer.valueOf(m.group(1));
        }

        message.setAttribute("cusId", iminfo.getServiceInfo().getCrmCustomerId());
        message.setAttribute("csrId", csrId);

        message.setAttribute("originalFrom", originalFrom);
        message.setAttribute("originalTo", originalTo);

        Logger.d("cusId: " + iminfo.getServiceInfo().getCrmCustomerId());
        Logger.d("csrId: " + csrId);
        Logger.d("originalFrom: " + originalFrom);
        Logger.d("originalTo: " + originalTo);
    }

}
