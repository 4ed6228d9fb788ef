package com.dx168.epmyg.bean;

/**
 * 历史建仓 数据结构
 */

public class HistoryBuyBean {
    /**
     * Record of one historical opened position. Ids and times are held as double, so cast them
     * before using them as exact numbers.
     */
    public double commission;//	float	成交手续费
    public String commoditycode;
    public int commodityid;
    public int commoditymode;
    public String commodityname;
    /**
     * The order number is stored as double although the server calls it int.
     */
    public double holdpositionid;//	int	订单号
    public double holdpositionpric;//	float	持仓价
    public int holdquantity;//	int	单手数
    public double holdweight;//	float	手数
    public double latefee;//	float	隔夜息差
    public double opendate;//	datetime	建仓时间
    public int opendirector;//	int	买卖方向 1买2卖
    public double openprice;//	float	建仓价格
    public int openquantity;//	int	手数
    public double openweight;//	float	建仓重量
    public double perfmargin;//	float	履约保证金
    public double slprice;//	float	止损价位
    public double tpprice;//	float	止盈价位
    public double tradedate;//	datetime	成交时间
    public double settlementpl;//	float	结算盈亏

    public double settleprice;//	float	结算价
}
