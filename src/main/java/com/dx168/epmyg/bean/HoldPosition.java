package com.dx168.epmyg.bean;

import com.nortevio.quotation.Quote;
import com.dx168.epmyg.utils.TradeUtil;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 持仓订单
 */
public class HoldPosition implements Serializable {
    /**
     * Values of the dir field: 1 for buy, 2 for sell.
     */
    public static final int DIR_BUY = 1;
    public static final int DIR_SELL = 2;

    //"Qty" int Y 持仓手数
    public int qty;

    //"CPrice" float Y 平仓价格
    public double CPrice;

    //"CAmount" double Y 买一时账户可用资金（保证账户不被穿仓）
    public double CAmount;

    //"OverdueFindFund" float Y 利息
    public double OverdueFindFund;

    //"ID" int Y 产品ID
    public int ID;

    //"OType" int Y 订单类型 1：普通订单（限价）、 2：必单订单、 3: 主力合约（限价）、4：平仓冻结
    public int OType;

    //"Name": "Au(T+N1)" string Y 产品Name
    public String Name;

    //"ODate": 1451811718 long Y 建仓时间
    public long ODate;

    //"Freezemargin": 22467.0800 float Y 冻结保证金
    public double Freezemargin;

    //"weight": 1.0000 float Y 重量
    public double weight;

    //"HPPrice": 3746.54 float Y 持仓均价
    public double HPPrice;

    //"OProfit":-109.000(float) 买一平仓盈亏（状态变盈亏与买二时盈亏要不同，需要动态变化）
    public double OProfit;

    //"SLPrice":150.000 止损位(可能出现为0)
    public double SLPrice;

    //"OPrice":117.300 建仓价
    public double OPrice;

    //"AgreeMargin":11233.54000
    public double AgreeMargin;

    //"HPID":"630383970" string 订单号
    public String HPID;

    //"TPPrice":175.000   止盈位(可能出现为0)
    public double TPPrice;
    //方向：
    //1：买
    //2：卖
    public int dir;

    //关联的合约
    public Quote quote;

    /**
     * Order settings attached to this position. It is printed in toString.
     */
    public OrderConfigBean orderConfigBean;

    //止盈委托单号
    public String TPLimitOrderID;
    //止损委托单号
    public String SLLimitOrderID;


    public HoldPosition() {
    }

    @Override
    public String toString() {
        return "HoldPosition{" +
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
     * Profit at the attached quote for the full weight. The quote field must be set first.
     */
    public BigDecimal calcProfit() {
        return calcProfit(quote, weight);
    }

    /**
     * Throws IllegalStateException when the quote's category differs from the one derived from
     * this product ID. The check is skipped when quote.category is null.
     */
    public BigDecimal calcProfit(Quote quote, double weight) {
        if (quote.category != null && !TradeUtil.getCategoryId(String.valueOf(ID)).equals(quote.category.id)) {
            throw new IllegalStateException("行情不对应");
        }
        // The calculation itself is done by TradeUtil, using this position, the quote and the
        // given weight, which may be partial.
        return TradeUtil.calcProfit(this, quote, weight);
    }
}
