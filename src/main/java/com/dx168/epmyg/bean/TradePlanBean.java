/*
 * Plain public-field record of a plan entry: type, way, direction and status codes, room and user
 * display data, trade code and name, and open, target and stop prices. It has no methods, so it
 * applies no checks to any of them.
 */
package com.dx168.epmyg.bean;

public class TradePlanBean {
    public int type;
    public int way;
    public long createTime;
    public int business;
    public int direction;

    public String roomId;
    public String nickname;
    public String headImage;
    public String exchangeCode;
    public String tradeCode;
    public String tradeName;
    public int matchStatus;
    public int id;

    public int tradeId;
    public int commitCount;
    public int mode;
    public double targetPrice;
    public double openPrice;
    public double stopPrice;
    public String note;
    public String username;
    public int recordId;
    public String position;
}
