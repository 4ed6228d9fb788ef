/*
 * Notice type bound to NoticeReceiveCouponView through its superclass constructor; it adds no
 * fields, so parcelling is left entirely to AbstractNotice.
 */
package com.dx168.epmyg.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dx168.epmyg.view.NoticeReceiveCouponView;
import com.dx168.framework.notice.AbstractNotice;

public class NoticeReceiveCoupon extends AbstractNotice {

    public NoticeReceiveCoupon() {
        super(NoticeReceiveCouponView.class);
    }

    protected NoticeReceiveCoupon(Parcel in) {
        super(in);
    }

    /**
     * Android needs this static CREATOR to rebuild the notice from a Parcel; it routes to the
     * protected Parcel constructor.
     */
    public static final Parcelable.Creator<NoticeReceiveCoupon> CREATOR = new Parcelable.Creator<NoticeReceiveCoupon>() {
        @Override
        public NoticeReceiveCoupon createFromParcel(Parcel in) {
            return new NoticeReceiveCoupon(in);
        }

        @Override
        public NoticeReceiveCoupon[] newArray(int size) {
            return new NoticeReceiveCoupon[size];
        }
    };

}
