/*
 * Builds one economic-calendar tab from a date: a weekday title, an MM.dd label and a yyyy-MM-dd
 * query value.
 */
package com.dx168.epmyg.bean;

import com.dx168.epmyg.utils.DateUtil;

import java.util.Date;

/**
 * 资讯页面-经济日历顶部tab
 */

public class CustomTabEntity {
    public String title;
    public String content;
    public String queryParam;

    public CustomTabEntity(int weekOfDay, Date date) {
        title = DateUtil.getChineseWeek(weekOfDay);
        content = DateUtil.formatDate(date, "MM.dd");
        queryParam = DateUtil.formatDate(date, "yyyy-MM-dd");
    }
}
