/*
 * Notice carrying a category code, a minute count, a direction flag and a parsed price, and always
 * shown with NoticeByView. The public constructor normalises its raw string inputs. writeToParcel
 * and the Parcel constructor copy the fields after the parent's data in one fixed order.
 */
package com.dx168.epmyg.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.dx168.epmyg.utils.TradeUtil;
import com.dx168.epmyg.view.NoticeByView;
import com.dx168.framework.notice.AbstractNotice;

public class NoticeBy extends AbstractNotice {

    public static final Parcelable.Creator<NoticeBy> CREATOR = new Parcelable.Creator<NoticeBy>() {
        @Override
        public NoticeBy createFromParcel(Parcel in) {
            return new NoticeBy(in);
        }

        @Override
        public NoticeBy[] newArray(int size) {
            return new NoticeBy[size];
        }
    };

    private final String categoryId;
    private final int minute;
    private final boolean isLong;
    private double price;

    public NoticeBy(String categoryId, int minute, String price, String type) {
        super(NoticeByView.class);
        //检测categoryID是否支持，不支持时使用默认的tradeCode
        if (TradeUtil.isSupportTradeCategory(categoryId)) {
            this.categoryId = categoryId;
        } else {
            // The fallback code is used whenever TradeUtil rejects the given category, so
            // categoryId is never left unset by this constructor.
            this.categoryId = "PMEC.GDAG";
        }
        this.minute = minute;
        // Only the exact string "1" sets isLong; null or any other value gives false.
        this.isLong = TextUtils.equals(type, "1") ? true : false;
        try {
            // A null or non-numeric price becomes NaN: "12.5" gives 12.5, while "abc" gives NaN.
            // Test the result with Double.isNaN, since NaN never compares equal to itself.
            this.price = price == null ? Double.NaN : Double.parseDouble(price);
        } catch (NumberFormatException e) {
            this.price = Double.NaN;
        }
    }

    public String getCategoryId() {
        // Checked again here because the Parcel constructor stores categoryId without the
        // constructor's support check.
        return TradeUtil.isSupportTradeCategory(categoryId) ? categoryId : "PMEC.GDAG";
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent data goes first. The Parcel constructor reads the fields back in exactly this
        // order, so any new field must be added to both methods.
        super.writeToParcel(dest, flags);
        dest.writeString(this.categoryId);
        dest.writeInt(this.minute);
        dest.writeByte(this.isLong ? (byte) 1 : (byte) 0);
        dest.writeDouble(this.price);
    }

    protected NoticeBy(Parcel in) {
        super(in);
        this.categoryId = in.readString();
        this.minute = in.readInt();
        // Any nonzero byte reads as true, matching the 1/0 written for the flag.
        this.isLong = in.readByte() != 0;
        this.price = in.readDouble();
    }
}
