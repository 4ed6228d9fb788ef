/*
 * Models the product-list response: a status code, a message, a user name, a trade key and a list
 * of products. Each product is a BodyEntity with prices, a high/low range, quantity steps and
 * display flags. When read with Gson, field names must match the JSON keys, so most fields keep
 * the keys' exact capitalisation, and a SerializedName maps the one exception. Getters and setters
 * only copy values, and toString prints every product field.
 */
package com.dx168.epmyg.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 商品列表 数据结构
 */

public class GoodsInfoBean {
    /**
     * ret : 200
     * msg : 返回成功
     * body : [{"Right":"060701","MinPriceUnit":0.01,"BuyPrice":1231.63,"GroupName":"元模式","HighPrice":1263,"WeightStep":1,"MinQCU":10,"LowPrice":1193.61,"QuoteTime":1500868742,"GroupID":6,"Mode":1,"SpecificationRate":100,"IsDisplay":1,"Name":"黄金","AgreeUnit":100,"Class":1,"ID":"6","FixedSpread":0.09,"Currency":21,"SellPrice":1230.63,"ClassName":"GOLD","WeightRadio":1},{"Right":"060301","MinPriceUnit":0.01,"BuyPrice":18.76,"GroupName":"元模式","HighPrice":19.21,"WeightStep":1,"MinQCU":100,"LowPrice":18.18,"QuoteTime":1501659012,"GroupID":6,"Mode":1,"SpecificationRate":1000,"IsDisplay":1,"Name":"白银","AgreeUnit":1000,"Class":1,"ID":"3","FixedSpread":0.002,"Currency":21,"SellPrice":18.72,"ClassName":"SILVER","WeightRadio":1}]
     */

    private int ret;
    /**
     * Kept with its underscore so the field name matches its key as written. It does not appear in
     * the sample response.
     */
    private String yg_trade_key;
    private String msg;
    private String uname;
    /**
     * Stays null when never set, so callers of getBody must handle null as well as an empty list.
     */
    private List<BodyEntity> body;

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setYg_trade_key(String yg_trade_key) {
        this.yg_trade_key = yg_trade_key;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public void setBody(List<BodyEntity> body) {
        this.body = body;
    }

    public int getRet() {
        return ret;
    }

    public String getYg_trade_key() {
        return yg_trade_key;
    }

    public String getMsg() {
        return msg;
    }

    public String getUname() {
        return uname;
    }

    /**
     * Returns the held list itself, not a copy, so a caller's changes to it show up in this bean.
     */
    public List<BodyEntity> getBody() {
        return body;
    }

    /**
     * One tradable product. Prices, ranges and quantities are doubles, so decimal values such as
     * 0.09 or 0.002 are held as binary approximations.
     */
    public static class BodyEntity {
        /**
         * Right : 060701
         * MinPriceUnit : 0.01
         * BuyPrice : 1231.63
         * GroupName : 元模式
         * HighPrice : 1263.0
         * WeightStep : 1.0
         * MinQCU : 10.0
         * LowPrice : 1193.61
         * QuoteTime : 1500868742
         * GroupID : 6
         * Mode : 1
         * SpecificationRate : 100.0
         * IsDisplay : 1
         * Name : 黄金
         * AgreeUnit : 100.0
         * Class : 1
         * ID : 6
         * FixedSpread : 0.09
         * Currency : 21
         * SellPrice : 1230.63
         * ClassName : GOLD
         * WeightRadio : 1.0
         */

        private String Right;
        /**
         * 0.01 in both sample products. Nothing here rounds prices to it.
         */
        private double MinPriceUnit;
        /**
         * In the samples, BuyPrice is above SellPrice by 1.00 for gold (1231.63 vs 1230.63) and by
         * 0.04 for silver (18.76 vs 18.72). Nothing here enforces that order.
         */
        private double BuyPrice;
        private String GroupName;
        /**
         * The sample range for gold runs from 1193.61 to 1263, with both quotes inside it. No
         * check here keeps a quote within the range.
         */
        private double HighPrice;
        private double WeightStep;
        private double MinQCU;
        private double LowPrice;
        /**
         * Held as an int. The sample 1500868742 fits under the int maximum of 2147483647, so a
         * value of this size is stored without loss.
         */
        private int QuoteTime;
        private int GroupID;
        private int Mode;
        /**
         * Equals AgreeUnit in both samples (100 for gold, 1000 for silver), but the two are set
         * separately and never cross-checked.
         */
        private double SpecificationRate;
        /**
         * An int flag, 1 in both samples, not a boolean.
         */
        private int IsDisplay;
        private String Name;
        private double AgreeUnit;
        /**
         * Maps the JSON key Class onto Clazz. Without it, Gson would look for a key named Clazz
         * and leave this field at 0.
         */
        @SerializedName("Class")
        private int Clazz;
        /**
         * A String, while GroupID is an int; this matches the quoted "6" in the sample.
         */
        private String ID;
        private double FixedSpread;
        private int Currency;
        private double SellPrice;
        private String ClassName;
        private double WeightRadio;

        public void setRight(String Right) {
            this.Right = Right;
        }

        public void setMinPriceUnit(double MinPriceUnit) {
            this.MinPriceUnit = MinPriceUnit;
        }

        public void setBuyPrice(double BuyPrice) {
            this.BuyPrice = BuyPrice;
        }

        public void setGroupName(String GroupName) {
            this.GroupName = GroupName;
        }

        public void setHighPrice(double HighPrice) {
            this.HighPrice = HighPrice;
        }

        public void setWeightStep(double WeightStep) {
            this.WeightStep = WeightStep;
        }

        public void setMinQCU(double MinQCU) {
            this.MinQCU = MinQCU;
        }

        public void setLowPrice(double LowPrice) {
            this.LowPrice = LowPrice;
        }

        public void setQuoteTime(int QuoteTime) {
            this.QuoteTime = QuoteTime;
        }

        public void setGroupID(int GroupID) {
            this.GroupID = GroupID;
        }

        public void setMode(int Mode) {
            this.Mode = Mode;
        }

        public void setSpecificationRate(double SpecificationRate) {
            this.SpecificationRate = SpecificationRate;
        }

        public void setIsDisplay(int IsDisplay) {
            this.IsDisplay = IsDisplay;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public void setAgreeUnit(double AgreeUnit) {
            this.AgreeUnit = AgreeUnit;
        }

        /**
         * Named after the JSON key Class, while the getter getClazz is named after the field.
         */
        public void setClass(int Clazz) {
            this.Clazz = Clazz;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public void setFixedSpread(double FixedSpread) {
            this.FixedSpread = FixedSpread;
        }

        public void setCurrency(int Currency) {
            this.Currency = Currency;
        }

        public void setSellPrice(double SellPrice) {
            this.SellPrice = SellPrice;
        }

        public void setClassName(String ClassName) {
            this.ClassName = ClassName;
        }

        public void setWeightRadio(double WeightRadio) {
            this.WeightRadio = WeightRadio;
        }

        /**
         * Right is a String, so a code such as 060701 keeps its leading zero.
         */
        public String getRight() {
            return Right;
        }

        public double getMinPriceUnit() {
            return MinPriceUnit;
        }

        public double getBuyPrice() {
            return BuyPrice;
        }

        public String getGroupName() {
            return GroupName;
        }

        public double getHighPrice() {
            return HighPrice;
        }

        public double getWeightStep() {
            return WeightStep;
        }

        public double getMinQCU() {
            return MinQCU;
        }

        public double getLowPrice() {
            return LowPrice;
        }

        public int getQuoteTime() {
            return QuoteTime;
        }

        public int getGroupID() {
            return GroupID;
        }

        public int getMode() {
            return Mode;
        }

        public double getSpecificationRate() {
            return SpecificationRate;
        }

        public int getIsDisplay() {
            return IsDisplay;
        }

        public String getName() {
            return Name;
        }

        public double getAgreeUnit() {
            return AgreeUnit;
        }

        public int getClazz() {
            return Clazz;
        }

        public String getID() {
            return ID;
        }

        public double getFixedSpread() {
            return FixedSpread;
        }

        public int getCurrency() {
            return Currency;
        }

        public double getSellPrice() {
            return SellPrice;
        }

        public String getClassName() {
            return ClassName;
        }

        public double getWeightRadio() {
            return WeightRadio;
        }

        @Override
        public String toString() {
            // String fields are wrapped in single quotes, so a null one prints as 'null'. Clazz is
            // printed under its field name, not under Class.
            return "BodyEntity{" +
                    "Right='" + Right + '\'' +
                    ", MinPriceUnit=" + MinPriceUnit +
                    ", BuyPrice=" + BuyPrice +
                    ", GroupName='" + GroupName + '\'' +
                    ", HighPrice=" + HighPrice +
                    ", WeightStep=" + WeightStep +
                    ", MinQCU=" + MinQCU +
                    ", LowPrice=" + LowPrice +
                    ", QuoteTime=" + QuoteTime +
                    ", GroupID=" + GroupID +
                    ", Mode=" + Mode +
                    ", SpecificationRate=" + SpecificationRate +
                    ", IsDisplay=" + IsDisplay +
                    ", Name='" + Name + '\'' +
                    ", AgreeUnit=" + AgreeUnit +
                    ", Clazz=" + Clazz +
                    ", ID='" + ID + '\'' +
                    ", FixedSpread=" + FixedSpread +
                    ", Currency=" + Currency +
                    ", SellPrice=" + SellPrice +
                    ", ClassName='" + ClassName + '\'' +
                    ", WeightRadio=" + WeightRadio +
                    '}';
        }
    }
}
