/*
 * An immutable notice for a closed position, carrying six strings: the source's avatar URL and
 * name, direction, a loss-or-win text, goods name and close price. It is bound to
 * NoticeOnlyClosePositionView through the superclass constructor. It is written to and rebuilt
 * from an Android Parcel through writeToParcel, the protected Parcel constructor and CREATOR,
 * which must agree on field order.
 */
package com.dx168.epmyg.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dx168.epmyg.view.NoticeOnlyClosePositionView;
import com.dx168.framework.notice.AbstractNotice;

/**
 * 平仓单
 */
public class NoticeOnlyClosePosition extends AbstractNotice {
    private final String headUrl;
    private final String teacherName;
    private final String direction;
    private final String lossOrWin;
    private final String goodsname;
    private final String closeprice;

    /**
     * Values are stored untouched; lossOrWin and closeprice are text, so any number formatting
     * must happen before this call.
     */
    public NoticeOnlyClosePosition(String headUrl, String teacherName, String direction, String lossOrWin, String goodsname, String closeprice) {
        super(NoticeOnlyClosePositionView.class);
        this.headUrl = headUrl;
        this.teacherName = teacherName;
        this.direction = direction;
        this.lossOrWin = lossOrWin;
        this.goodsname = goodsname;
        this.closeprice = closeprice;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getDirection() {
        return direction;
    }

    public String getLossOrWin() {
        return lossOrWin;
    }

    public String getGoodsname() {
        return goodsname;
    }

    public String getCloseprice() {
        return closeprice;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base-class state goes first so the superclass Parcel constructor, called first below,
        // reads it back in the same position.
        super.writeToParcel(dest, flags);
        dest.writeString(this.headUrl);
        dest.writeString(this.teacherName);
        dest.writeString(this.direction);
        dest.writeString(this.lossOrWin);
        dest.writeString(this.goodsname);
        dest.writeString(this.closeprice);
    }

    /**
     * Each readString matches one writeString above in the same order; adding a field means adding
     * it at the same position in both.
     */
    protected NoticeOnlyClosePosition(Parcel in) {
        super(in);
        this.headUrl = in.readString();
        this.teacherName = in.readString();
        this.direction = in.readString();
        this.lossOrWin = in.readString();
        this.goodsname = in.readString();
        this.closeprice = in.readString();
    }

    /**
     * Required by Android under this exact name to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<NoticeOnlyClosePosition> CREATOR = new Parcelable.Creator<NoticeOnlyClosePosition>() {
        @Override
        public NoticeOnlyClosePosition createFromParcel(Parcel source) {
            return new NoticeOnlyClosePosition(source);
        }

        @Override
        public NoticeOnlyClosePosition[] newArray(int size) {
            return new NoticeOnlyClosePosition[size];
        }
    };
}
