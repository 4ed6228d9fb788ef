/*
 * Holds one notice: article and activity titles with their share texts, a jump type and URL, and a
 * product code.
 */
package com.dx168.epmyg.bean;

/**
 * 重要通知
 */

public class ImportantNote {
    public int id;
    public long sendTime;//通知发出时间
    public String articleTitle;
    public String articleShare;
    public String activityTitle;
    public String activityShare;
    public int jumpType;
    public String jumpUrl;
    public String title;
    public String content;
    public String tradeCode;//品种号


}
