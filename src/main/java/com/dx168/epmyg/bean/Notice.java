/*
 * Carries a notice's title and message through AbstractNotice, which takes the view class that
 * draws it; the Parcel constructor and writeToParcel let it travel in a Parcel.
 */
package com.dx168.epmyg.bean;

import android.os.Parcel;

import com.dx168.epmyg.view.NoticeView;
import com.dx168.framework.notice.AbstractNotice;
import com.dx168.framework.notice.AbstractNoticeView;

/**
 * An in-app notice with a title and a message, shown by NoticeView unless a view class is given.
 */
public class Notice extends AbstractNotice {

    private final String title;
    private final String message;

    public Notice(String title, String message) {
        this(NoticeView.class, title, message);
    }

    public Notice(Class<? extends AbstractNoticeView> viewClass, String title, String message) {
        super(viewClass);
        this.title = title;
        this.message = message;
    }

    protected Notice(Parcel in) {
        // Must read in exactly the order writeToParcel writes: the parent's data first, then
        // title, then message; a mismatch shifts every later field.
        super(in);
        this.title = in.readString();
        this.message = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(title);
        dest.writeString(message);
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }
}
