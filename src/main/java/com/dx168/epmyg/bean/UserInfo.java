/*
 * Wraps an account reply: a ret code, a user name and a nested BodyEntity of balances and account
 * details. The money getters read Amount, Frozen or Performance from the body, turn the value into
 * a BigDecimal and fall back to zero when there is no body. Each Format variant then renders that
 * value with two decimals. Both classes can travel through a Parcel, and the outer class sends its
 * body through Java serialization rather than through BodyEntity's own parcel methods.
 */
package com.dx168.epmyg.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.DecimalFormat;

public class UserInfo implements Serializable, Parcelable {

    private int ret;
    /**
     * Can be null. In this class it is assigned only by the Parcel constructor, and every money
     * getter checks it before reading.
     */
    private BodyEntity body;
    private String uname;

    public void setUname(String uname) {
        this.uname = uname;
    }

    public BodyEntity getBody() {
        return body;
    }

    public String getUname() {
        return uname;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    /**
     * 获取所有金额
     * Amount — 剩余资金 Frozen —冻结资金
     */

    public BigDecimal getAvailableBalance() { // 可用金额
        if (getBody() != null) {
            // new BigDecimal(double) keeps the exact binary value of the double, so an Amount of
            // 0.1 becomes 0.1000000000000000055511151231257827021181583404541015625. Rounding
            // happens only later, in the formatting step.
            return new BigDecimal(getBody().getAmount());
        } else {
            // A missing body reads as zero, which formats as "0.00".
            return BigDecimal.ZERO;
        }
    }

    public String getFormatAvailableBalance() {
        BigDecimal money = getAvailableBalance();
        // Pattern 0.00 gives at least one integer digit, exactly two fraction digits and no
        // grouping, and rounds half-even by default: 1234.5 gives "1234.50" and 0.125 gives
        // "0.12". The decimal separator follows the default locale. A new formatter per call means
        // no DecimalFormat instance, which is not thread-safe, is shared.
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(money);
    }

    public BigDecimal getFrozenAmount() { // 冻结金额
        if (getBody() != null) {
            // Uses the same null-to-zero rule and exact double conversion as the available
            // balance.
            return new BigDecimal(getBody().getFrozen());
        } else {
            return BigDecimal.ZERO;
        }
    }


    public String getFormatFrozenAmount() {
        // Uses the same two-decimal pattern, so a Frozen of 50 shows "50.00".
        BigDecimal money = getFrozenAmount();
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(money);
    }

    public BigDecimal getPerformanceAmount() { // 业绩总金额
        if (getBody() != null) {
            // Reads Performance, with the same null check and exact conversion as the other
            // totals.
            return new BigDecimal(getBody().getPerformance());
        } else {
            return BigDecimal.ZERO;
        }
    }


    public String getFormatPerformanceAmount() {
        BigDecimal money = getPerformanceAmount();
        // Uses the same pattern and rounding as the other two formatted amounts.
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(money);
    }

    /**
     * Holds the account figures. It is Parcelable, but UserInfo writes it with writeSerializable,
     * so on that path its Serializable form is what gets copied.
     */
    public static class BodyEntity implements Serializable, Parcelable {

        private String LoginAcc;
        private String Name;
        private double OProfit;
        private double Amount;
        private double Frozen;
        private double Exchange;
        private double NAVPrice;
        private String Acc;
        private double Performance;
        private double RiskRate;

        public void setLoginAcc(String LoginAcc) {
            this.LoginAcc = LoginAcc;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public void setOProfit(double OProfit) {
            this.OProfit = OProfit;
        }

        public void setAmount(double Amount) {
            this.Amount = Amount;
        }

        public void setFrozen(int Frozen) {
            // The int argument is widened to the double field.
            this.Frozen = Frozen;
        }

        public void setExchange(double Exchange) {
            this.Exchange = Exchange;
        }

        public void setNAVPrice(double NAVPrice) {
            this.NAVPrice = NAVPrice;
        }

        public void setAcc(String Acc) {
            this.Acc = Acc;
        }

        public void setPerformance(double Performance) {
            this.Performance = Performance;
        }

        public void setRiskRate(double RiskRate) {
            this.RiskRate = RiskRate;
        }

        public String getLoginAcc() {
            return LoginAcc;
        }

        public String getName() {
            return Name;
        }

        public double getOProfit() {
            return OProfit;
        }

        public double getAmount() {
            return Amount;
        }

        public double getFrozen() {
            return Frozen;
        }

        public double getExchange() {
            return Exchange;
        }

        public double getNAVPrice() {
            return NAVPrice;
        }

        public String getAcc() {
            return Acc;
        }

        public double getPerformance() {
            return Performance;
        }

        public double getRiskRate() {
            return RiskRate;
        }

        @Override
        public String toString() {
            return "BodyEntity{" +
                    "LoginAcc='" + LoginAcc + '\'' +
                    ", Name='" + Name + '\'' +
                    ", OProfit=" + OProfit +
                    ", Amount=" + Amount +
                    ", Frozen=" + Frozen +
                    ", Exchange=" + Exchange +
                    ", NAVPrice=" + NAVPrice +
                    ", Acc='" + Acc + '\'' +
                    ", Performance=" + Performance +
                    ", RiskRate=" + RiskRate +
                    '}';
        }

        public BodyEntity() {

        }

        /**
         * Android's Parcel machinery uses this to rebuild BodyEntity objects and arrays.
         */
        public static final Parcelable.Creator<BodyEntity> CREATOR = new Parcelable.Creator<BodyEntity>() {
            public BodyEntity createFromParcel(Parcel source) {
                return new BodyEntity(source);
            }

            public BodyEntity[] newArray(int size) {
                return new BodyEntity[size];
            }
        };

        protected BodyEntity(Parcel in) {
            // Reads fields in exactly the order writeToParcel writes them: two strings, five
            // doubles, a string, then two doubles. A field added or moved in one method must be
            // matched in the other, or later values are read from the wrong slots.
            this.LoginAcc = in.readString();
            this.Name = in.readString();
            this.OProfit = in.readDouble();
            this.Amount = in.readDouble();
            this.Frozen = in.readDouble();
            this.Exchange = in.readDouble();
            this.NAVPrice = in.readDouble();
            this.Acc = in.readString();
            this.Performance = in.readDouble();
            this.RiskRate = in.readDouble();
        }

        public int describeContents() {
            // Zero signals that the parcel holds no file descriptors.
            return 0;
        }

        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.LoginAcc);
            dest.writeString(this.Name);
            dest.writeDouble(this.OProfit);
            dest.writeDouble(this.Amount);
            dest.writeDouble(this.Frozen);
            dest.writeDouble(this.Exchange);
            dest.writeDouble(this.NAVPrice);
            dest.writeString(this.Acc);
            dest.writeDouble(this.Performance);
            dest.writeDouble(this.RiskRate);
        }
    }

    @Override
    public String toString() {
        return "UserInfo{" +
                ", body=" + body +
                ", uname='" + uname + '\'' +
                '}';
    }

    public int describeContents() {
        return 0;
    }

    public UserInfo() {

    }

    protected UserInfo(Parcel in) {
        // Reads the body that writeToParcel stored with writeSerializable. A null body round-trips
        // as null, and the cast must match the type that was written.
        this.body = (BodyEntity) in.readSerializable();
        this.uname = in.readString();
    }

    public void writeToParcel(Parcel dest, int flags) {
        // body goes first and uname second, the same order the Parcel constructor reads them.
        dest.writeSerializable(this.body);
        dest.writeString(this.uname);
    }

    public static final Parcelable.Creator<UserInfo> CREATOR = new Parcelable.Creator<UserInfo>() {
        public UserInfo createFromParcel(Parcel source) {
            return new UserInfo(source);
        }

        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
}
