/*
 * Holds an integer ret code, a list of BodyEntity entries and a saveMillis value, all set and read
 * through plain accessors that do no validation. Each BodyEntity carries a String ID and four
 * optional parameter objects: OpenMarketEntity, CloseMarketEntity, CloseLimitEntity and
 * OpenLimitEntity. These share many field names but are separate classes with no common base.
 * Every class here implements Serializable, so a whole bean with its nested entries can be written
 * with Java serialization, provided the List implementation itself is serializable. Unset numeric
 * fields stay at Java's default of 0, and unset references stay null.
 */
package com.dx168.epmyg.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization only succeeds if every reachable object is serializable too, which is why
 * BodyEntity and all four nested parameter classes also implement Serializable; any new field type
 * added anywhere in this tree must do the same.
 */
public class OrderConfigBean implements Serializable {
    /**
     * Stored exactly as given; nothing in this class interprets or checks the value, and it reads
     * 0 until setRet is called.
     */
    private int ret;
    /**
     * Null until setBody runs; setBody keeps the caller's list reference rather than copying it,
     * so later changes to that list show through getBody.
     */
    private List<BodyEntity> body;
    /**
     * Only setSaveMillis writes this long; it stays 0 until then and is the one field that
     * toString leaves out.
     */
    private long saveMillis;

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setBody(List<BodyEntity> body) {
        this.body = body;
    }

    public int getRet() {
        return ret;
    }

    public long getSaveMillis() {
        return saveMillis;
    }

    public void setSaveMillis(long saveMillis) {
        this.saveMillis = saveMillis;
    }

    /**
     * Returns the stored list itself, possibly null, so callers must check for null, and any
     * mutation through the returned list changes this bean.
     */
    public List<BodyEntity> getBody() {
        return body;
    }

    /**
     * Prints ret and body but not saveMillis. The body part comes from List.toString, which calls
     * toString on each BodyEntity; BodyEntity does not override it, so each entry appears as its
     * class name plus a hash, for example ret=0,
     * body=[com.dx168.epmyg.bean.OrderConfigBean$BodyEntity@1b6d3586].
     */
    @Override
    public String toString() {
        return "OrderConfigBean{" +
                "ret=" + ret +
                ", body=" + body +
                '}';
    }

    /**
     * One entry of the body list, made of a String ID and four parameter objects. Each of the four
     * stays null independently if it was never set, so callers must null-check every getter result
     * before reading its fields.
     */
    public static class BodyEntity implements Serializable {
        /**
         * Kept as a plain String; this class does no lookup or uniqueness check, so two entries in
         * the same body list may carry the same ID.
         */
        private String ID;
        private OpenMarketEntity OpenMarket;
        private CloseMarketEntity CloseMarket;
        private CloseLimitEntity CloseLimit;
        private OpenLimitEntity OpenLimit;

        public void setID(String ID) {
            this.ID = ID;
        }

        public void setOpenMarket(OpenMarketEntity OpenMarket) {
            this.OpenMarket = OpenMarket;
        }

        public void setCloseMarket(CloseMarketEntity CloseMarket) {
            this.CloseMarket = CloseMarket;
        }

        public void setCloseLimit(CloseLimitEntity CloseLimit) {
            this.CloseLimit = CloseLimit;
        }

        public void setOpenLimit(OpenLimitEntity OpenLimit) {
            this.OpenLimit = OpenLimit;
        }

        public String getID() {
            return ID;
        }

        public OpenMarketEntity getOpenMarket() {
            return OpenMarket;
        }

        public CloseMarketEntity getCloseMarket() {
            return CloseMarket;
        }

        public CloseLimitEntity getCloseLimit() {
            return CloseLimit;
        }

        public OpenLimitEntity getOpenLimit() {
            return OpenLimit;
        }

        /**
         * Fourteen fields: thirteen doubles plus CommodityMode as an int. It shares minpt, maxpt
         * and dpt with CloseMarketEntity and adds DepositeRate and SpecificationRate, which
         * CloseMarketEntity lacks.
         */
        public static class OpenMarketEntity implements Serializable {
            private double DepositeRate;
            private double WeightRadio;
            private double maxpt;
            private double MaxTotalWeight;
            private double SpecificationRate;
            /**
             * The only int field in this class; every other field is a double, so whole-number
             * values are still held here as doubles such as 1.0.
             */
            private int CommodityMode;
            private double dpt;
            private double WeightStep;
            /**
             * minpt and maxpt, like minqty and maxqty and like MinTotalWeight and MaxTotalWeight,
             * are written by independent setters. Nothing here keeps a minimum at or below its
             * maximum, and each reads 0.0 while unset.
             */
            private double minpt;
            private double MinTotalWeight;
            private double minqty;
            private double maxqty;
            private double AgreeUnit;
            private double FeeRadio;

            public double getFeeRadio() {
                return FeeRadio;
            }

            /**
             * This is the only setter whose parameter is in lower camel case; because feeRadio
             * differs from the field FeeRadio only by case, it can assign without this. The same
             * FeeRadio pair appears in all four parameter classes.
             */
            public void setFeeRadio(double feeRadio) {
                FeeRadio = feeRadio;
            }

            public void setMinpt(double minpt) {
                this.minpt = minpt;
            }

            public void setAgreeUnit(double AgreeUnit) {
                this.AgreeUnit = AgreeUnit;
            }

            public void setMinqty(double minqty) {
                this.minqty = minqty;
            }

            public void setMaxTotalWeight(double MaxTotalWeight) {
                this.MaxTotalWeight = MaxTotalWeight;
            }

            public void setMinTotalWeight(double MinTotalWeight) {
                this.MinTotalWeight = MinTotalWeight;
            }

            public void setDepositeRate(double DepositeRate) {
                this.DepositeRate = DepositeRate;
            }

            public void setCommodityMode(int CommodityMode) {
                this.CommodityMode = CommodityMode;
            }

            public void setWeightStep(double WeightStep) {
                this.WeightStep = WeightStep;
            }

            public void setMaxpt(double maxpt) {
                this.maxpt = maxpt;
            }

            public void setMaxqty(double maxqty) {
                this.maxqty = maxqty;
            }

            public void setSpecificationRate(double SpecificationRate) {
                this.SpecificationRate = SpecificationRate;
            }

            public void setDpt(double dpt) {
                this.dpt = dpt;
            }

            public void setWeightRadio(double WeightRadio) {
                this.WeightRadio = WeightRadio;
            }

            public double getMinpt() {
                return minpt;
            }

            public double getAgreeUnit() {
                return AgreeUnit;
            }

            public double getMinqty() {
                return minqty;
            }

            public double getMaxTotalWeight() {
                return MaxTotalWeight;
            }

            public double getMinTotalWeight() {
                return MinTotalWeight;
            }

            public double getDepositeRate() {
                return DepositeRate;
            }

            public int getCommodityMode() {
                return CommodityMode;
            }

            public double getWeightStep() {
                return WeightStep;
            }

            public double getMaxpt() {
                return maxpt;
            }

            public double getMaxqty() {
                return maxqty;
            }

            public double getSpecificationRate() {
                return SpecificationRate;
            }

            public double getDpt() {
                return dpt;
            }

            public double getWeightRadio() {
                return WeightRadio;
            }
        }

        /**
         * Twelve fields: the same names as OpenMarketEntity minus DepositeRate and
         * SpecificationRate. Because it is a separate class and not a subclass, a field added to
         * OpenMarketEntity does not appear here; where the two are meant to match, changes must be
         * copied by hand.
         */
        public static class CloseMarketEntity implements Serializable {
            private double WeightRadio;
            private double maxpt;
            private double MaxTotalWeight;
            private double dpt;
            /**
             * Again the sole int field; the rest are doubles that default to 0.0.
             */
            private int CommodityMode;
            private double WeightStep;
            private double minpt;
            private double MinTotalWeight;
            private double minqty;
            private double maxqty;
            private double AgreeUnit;
            private double FeeRadio;

            public double getFeeRadio() {
                return FeeRadio;
            }

            public void setFeeRadio(double feeRadio) {
                FeeRadio = feeRadio;
            }

            public void setMinpt(double minpt) {
                this.minpt = minpt;
            }

            public void setAgreeUnit(double AgreeUnit) {
                this.AgreeUnit = AgreeUnit;
            }

            public void setMinqty(double minqty) {
                this.minqty = minqty;
            }

            public void setMaxTotalWeight(double MaxTotalWeight) {
                this.MaxTotalWeight = MaxTotalWeight;
            }

            public void setMinTotalWeight(double MinTotalWeight) {
                this.MinTotalWeight = MinTotalWeight;
            }

            public void setCommodityMode(int CommodityMode) {
                this.CommodityMode = CommodityMode;
            }

            public void setWeightStep(double WeightStep) {
                this.WeightStep = WeightStep;
            }

            public void setMaxpt(double maxpt) {
                this.maxpt = maxpt;
            }

            public void setMaxqty(double maxqty) {
                this.maxqty = maxqty;
            }

            public void setDpt(double dpt) {
                this.dpt = dpt;
            }

            public void setWeightRadio(double WeightRadio) {
                this.WeightRadio = WeightRadio;
            }

            public double getMinpt() {
                return minpt;
            }

            public double getAgreeUnit() {
                return AgreeUnit;
            }

            public double getMinqty() {
                return minqty;
            }

            public double getMaxTotalWeight() {
                return MaxTotalWeight;
            }

            public double getMinTotalWeight() {
                return MinTotalWeight;
            }

            public int getCommodityMode() {
                return CommodityMode;
            }

            public double getWeightStep() {
                return WeightStep;
            }

            public double getMaxpt() {
                return maxpt;
            }

            public double getMaxqty() {
                return maxqty;
            }

            public double getDpt() {
                return dpt;
            }

            public double getWeightRadio() {
                return WeightRadio;
            }
        }

        /**
         * The smallest parameter set, with eight fields: CommodityMode as an int and seven
         * doubles. It has no quantity or weight bounds, only MinPriceUnit, TPSpread, FixSpread,
         * SLSpread, WeightRadio, AgreeUnit and FeeRadio.
         */
        public static class CloseLimitEntity implements Serializable {
            private int CommodityMode;
            private double MinPriceUnit;
            private double TPSpread;
            private double WeightRadio;
            private double FixSpread;
            private double SLSpread;
            private double AgreeUnit;
            private double FeeRadio;

            public double getFeeRadio() {
                return FeeRadio;
            }

            public void setFeeRadio(double feeRadio) {
                FeeRadio = feeRadio;
            }

            public void setMinPriceUnit(double MinPriceUnit) {
                this.MinPriceUnit = MinPriceUnit;
            }

            public void setAgreeUnit(double AgreeUnit) {
                this.AgreeUnit = AgreeUnit;
            }

            public void setFixSpread(double FixSpread) {
                this.FixSpread = FixSpread;
            }

            public void setCommodityMode(int CommodityMode) {
                this.CommodityMode = CommodityMode;
            }

            public void setWeightRadio(double WeightRadio) {
                this.WeightRadio = WeightRadio;
            }

            public void setTPSpread(double TPSpread) {
                this.TPSpread = TPSpread;
            }

            public void setSLSpread(double SLSpread) {
                this.SLSpread = SLSpread;
            }

            public double getMinPriceUnit() {
                return MinPriceUnit;
            }

            public double getAgreeUnit() {
                return AgreeUnit;
            }

            public double getFixSpread() {
                return FixSpread;
            }

            public int getCommodityMode() {
                return CommodityMode;
            }

            public double getWeightRadio() {
                return WeightRadio;
            }

            public double getTPSpread() {
                return TPSpread;
            }

            public double getSLSpread() {
                return SLSpread;
            }
        }

        /**
         * Sixteen fields, the largest parameter set. It combines the quantity and weight bounds,
         * DepositeRate and SpecificationRate found in OpenMarketEntity with the MinPriceUnit and
         * spread fields of CloseLimitEntity. It also adds LimitSpread, which no other class here
         * has, and it lacks minpt, maxpt and dpt.
         */
        public static class OpenLimitEntity implements Serializable {
            private double MinPriceUnit;
            private double SpecificationRate;
            private int CommodityMode;
            private double DepositeRate;
            private double WeightRadio;
            /**
             * maxqty and minqty are declared apart from each other and have no cross-check; a
             * stored 0.0 cannot be told apart from a value that was never set.
             */
            private double maxqty;
            private double MaxTotalWeight;
            private double FixSpread;
            private double MinTotalWeight;
            private double WeightStep;
            private double minqty;
            private double SLSpread;
            /**
             * LimitSpread exists only in this class, so code that reads it must first take the
             * OpenLimit object from a BodyEntity and check it for null.
             */
            private double LimitSpread;
            private double AgreeUnit;
            private double TPSpread;
            private double FeeRadio;

            public double getFeeRadio() {
                return FeeRadio;
            }

            public void setFeeRadio(double feeRadio) {
                FeeRadio = feeRadio;
            }

            public void setMinPriceUnit(double MinPriceUnit) {
                this.MinPriceUnit = MinPriceUnit;
            }

            public void setMaxTotalWeight(double MaxTotalWeight) {
                this.MaxTotalWeight = MaxTotalWeight;
            }

            public void setFixSpread(double FixSpread) {
                this.FixSpread = FixSpread;
            }

            public void setMinTotalWeight(double MinTotalWeight) {
                this.MinTotalWeight = MinTotalWeight;
            }

            public void setCommodityMode(int CommodityMode) {
                this.CommodityMode = CommodityMode;
            }

            public void setWeightStep(double WeightStep) {
                this.WeightStep = WeightStep;
            }

            public void setMaxqty(double maxqty) {
                this.maxqty = maxqty;
            }

            public void setSpecificationRate(double SpecificationRate) {
                this.SpecificationRate = SpecificationRate;
            }

            public void setAgreeUnit(double AgreeUnit) {
                this.AgreeUnit = AgreeUnit;
            }

            public void setMinqty(double minqty) {
                this.minqty = minqty;
            }

            public void setDepositeRate(double DepositeRate) {
                this.DepositeRate = DepositeRate;
            }

            public void setLimitSpread(double LimitSpread) {
                this.LimitSpread = LimitSpread;
            }

            public void setSLSpread(double SLSpread) {
                this.SLSpread = SLSpread;
            }

            public void setWeightRadio(double WeightRadio) {
                this.WeightRadio = WeightRadio;
            }

            public void setTPSpread(double TPSpread) {
                this.TPSpread = TPSpread;
            }

            public double getMinPriceUnit() {
                return MinPriceUnit;
            }

            public double getMaxTotalWeight() {
                return MaxTotalWeight;
            }

            public double getFixSpread() {
                return FixSpread;
            }

            public double getMinTotalWeight() {
                return MinTotalWeight;
            }

            public int getCommodityMode() {
                return CommodityMode;
            }

            public double getWeightStep() {
                return WeightStep;
            }

            public double getMaxqty() {
                return maxqty;
            }

            public double getSpecificationRate() {
                return SpecificationRate;
            }

            public double getAgreeUnit() {
                return AgreeUnit;
            }

            public double getMinqty() {
                return minqty;
            }

            public double getDepositeRate() {
                return DepositeRate;
            }

            public double getLimitSpread() {
                return LimitSpread;
            }

            public double getSLSpread() {
                return SLSpread;
            }

            public double getWeightRadio() {
                return WeightRadio;
            }

            public double getTPSpread() {
                return TPSpread;
            }
        }
    }
}
