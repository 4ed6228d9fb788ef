package com.dx168.epmyg.bean;

/**
 * 历史 限价
 */

public class HistoryLimitBean {
    public String commoditycode;
    public int commodityid;
    public int commoditymode;
    public String commodityname;
    public double createdate;//	datetime	下单/挂单时间
    public int deadline;//	int	截止时限 当日or永不
    public double frozenreserve;//	float	冻结保证金
    public double limitorderid;//	int	限价id
    public int limittype;//	int	委托类型/挂单类型 开仓/止盈/止损
    /**
     * The values here differ from other beans: 1 and 2 open a position, 3 and 4 close one.
     */
    public int opendirector;//	int	用户下单/委托用户下单时的买卖方向，1开买 2开卖 3平买 4平卖
    public int openquantity;//	int	手数
    public double openweight;//	float	重量
    public double orderprice;//	float	委托价格/当用户下单时属于下单价格，当用户止盈/止损时属于止盈价格/止损价格
    public double slprice;//	float	止损价位
    public double tpprice;//	float	止盈价位
    public double tradedate;//	datetime	成交时间
}
