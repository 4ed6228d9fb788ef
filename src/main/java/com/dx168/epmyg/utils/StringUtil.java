package com.dx168.epmyg.utils;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Regex filters that keep or remove CJK characters in the range U+4E00 to U+9FA5, or number-like
 * characters (digits, '-', '.', '%'). Null or empty input gives "".
 */
public class StringUtil {
    /**
     * 获取字符串中的中文
     */
    public static String getChineseString(String content) {
        if (TextUtils.isEmpty(content)) return "";
        // Negated class: everything outside the range is deleted, so "abc中文1" becomes "中文".
        Pattern p = Pattern.compile("[^\\u4e00-\\u9fa5]");
        Matcher m = p.matcher(content);
        String realString = m.replaceAll("");
        return realString;
    }

    /**
     * 去除字符串中文
     */
    public static String removeChineseString(String content) {
        if (TextUtils.isEmpty(content)) return "";
        Pattern p = Pattern.compile("[\\u4e00-\\u9fa5]+");
        Matcher m = p.matcher(content);
        String realString = m.replaceAll("");
        return realString;
    }

    /**
     * 获取字符串中数字
     */
    public static String getNumberString(String content) {
        if (TextUtils.isEmpty(content)) return "";
        // Deletes every character except digits, '-', '.' and '%', so "涨幅-1.5%" becomes "-1.5%".
        // The result is not checked to be a valid number.
        Pattern p = Pattern.compile("[^-0-9.%]");
        Matcher m = p.matcher(content);
        String realString = m.replaceAll("");
        return realString;
    }

    /**
     * 去除字符串中数字
     */
    public static String removeNumberString(String content) {
        if (TextUtils.isEmpty(content)) return "";
        // The inverse of getNumberString: "-1.5%abc" becomes "abc".
        Pattern p = Pattern.compile("[-0-9.%]");
        Matcher m = p.matcher(content);
        String realString = m.replaceAll("");
        return realString;
    }

}
