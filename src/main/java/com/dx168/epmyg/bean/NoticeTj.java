/*
 * A prompt notice for one tradable category, holding a time limit in minutes, a direction flag and
 * a price parsed to a double. Category IDs not accepted by TradeUtil.isSupportTradeCategory are
 * replaced with "PMEC.GDAG", both at construction and again in getCategoryId. It is bound to
 * NoticeTjView and round-trips through an Android Parcel.
 */
package com.dx168.epmyg.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.dx168.epmyg.utils.TradeUtil;
import com.dx168.epmyg.view.NoticeTjView;
import com.dx168.framework.notice.AbstractNotice;

/**
 * 提示
 */
public class NoticeTj extends AbstractNotice {
    private final String categoryId;//商品ID
    private final int minute;//时限 分钟单位
    private final boolean isLong; // 是否是买多
    private final double price;

    public NoticeTj(String categoryId, int minute, String price, String type) {
        super(NoticeTjView.class);
        // An unsupported ID is replaced rather than rejected, so construction never fails on the
        // category.
        if (TradeUtil.isSupportTradeCategory(categoryId)) {
            this.categoryId = categoryId;
        } else {
            this.categoryId = "PMEC.GDAG";
        }

        this.minute = minute;
        // TextUtils.equals is null-safe; only the exact text "-1" gives true, and any other value,
        // including null, gives false.
        isLong = TextUtils.equals(type, "-1");

        // Double.parseDouble throws NumberFormatException for non-numeric text and
        // NullPointerException for null, so the constructor fails on those inputs.
        this.price = Double.parseDouble(price);
    }

    public String getCategoryId() {
        // The Parcel constructor stores whatever ID was read without this check, so the getter
        // checks again before returning.
        if(TradeUtil.isSupportTradeCategory(categoryId))
            return categoryId;
        return "PMEC.GDAG";
    }

    public int getMinute() {
        return minute;
    }

    public boolean isLong() {
        return isLong;
    }

    public double getPrice() {
        return price;
    }

    protected NoticeTj(Parcel in) {
        super(in);
        this.categoryId = in.readString();
        this.minute = in.readInt();
        // The boolean is sent as one byte, written as 1 or 0 and read back as "not zero".
        this.isLong = in.readByte() != 0;
        this.price = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.categoryId);
        dest.writeInt(this.minute);
        dest.writeByte((byte) (this.isLong ? 1 : 0));
        dest.writeDouble(this.price);
    }

    public static final Parcelable.Creator<NoticeTj> CREATOR = new Parcelable.Creator<NoticeTj>() {
        @Override
        public NoticeTj createFromParcel(Parcel in) {
            return new NoticeTj(in);
        }

        @Override
        public NoticeTj[] newArray(int size) {
            return new NoticeTj[size];
        }
    };
}
