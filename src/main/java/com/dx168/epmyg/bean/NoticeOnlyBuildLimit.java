/*
 * An immutable notice for a limit-order opening, take-profit or stop-loss order, holding ten
 * display strings about one order and who placed it. The constructor passes
 * NoticeOnlyBuildLimitView.class to AbstractNotice, which ties this data to the view that shows
 * it. After construction the values are only read through getters. writeToParcel and the protected
 * Parcel constructor are a matched pair that CREATOR uses, so the notice can cross an Android
 * Parcel and be rebuilt with the same field values.
 */
package com.dx168.epmyg.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dx168.epmyg.view.NoticeOnlyBuildLimitView;
import com.dx168.framework.notice.AbstractNotice;

/**
 * 限价建仓/挂止盈平仓单/挂止损单
 */
public class NoticeOnlyBuildLimit extends AbstractNotice {
    private final String headUrl;
    private final String teacherName;
    private final String limitDescirble;
    private final String direction;
    private final String goodsname;
    private final String openPrice;
    private final String limitprice;
    private final String position;
    private final String stoplossprice;
    private final String stopsurplusprice;

    /**
     * Each argument is stored exactly as given, with no parsing, trimming or null check, so prices
     * and the position stay in whatever text form the caller built.
     */
    public NoticeOnlyBuildLimit(String headUrl, String teacherName, String limitDescirble, String direction, String goodsname, String openPrice, String limitprice, String position, String stoplossprice, String stopsurplusprice) {
        // The view class goes to the superclass first; it decides which view renders this notice.
        super(NoticeOnlyBuildLimitView.class);
        this.headUrl = headUrl;
        this.teacherName = teacherName;
        this.limitDescirble = limitDescirble;
        this.direction = direction;
        this.goodsname = goodsname;
        this.openPrice = openPrice;
        this.limitprice = limitprice;
        this.position = position;
        this.stoplossprice = stoplossprice;
        this.stopsurplusprice = stopsurplusprice;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getLimitDescirble() {
        return limitDescirble;
    }

    public String getDirection() {
        return direction;
    }

    public String getGoodsname() {
        return goodsname;
    }

    public String getOpenPrice() {
        return openPrice;
    }

    public String getLimitprice() {
        return limitprice;
    }

    public String getPosition() {
        return position;
    }

    public String getStoplossprice() {
        return stoplossprice;
    }

    public String getStopsurplusprice() {
        return stopsurplusprice;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass state is written first and the superclass Parcel constructor reads it
        // first, so base fields always come before these ten strings.
        super.writeToParcel(dest, flags);
        dest.writeString(this.headUrl);
        dest.writeString(this.teacherName);
        dest.writeString(this.limitDescirble);
        dest.writeString(this.direction);
        dest.writeString(this.goodsname);
        dest.writeString(this.openPrice);
        dest.writeString(this.limitprice);
        dest.writeString(this.position);
        dest.writeString(this.stoplossprice);
        dest.writeString(this.stopsurplusprice);
    }

    /**
     * Reads the strings in exactly the order writeToParcel wrote them; Parcel has no field names,
     * so swapping any two lines on either side silently swaps values.
     */
    protected NoticeOnlyBuildLimit(Parcel in) {
        super(in);
        this.headUrl = in.readString();
        this.teacherName = in.readString();
        this.limitDescirble = in.readString();
        this.direction = in.readString();
        this.goodsname = in.readString();
        this.openPrice = in.readString();
        this.limitprice = in.readString();
        this.position = in.readString();
        this.stoplossprice = in.readString();
        this.stopsurplusprice = in.readString();
    }

    /**
     * Android finds this public static field by the name CREATOR when unparceling, so renaming or
     * removing it breaks rebuilding the notice.
     */
    public static final Parcelable.Creator<NoticeOnlyBuildLimit> CREATOR = new Parcelable.Creator<NoticeOnlyBuildLimit>() {
        @Override
        public NoticeOnlyBuildLimit createFromParcel(Parcel source) {
            return new NoticeOnlyBuildLimit(source);
        }

        @Override
        public NoticeOnlyBuildLimit[] newArray(int size) {
            // The returned array holds only nulls; the framework fills it.
            return new NoticeOnlyBuildLimit[size];
        }
    };
}
