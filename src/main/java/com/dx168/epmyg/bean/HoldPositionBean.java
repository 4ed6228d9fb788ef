/*
 * Serializable holding-position record whose public fields are filled from outside, with a live
 * quote attached for profit calculation. calcProfit first checks that the quote's category matches
 * the one TradeUtil derives from ID, then hands the position, quote and weight to TradeUtil, so
 * quote must be set before the no-argument form is called.
 */
package com.dx168.epmyg.bean;

import com.nortevio.quotation.Quote;
import com.dx168.epmyg.utils.TradeUtil;

import java.io.Serializable;
import java.math.BigDecimal;

public class HoldPositionBean implements Serializable {

    /**
     * Direction codes compared against dir; buy is 1 and sell is 2, so zero means no direction was
     * set.
     */
    public static final int DIR_SELL = 2;
    public static final int DIR_BUY = 1;

    public String HPID;

    public int ID;

    public long ODate;

    public String Name;

    public double HPPrice;

    public double OPrice;

    public double CPrice;

    public double TPPrice;

    public double SLPrice;

    public double OProfit;

    public double Freezemargin;

    public double AgreeMargin;

    public double OverdueFindFund;

    public int OType;

    public double weight;

    public int dir;

    public double CAmount;


    public int qty;

    public String SLLimitOrderID;// 止损单

    public String TPLimitOrderID;// 止盈单

    public OrderConfigBean orderConfigBean;

    /**
     * 行情 和计算用到
     */
    public Quote quote;

    /**
     * Lists every field except quote; orderConfigBean is included through its own toString.
     */
    @Override
    public String toString() {
        return "HoldPositionBean{" +
                "CPrice=" + CPrice +
                ", TPLimitOrderID='" + TPLimitOrderID + '\'' +
                ", weight=" + weight +
                ", SLPrice=" + SLPrice +
                ", OType=" + OType +
                ", qty=" + qty +
                ", Name='" + Name + '\'' +
                ", OProfit=" + OProfit +
                ", ODate=" + ODate +
                ", Freezemargin=" + Freezemargin +
                ", dir=" + dir +
                ", CAmount=" + CAmount +
                ", ID=" + ID +
                ", TPPrice=" + TPPrice +
                ", HPID='" + HPID + '\'' +
                ", HPPrice=" + HPPrice +
                ", AgreeMargin=" + AgreeMargin +
                ", OverdueFindFund=" + OverdueFindFund +
                ", OPrice=" + OPrice +
                ", SLLimitOrderID='" + SLLimitOrderID + '\'' +
                ", orderConfigBean=" + orderConfigBean +
                '}';
    }

    /**
     * Uses the stored quote and weight; while quote is still null, the call below throws
     * NullPointerException when it reads quote.category.
     */
    public BigDecimal calcProfit() {
        return calcProfit(quote, weight);
    }

    /**
     * 实时计算浮动盈亏
     */
    public BigDecimal calcProfit(Quote quote, double weight) {
        // The mismatch check runs only when the quote carries a category; a quote with a null
        // category skips it and goes straight to TradeUtil.
        if(quote.category!=null && !TradeUtil.getCategoryId(String.valueOf(ID)).equals(quote.category.id)){
            throw new IllegalStateException("行情不对应");
        }
        return TradeUtil.calcProfit(this, quote, weight);
    }

}
