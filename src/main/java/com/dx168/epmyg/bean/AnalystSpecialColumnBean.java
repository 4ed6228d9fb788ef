/*
 * Carries one post as read-only data: the author's account and display details, its time, title,
 * summary text and link; with private fields and getters only, values can be set from outside only
 * by reflection.
 */
package com.dx168.epmyg.bean;

/**
 * One post of an analyst's special column.
 */
public class AnalystSpecialColumnBean {

    /**
     * The analyst's account, opening the analyst's page.
     */
    private String username;
    private String nickname;
    private String headImage;
    /**
     * Epoch milliseconds.
     */
    private long publishTime;
    private String title;
    private String summery;
    /**
     * Page of the post itself.
     */
    private String jumpUrl;

    public String getUsername() {
        return username;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadImage() {
        return headImage;
    }

    /**
     * Milliseconds, so pass it to FormatUtil.time2Str, not formatData, which takes seconds.
     */
    public long getPublishTime() {
        return publishTime;
    }

    public String getTitle() {
        return title;
    }

    public String getSummery() {
        return summery;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }
}
