/*
 * Narrows the generic body wrapper so its body is a List of T. It adds a refresh date that is kept
 * as an unparsed string.
 */
package com.dx168.epmyg.bean;

import java.util.List;

/**
 * 数据结构 实体类
 */

public class BodyListBean<T> extends BodyBean<List<T>> {
    private String refreshDate;

    public BodyListBean() {
    }

    public BodyListBean(List<T> body) {
        super(body);
    }

    public String getRefreshDate() {
        return refreshDate;
    }

    public void setRefreshDate(String refreshDate) {
        this.refreshDate = refreshDate;
    }
}
