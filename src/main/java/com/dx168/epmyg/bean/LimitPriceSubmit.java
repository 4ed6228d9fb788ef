/*
 * Mutable holder of the values gathered for a limit-price submission. All fields are public, with
 * no validation or derived logic.
 */
package com.dx168.epmyg.bean;

public class LimitPriceSubmit {


    public double limitPrice;
    //	选择重量
    public double weight;
    //	最小单位重量
    public double minTotalWeight;

    //	最终购买重量结果
    public double resultWeight;
    //	手
    public int qty;
    //	预付款金额
    public String prepareMoney;
    //	止损价格
    public double stopLossPrice;
    //	止盈价格
    public double stopWinPrice;
}
