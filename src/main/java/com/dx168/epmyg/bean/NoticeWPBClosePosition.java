/*
 * An immutable notice for a closed position that holds only a profit-or-loss amount as a double.
 * It is bound to NoticeWPBClosePositionView and written to and rebuilt from an Android Parcel.
 */
package com.dx168.epmyg.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dx168.epmyg.view.NoticeWPBClosePositionView;
import com.dx168.framework.notice.AbstractNotice;

/**
 * 平仓单(外盘币)
 */
public class NoticeWPBClosePosition extends AbstractNotice {
    private final double plamount;

    public NoticeWPBClosePosition(double plamount) {
        super(NoticeWPBClosePositionView.class);
        this.plamount = plamount;
    }

    /**
     * The base state is read first, then the amount, mirroring writeToParcel.
     */
    protected NoticeWPBClosePosition(Parcel in) {
        super(in);
        this.plamount = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The only field written after the base state; the Parcel constructor reads it back at the
        // same spot.
        dest.writeDouble(plamount);

    }
    public double getPlamount(){
        return plamount;
    }

    public static final Parcelable.Creator<NoticeWPBClosePosition> CREATOR = new Parcelable.Creator<NoticeWPBClosePosition>() {
        @Override
        public NoticeWPBClosePosition createFromParcel(Parcel in) {
            return new NoticeWPBClosePosition(in);
        }

        @Override
        public NoticeWPBClosePosition[] newArray(int size) {
            return new NoticeWPBClosePosition[size];
        }
    };
}
