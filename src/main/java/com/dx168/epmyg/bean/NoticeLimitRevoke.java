/*
 * Notice for a cancelled limit order that is always shown with NoticeLimitRevokeView. It carries
 * seven display strings: avatar, lecturer name, limit description, direction, goods name, limit
 * price and user type. Fields are final and set once, from either the constructor or a Parcel, and
 * getters return them unchanged. writeToParcel and the Parcel constructor keep one order after the
 * parent's data.
 */
package com.dx168.epmyg.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dx168.epmyg.view.NoticeLimitRevokeView;
import com.dx168.framework.notice.AbstractNotice;

/**
 * 限价挂单撤销
 */

public class NoticeLimitRevoke extends AbstractNotice {

    /**
     * pname
     * direction
     * goodsname
     * limtiDescribe
     * limitprice
     * contentimg
     * profit_loss
     */
    private final String headUrl;//讲师头像
    private final String teacherName;//讲师名字
    private final String limitDescribe;//限价描述
    private final String direction;//买入/卖出
    private final String goodsname;//商品名字
    private final String limitprice;//限价价格
    private final String type; // 0:模拟用户 ； 1:真是用户

    /**
     * Argument order matches the Parcel order, which keeps the two easy to keep in step when a
     * field is added. Values, including null, are stored without checks.
     */
    public NoticeLimitRevoke(String headUrl,
                             String teacherName,
                             String limitDescribe,
                             String direction,
                             String goodsname,
                             String limitprice,
                             String type) {
        // The view class is fixed here, unlike NoticeClosePosition and NoticeFollow, which take it
        // as an argument.
        super(NoticeLimitRevokeView.class);
        this.headUrl = headUrl;
        this.teacherName = teacherName;
        this.limitDescribe = limitDescribe;
        this.direction = direction;
        this.goodsname = goodsname;
        this.limitprice = limitprice;
        this.type = type;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getLimitDescribe() {
        return limitDescribe;
    }

    public String getDirection() {
        return direction;
    }

    public String getGoodsname() {
        return goodsname;
    }

    public String getLimitprice() {
        return limitprice;
    }

    public String getType() {
        return type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent data first, then the seven strings in constructor order; the Parcel constructor
        // relies on this sequence.
        super.writeToParcel(dest, flags);
        dest.writeString(this.headUrl);
        dest.writeString(this.teacherName);
        dest.writeString(this.limitDescribe);
        dest.writeString(this.direction);
        dest.writeString(this.goodsname);
        dest.writeString(this.limitprice);
        // Null strings are allowed, since Parcel's writeString and readString carry null through.
        dest.writeString(this.type);
    }

    protected NoticeLimitRevoke(Parcel in) {
        // Reads must mirror writeToParcel one for one; a mismatch shifts every later field.
        super(in);
        this.headUrl = in.readString();
        this.teacherName = in.readString();
        this.limitDescribe = in.readString();
        this.direction = in.readString();
        this.goodsname = in.readString();
        this.limitprice = in.readString();
        this.type = in.readString();
    }

    /**
     * Public static creator that the platform uses to rebuild NoticeLimitRevoke from a Parcel
     * through the protected constructor.
     */
    public static final Parcelable.Creator<NoticeLimitRevoke> CREATOR = new Parcelable.Creator<NoticeLimitRevoke>() {
        @Override
        public NoticeLimitRevoke createFromParcel(Parcel source) {
            return new NoticeLimitRevoke(source);
        }

        @Override
        public NoticeLimitRevoke[] newArray(int size) {
            return new NoticeLimitRevoke[size];
        }
    };
}
