/*
 * Notice for a follow event, carrying lecturer, direction, goods, price, lot and user-type
 * strings. The caller supplies the view class. Every field is final and set once, from either the
 * constructor or a Parcel, and getters return fields unchanged. The Parcel order is parent data,
 * then the eleven strings in constructor-argument order.
 */
package com.dx168.epmyg.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dx168.framework.notice.AbstractNotice;
import com.dx168.framework.notice.AbstractNoticeView;

public class NoticeFollow extends AbstractNotice {

    private final String headUrl;//讲师头像
    private final String teacherName;//讲师名字
    private final String marketOrLimit;//市价/限价/货款/分时
    private final String direction;//买入/卖出
    private final String goodsname;//商品名字
    /**
     * Prices and the lot count are plain strings, stored without parsing or formatting.
     */
    private final String openPrice;//开仓价格
    private final String limitprice;//限价
    private final String position;//手数
    private final String stoplossprice;//止损价格
    private final String stopsurplusprice;//止赢价格
    private final String type; // 0:模拟用户 ； 1:真是用户

    /**
     * stoplossprice precedes stopsurplusprice here, the reverse of NoticeClosePosition, so the two
     * adjacent string arguments can be swapped silently by a caller. Any value, including null, is
     * stored as given.
     */
    public NoticeFollow(Class<? extends AbstractNoticeView> clazz,
                        String headUrl,
                        String teacherName,
                        String marketOrLimit,
                        String direction,
                        String goodsname,
                        String openPrice,
                        String limitprice,
                        String position,
                        String stoplossprice,
                        String stopsurplusprice,
                        String type
    ) {
        // The view class passed in decides how the notice is shown; nothing here restricts which
        // subclass is used.
        super(clazz);
        this.headUrl = headUrl;
        this.teacherName = teacherName;
        this.marketOrLimit = marketOrLimit;
        this.direction = direction;
        this.goodsname = goodsname;
        this.openPrice = openPrice;
        this.limitprice = limitprice;
        this.position = position;
        this.stoplossprice = stoplossprice;
        this.stopsurplusprice = stopsurplusprice;
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getStopsurplusprice() {
        return stopsurplusprice;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getMarketOrLimit() {
        return marketOrLimit;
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent data first, then the strings in the same order the constructor takes them. The
        // Parcel constructor depends on this sequence.
        super.writeToParcel(dest, flags);
        dest.writeString(this.headUrl);
        dest.writeString(this.teacherName);
        dest.writeString(this.marketOrLimit);
        dest.writeString(this.direction);
        dest.writeString(this.goodsname);
        dest.writeString(this.openPrice);
        dest.writeString(this.limitprice);
        dest.writeString(this.position);
        dest.writeString(this.stoplossprice);
        dest.writeString(this.stopsurplusprice);
        // Null strings are allowed, since Parcel's writeString and readString carry null through.
        dest.writeString(this.type);
    }

    protected NoticeFollow(Parcel in) {
        // Reads must match writeToParcel one for one; inserting a field in only one place
        // misaligns all the fields after it.
        super(in);
        this.headUrl = in.readString();
        this.teacherName = in.readString();
        this.marketOrLimit = in.readString();
        this.direction = in.readString();
        this.goodsname = in.readString();
        this.openPrice = in.readString();
        this.limitprice = in.readString();
        this.position = in.readString();
        this.stoplossprice = in.readString();
        this.stopsurplusprice = in.readString();
        this.type = in.readString();
    }

    /**
     * Required public static creator that the platform uses to rebuild NoticeFollow from a Parcel
     * through the protected constructor.
     */
    public static final Parcelable.Creator<NoticeFollow> CREATOR = new Parcelable.Creator<NoticeFollow>() {
        @Override
        public NoticeFollow createFromParcel(Parcel source) {
            return new NoticeFollow(source);
        }

        @Override
        public NoticeFollow[] newArray(int size) {
            return new NoticeFollow[size];
        }
    };
}
