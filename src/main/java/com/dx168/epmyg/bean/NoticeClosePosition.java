/*
 * Notice for a close or stop event, carrying display strings for the lecturer, direction, goods
 * and prices plus an int avatar type. The caller supplies the view class. Every field is final and
 * set once, from either the constructor or a Parcel, and getters return fields unchanged.
 * writeToParcel and the Parcel constructor must agree on order: parent data, then dataType, then
 * the eleven strings.
 */
package com.dx168.epmyg.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dx168.framework.notice.AbstractNotice;
import com.dx168.framework.notice.AbstractNoticeView;

/**
 * 收益  平仓盈利
 */

public class NoticeClosePosition extends AbstractNotice {

    private final int dataType;//直播头像类型 0：常规头像 1：vip头像
    private final String headUrl;//讲师头像
    private final String teacherName;//讲师名称
    private final String marketOrSetting;//市价/限价
    private final String closePositionOrStopWin;//平仓,止赢,止损
    private final String direction;//买入/卖出
    private final String goodsname;//商品名称
    /**
     * Prices are kept as strings and never parsed here, so their format is whatever the caller
     * passed in.
     */
    private final String closeprice;//平仓价格
    private final String openPrice;//开仓价格
    private final String stopsurplusprice;//止盈价格
    private final String stoplossprice;//止损价格
    private final String type; // 0:模拟用户 ； 1:真是用户

    /**
     * The view class is an argument rather than fixed, so the same data can be shown by different
     * AbstractNoticeView subclasses. stopsurplusprice comes before stoplossprice here;
     * NoticeFollow uses the reverse order, so check positional arguments against each signature.
     */
    public NoticeClosePosition(Class<? extends AbstractNoticeView> clazz,
                               String headUrl,
                               String teacherName,
                               String marketOrSetting,
                               String closePositionOrStopWin,
                               String direction,
                               String goodsname,
                               String closeprice,
                               String openPrice,
                               String stopsurplusprice,
                               String stoplossprice,
                               int dataType,
                               String type
    ) {
        super(clazz);
        this.headUrl = headUrl;
        this.teacherName = teacherName;
        this.marketOrSetting = marketOrSetting;
        this.closePositionOrStopWin = closePositionOrStopWin;
        this.direction = direction;
        this.goodsname = goodsname;
        this.closeprice = closeprice;
        this.openPrice = openPrice;
        this.stopsurplusprice = stopsurplusprice;
        this.stoplossprice = stoplossprice;
        this.dataType = dataType;
        this.type = type;
    }

    public int getDataType() {
        return dataType;
    }

    public String getClosePositionOrStopWin() {
        return closePositionOrStopWin;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getMarketOrSetting() {
        return marketOrSetting;
    }

    public String getGoodsname() {
        return goodsname;
    }

    public String getDirection() {
        return direction;
    }

    public String getCloseprice() {
        return closeprice;
    }

    public String getOpenPrice() {
        return openPrice;
    }

    public String getStopsurplusprice() {
        return stopsurplusprice;
    }

    public String getStoplossprice() {
        return stoplossprice;
    }

    public String getType() {
        return type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent state is written first so that super(in) consumes it before the subclass reads
        // its own fields.
        super.writeToParcel(dest, flags);
        // dataType is written first even though it is the second-to-last constructor argument; the
        // Parcel constructor also reads it first.
        dest.writeInt(this.dataType);
        dest.writeString(this.headUrl);
        dest.writeString(this.teacherName);
        dest.writeString(this.marketOrSetting);
        dest.writeString(this.closePositionOrStopWin);
        dest.writeString(this.direction);
        dest.writeString(this.goodsname);
        dest.writeString(this.closeprice);
        dest.writeString(this.openPrice);
        dest.writeString(this.stopsurplusprice);
        dest.writeString(this.stoplossprice);
        // Any of these strings may be null, since Parcel's writeString and readString carry null
        // through.
        dest.writeString(this.type);
    }

    protected NoticeClosePosition(Parcel in) {
        super(in);
        // Each read must mirror writeToParcel exactly; a mismatch would shift every later field
        // into the wrong slot.
        this.dataType = in.readInt();
        this.headUrl = in.readString();
        this.teacherName = in.readString();
        this.marketOrSetting = in.readString();
        this.closePositionOrStopWin = in.readString();
        this.direction = in.readString();
        this.goodsname = in.readString();
        this.closeprice = in.readString();
        this.openPrice = in.readString();
        this.stopsurplusprice = in.readString();
        this.stoplossprice = in.readString();
        this.type = in.readString();
    }

    /**
     * The platform looks up this public static field named CREATOR to rebuild instances from a
     * Parcel; it delegates to the protected Parcel constructor.
     */
    public static final Parcelable.Creator<NoticeClosePosition> CREATOR = new Parcelable.Creator<NoticeClosePosition>() {
        @Override
        public NoticeClosePosition createFromParcel(Parcel source) {
            return new NoticeClosePosition(source);
        }

        @Override
        public NoticeClosePosition[] newArray(int size) {
            return new NoticeClosePosition[size];
        }
    };
}
