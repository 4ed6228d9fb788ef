package com.dx168.epmyg.bean;

/**
 * 历史平仓
 */

public class HistoryCloseBean {
    public double closedate;//	datetime	成交时间
    public int closedirector;//	int	买卖方向 1买2卖
    /**
     * Both order numbers are doubles; convert them before showing them as ids.
     */
    public double closepositionid;//	float	单号
    public double closeprice;//	float	平仓价
    public int closequantity;//	int	平仓重量
    public double closeweight;//	float	总重量
    public double commission;//	float	平仓手续费
    public String commoditycode;
    public int commodityid;
    public int commoditymode;
    public String commodityname;
    public double holdpositionid;//	int	持仓单号
    public double holdpositionpric;//	float	持仓价
    public double opencommission;//	float	建仓手续费
    public double opendate;//	datetime	建仓时间
    public int opendirector;//	int	1买2卖
    public double openprice;//	float	建仓价
    public double profitorloss;//	float	利润
    public double tradedate;//	datetime	成交时间

}
