/*
 * Bundles what a buy or sell screen needs: product type and code, open mode, user, notice follow,
 * order config, ask/bid quotes and the one-yuan price. It is Parcelable so it can travel between
 * Android components. writeToParcel and the Parcel constructor must handle fields in exactly the
 * same order, and CREATOR is how Android rebuilds an instance.
 */
package com.dx168.epmyg.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BuyModuleBean implements Parcelable {
    public BuyModuleBean() {
    }

    /**
     * 商品类别
     */
    public String productType;
    /**
     * 产品code
     */
    public String right;
    public int openType;//买入1，买入限价 2，卖出3，卖出限价4   自选列表5   详情 6
    public UserInfo userInfo;
    public NoticeFollow noticeFollow;
    public OrderConfigBean config;
    public double askPrice;//买入时用
    public double bidPrice;//卖出时用
    public boolean isCallList;//是否从详情界面调过来

    public double price;//一元模式买入价格

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.productType);
        dest.writeInt(this.openType);
        dest.writeParcelable(this.userInfo, 0);
        // config goes through Java serialization rather than Parcelable, so OrderConfigBean has to
        // stay Serializable for this call to compile.
        dest.writeSerializable(this.config);
        dest.writeDouble(this.askPrice);
        dest.writeDouble(this.bidPrice);
        dest.writeString(this.right);
        // The flag is written as a byte, 1 for true and 0 for false, and read back as true for any
        // nonzero byte.
        dest.writeByte(this.isCallList ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.noticeFollow, 0);
        dest.writeDouble(this.price);
    }

    /**
     * Reads fields in the order writeToParcel wrote them. A new field must be added at the same
     * position in both places, or every later value lands in the wrong field.
     */
    protected BuyModuleBean(Parcel in) {
        this.productType = in.readString();
        this.openType = in.readInt();
        // Each nested Parcelable is read with its own class's loader so the framework can find its
        // CREATOR.
        this.userInfo = in.readParcelable(UserInfo.class.getClassLoader());
        this.config = (OrderConfigBean) in.readSerializable();
        this.askPrice = in.readDouble();
        this.bidPrice = in.readDouble();
        this.right = in.readString();
        this.isCallList = in.readByte() != 0;
        this.noticeFollow = in.readParcelable(NoticeFollow.class.getClassLoader());
        this.price = in.readDouble();
    }

    public static final Parcelable.Creator<BuyModuleBean> CREATOR = new Parcelable.Creator<BuyModuleBean>() {
        @Override
        public BuyModuleBean createFromParcel(Parcel source) {
            return new BuyModuleBean(source);
        }

        @Override
        public BuyModuleBean[] newArray(int size) {
            return new BuyModuleBean[size];
        }
    };
}
