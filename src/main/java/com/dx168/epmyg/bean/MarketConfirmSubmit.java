/*
 * Mutable holder of the values for a market-price confirmation. It includes an open-market
 * configuration entry from OrderConfigBean's nested types.
 */
package com.dx168.epmyg.bean;

public class MarketConfirmSubmit {

    //	开盘价格
    public double currentPrice;
    //	选择重量
    public double weight;
    //	最小单位重量
    public double minTotalWeight;
    //	点差
    public int pointCha;

    //	最终购买重量结果
    public double resultWeight;
    //	手
    public int qty;
    //	预付款金额
    public String prepareMoney;
    public OrderConfigBean.BodyEntity.OpenMarketEntity openMarket;
}
