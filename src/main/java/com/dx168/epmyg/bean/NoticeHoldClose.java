/*
 * Notice subclass that adds one type string on top of Notice's title and message, and is always
 * shown with NoticeHoldCloseView. The Parcel methods append type after the parent's data.
 */
package com.dx168.epmyg.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dx168.epmyg.view.NoticeHoldCloseView;

/**
 * 持仓单独弹出
 */
public class NoticeHoldClose extends Notice {

    private final String type;


    public NoticeHoldClose(String title,
                           String message,
                           String type) {
        super(NoticeHoldCloseView.class, title, message);
        this.type = type;
    }

    public String getType() {
        return type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent data is written first and type last; the Parcel constructor reads them back in
        // that same order.
        super.writeToParcel(dest, flags);
        dest.writeString(this.type);
    }

    protected NoticeHoldClose(Parcel in) {
        super(in);
        this.type = in.readString();
    }

    /**
     * Creates NoticeHoldClose rather than the parent type, so unparcelling keeps the subclass and
     * its type field.
     */
    public static final Parcelable.Creator<NoticeHoldClose> CREATOR = new Parcelable.Creator<NoticeHoldClose>() {
        @Override
        public NoticeHoldClose createFromParcel(Parcel source) {
            return new NoticeHoldClose(source);
        }

        @Override
        public NoticeHoldClose[] newArray(int size) {
            return new NoticeHoldClose[size];
        }
    };
}
