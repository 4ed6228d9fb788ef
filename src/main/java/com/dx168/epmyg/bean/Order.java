/*
 * A mutable order record with one getter and setter per field, plus derived values for display. A
 * coupon order, where couponFlag equals 1, changes three results: its net buy cost is 0, its close
 * price is its buy price, and its profit is never negative. Direction is read through isBuyUp,
 * where only BUY_DIRECTION_UP counts as up and every other value is treated as down. The getFormat
 * methods wrap these results in DecimalFormat patterns with a fixed number of decimal places.
 */
package com.dx168.epmyg.bean;

import com.dx168.framework.utils.Logger;

import java.text.DecimalFormat;

public class Order {

    /**
     * isUseTicket checks couponFlag against the literal 1, which is the same value as this
     * constant.
     */
    public static final int COUPON_FLAG_TICKET = 1;

    public static final int BUY_DIRECTION_DOWN = 1;
    public static final int BUY_DIRECTION_UP = 2;

    protected String addTime;//委托时间
    protected float bottomLimit;//止损价
    protected int buyDirection;//买入方向 1:买跌 2:买涨
    protected double buyMoney;//买入金额
    protected double buyPrice;//买入价
    protected int count;//份数
    protected int couponFlag;//是否使用体验券
    protected double fee;//保管费
    protected int orderId;//订单号
    protected String orderNum;//订单编号
    protected int orderType;//代表了持仓和平仓
    protected double plAmount;//平仓盈亏=实时价-买入价  *  买入方向  *  克重  *  张数
    protected double plRatio;//盈亏比例 == 盈亏 /买入
    protected double price;//实时报价
    protected String proDesc;
    protected int productId;
    protected double sellPrice;
    protected String sellTime;
    protected String spec;//只用来作为该商品的唯一键
    protected float topLimit;//止盈价
    protected int weight;//商品单张克重
    protected String wid;

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public float getBottomLimit() {
        return bottomLimit;
    }

    public void setBottomLimit(float bottomLimit) {
        this.bottomLimit = bottomLimit;
    }

    public int getBuyDirection() {
        return buyDirection;
    }

    public void setBuyDirection(int buyDirection) {
        this.buyDirection = buyDirection;
    }

    public double getBuyMoney() {
        return buyMoney;
    }

    public void setBuyMoney(double buyMoney) {
        this.buyMoney = buyMoney;
    }

    public double getBuyPrice() {
        return buyPrice;
    }

    public void setBuyPrice(double buyPrice) {
        this.buyPrice = buyPrice;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCouponFlag() {
        return couponFlag;
    }

    public void setCouponFlag(int couponFlag) {
        this.couponFlag = couponFlag;
    }

    public double getFee() {
        return fee;
    }

    public void setFee(double fee) {
        this.fee = fee;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public double getPlAmount() {
        return plAmount;
    }

    public void setPlAmount(double plAmount) {
        this.plAmount = plAmount;
    }

    public double getPlRatio() {
        return plRatio;
    }

    public void setPlRatio(double plRatio) {
        this.plRatio = plRatio;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getProDesc() {
        return proDesc;
    }

    public void setProDesc(String proDesc) {
        this.proDesc = proDesc;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public double getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(double sellPrice) {
        this.sellPrice = sellPrice;
    }

    public String getSellTime() {
        return sellTime;
    }

    public void setSellTime(String sellTime) {
        this.sellTime = sellTime;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public float getTopLimit() {
        return topLimit;
    }

    public void setTopLimit(float topLimit) {
        this.topLimit = topLimit;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String getWid() {
        return wid;
    }

    public void setWid(String wid) {
        this.wid = wid;
    }

    /**
     * 格式化购买重量
     */
    public String getFormatWeight() {
        DecimalFormat df = new DecimalFormat("0.0");
        // Dividing by 1000d keeps the division in floating point; weight 500 and count 3 give 1.5,
        // shown as "1.5".
        double weight = getWeight() / 1000d * getCount();
        String formatWeight = df.format(weight);
        return formatWeight;
    }

    /**
     * 格式化买入价
     */
    public String getFormatBuyPrice() {
        DecimalFormat df = new DecimalFormat("0.000");
        String formatBuyPrice = df.format(getBuyPrice());
        return formatBuyPrice;
    }

    /**
     * 净买入金额
     */
    public double getBuyCost() {
        // A coupon order costs nothing, so buyMoney is ignored; getFormatBuyMoney relies on this
        // and shows "0.00" for such orders.
        if (isUseTicket()) {
            return 0;
        }
        return getBuyMoney();
    }

    /**
     * 格式化买入金额
     */
    public String getFormatBuyMoney() {
        // Formats the net cost, not the raw buyMoney; with buyCost 120 the result is "120.00".
        DecimalFormat df = new DecimalFormat("0.00");
        String formatBuyMoney = df.format(getBuyCost());
        return formatBuyMoney;
    }

    /**
     * 计算平仓价格
     */
    public double calcBalancePrice() {
        double balancePrice;
        if (isUseTicket()) {
            //体验券平仓价就是买入价
            //体验券的优惠部分不用平仓刷新价格
            balancePrice = getBuyPrice();
        } else {
            //如果买涨，那么平仓价（=买入价+0.006）。
            //如果买跌，那么平仓价（=买入价-0.006）
            if (isBuyUp()) {
                // With buyPrice 3.500, a buy-up order closes at 3.506 and a buy-down order at
                // 3.494; a coupon order stays at 3.500 whatever its direction.
                balancePrice = getBuyPrice() + 0.006;
            } else {
                balancePrice = getBuyPrice() - 0.006;
            }
        }

        return balancePrice;
    }

    /**
     * 格式化平仓价格格式化
     */
    public String getFormatBalancePrice() {
        // Three decimals, so 3.506 is shown as "3.506".
        DecimalFormat df = new DecimalFormat("0.000");
        String formatBuyPrice = df.format(calcBalancePrice());
        return formatBuyPrice;
    }

    /**
     * 计算持仓盈亏
     *
     * @param originPrice 原始价格
     */
    public double calcProfit(double originPrice) {
        //买入方向
        int bDirection = isBuyUp() ? 1 : -1;

        // The direction is applied as a sign, so a price move against the position makes the
        // profit negative.
        double profit;
        if (isUseTicket()) {//体验券，只计算平仓刷新价格变动部分
            // For a coupon order, a move against the position is clamped to 0 before multiplying,
            // so the result is never below 0. With buyPrice 3.500, originPrice 3.490 and a
            // buy-down order, (−0.010 × −1) × weight 1000 × count 2 gives 20.0; the same move on a
            // buy-up order gives 0.
            profit = Math.max((originPrice - buyPrice) * bDirection, 0) * weight * count;
            if (profit < 0) {
                profit = 0;
            }
        } else {
            // With buyPrice 3.500, originPrice 3.510, buy up, weight 1000 and count 2, this gives
            // 0.010 × 1 × 1000 × 2 = 20.0; a buy-down order gives −20.0.
            profit = (originPrice - buyPrice) * bDirection * weight * count;
        }

        // Logs the result on every call, including each time getFormatProfit is called.
        Logger.d("profit>: " + profit);
        return profit;
    }

    /**
     * 格式化当前持仓盈亏
     */
    public String getFormatProfit(double originPrice) {
        // Two decimals, so a profit of −20.0 is shown as "-20.00".
        DecimalFormat df = new DecimalFormat("0.00");
        String formatProfit = df.format(calcProfit(originPrice));
        return formatProfit;
    }

    /**
     * 格式化保管费
     */
    public String getFormatFee() {
        DecimalFormat df = new DecimalFormat("0.00");
        String formatFee = df.format(getFee());
        return formatFee;
    }

    public boolean isUseTicket() {
        // Any couponFlag other than 1, including 0, means no coupon, so the normal cost,
        // close-price and profit rules apply.
        return getCouponFlag() == 1;
    }

    public boolean isBuyUp() {
        // Only the value 2 is buy up; 1, 0 or any unexpected value goes down every
        // direction-dependent branch.
        return buyDirection == BUY_DIRECTION_UP;
    }


    @Override
    public String toString() {
        // Lists every field with its raw value, without the formatting applied by the getFormat
        // methods.
        return
                " addTime = " + addTime +
                        " , bottomLimit = " + bottomLimit +
                        " , buyDirection = " + buyDirection +
                        " , buyMoney = " + buyMoney +
                        " , buyPrice = " + buyPrice +
                        " , count = " + count +
                        " , couponFlag = " + couponFlag +
                        " , fee = " + fee +
                        " , orderId = " + orderId +
                        " , orderNum = " + orderNum +
                        " , orderType = " + orderType +
                        " , plAmount = " + plAmount +
                        " , plRatio = " + plRatio +
                        " , price = " + price +
                        " , proDesc = " + proDesc +
                        " , productId = " + productId +
                        " , sellPrice = " + sellPrice +
                        " , sellTime = " + sellTime +
                        " , spec = " + spec +
                        " , topLimit = " + topLimit +
                        " , weight = " + weight +
                        " , wid = " + wid;
    }
}
