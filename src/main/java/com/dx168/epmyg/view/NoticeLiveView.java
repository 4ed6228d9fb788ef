/*
 * A NoticeView subclass that adds nothing: setNotice only delegates to the parent, and the
 * parent's content layout is kept.
 */
package com.dx168.epmyg.view;

import android.content.Context;

import com.dx168.epmyg.bean.Notice;

/**
 * 普通消息
 */
public class NoticeLiveView extends NoticeView {


    @Override
    public void setNotice(Notice notice) {
        super.setNotice(notice);
    }

    public NoticeLiveView(Context context) {
        super(context);
    }
}
