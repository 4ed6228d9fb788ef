/*
 * Public-field holder for one notice: text, send time, image, a jump type and URL, plus separate
 * activity and article share texts.
 */
package com.dx168.epmyg.bean;

public class ImportantNoteBean {

    public int id;
    public String title;
    public String content;
    public long sendTime;
    public String imageUrl;
    public int jumpType;
    public String jumpUrl;
    public String activityTitle;
    public String activityShare;
    public String articleTitle;
    public String articleShare;

}
