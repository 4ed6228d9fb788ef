/*
 * Maps each trade protocol command to the numeric code carried in a packet header, together with a
 * readable description. TradePacket turns the header's command field into a constant through
 * valueOf(int) and writes getValue() back into the header. Interceptors compare packet commands
 * against getValue(). Codes that are not listed resolve to UNKNOWN.
 */
package com.dx168.ygsocket;

/**
 * The number at the start of each description and Javadoc is separate from the constructor value,
 * and lookups and headers use only the value: ACCOUNTINFO is 10001 even though its text starts
 * with 30001.
 */
public enum TradeCmd {
    /**
     * 未知
     */
    UNKNOWN(-1, ""),

    /**
     * 10000获取所有下单配置
     */
    ORDERALLCONFIG(10000, "10000获取所有下单配置"),

    /**
     * 30001获取账户信息
     */
    ACCOUNTINFO(10001, "30001获取账户信息"),

    /**
     * 30003获取商品信息
     */
    COMMODITY(10002, "30003获取商品信息"),

    /**
     * 30004获取持仓单信息
     */
    POSITIONORDER(10003, "30004获取持仓单信息"),

    /**
     * 30005获取限价单信息
     */
    LIMITORDER(10004, "30005获取限价单信息"),

    /**
     * 30006获取平仓单信息
     */
    CLOSEPOSITION(10005, "30006获取平仓单信息"),

    /**
     * 30007获取持仓汇总信息
     */
    HOLDPOSITIONTOTAL(10006, "30007获取持仓汇总信息"),

    /**
     * ---获取交割单信息
     */
    DELIVERYORDER(10007, "---获取交割单信息"),

    /**
     * 30008获取市场状态
     */
    MARKETSTATUS(10008, "30008获取市场状态"),

    /**
     * 30009根据持仓单号获取持仓单信息
     */
    HOLDPOSITIONBYID(10009, "30009根据持仓单号获取持仓单信息"),

    /**
     * 30010根据限价单号获取限价单信息
     */
    LIMITORDERBYID(10010, "30010根据限价单号获取限价单信息"),

    /**
     * 30011根据平仓单号获取平仓单信息
     */
    CLOSEPOSITIONBYID(10011, "30011根据平仓单号获取平仓单信息"),

    /**
     * 30012根据商品ID获取持仓汇总信息
     */
    HOLDPOSITIONTOTALBYID(10012, "30012根据商品ID获取持仓汇总信息"),

    /**
     * ---根据商品ID  获取实时行情信息
     */
    COMMODITYQUOTE(10013, "---根据商品ID  获取实时行情信息"),

    /**
     * 50001登录
     */
    LOGIN(11000, "50001登录"),

    /**
     * 50002登出
     */
    LOGOUT(11001, "50002登出"),

    /**
     * 30008心跳
     */
    HEARTBEAT(11002, "30008心跳"),

    /**
     * 修改登录密码
     */
    LOGINPWDUPD(11003, "修改登录密码"),

    /**
     * 修改资金密码
     */
    FUNDPWDUPD(11004, "修改资金密码"),

    /**
     * token登录
     */
    TOKENLOGIN(11005, "token登录"),

    /**
     * 10001市价建仓
     */
    OPENMARKETORDER(11006, "10001市价建仓"),

    /**
     * 10002市价平仓
     */
    CLOSEMARKETORDER(11007, "10002市价平仓"),

    /**
     * 10003批量市价平仓
     */
    CLOSEMARKETORDERMANY(11008, "10003批量市价平仓"),

    /**
     * 10004限价建仓
     */
    OPENLIMITORDER(11009, "10004限价建仓"),

    /**
     * 10005限价平仓
     */
    LIMITCLOSEPOSITION(11010, "10005限价平仓"),

    /**
     * 10006撤销限价单
     */
    LIMITREVOKE(11011, "10006撤销限价单"),

    /**
     * ---申请交割
     */
    OPENDELIVERYORDER(11012, "---申请交割"),

    /**
     * 出金
     */
    MONEYOUT(11016, "出金"),

    /**
     * 入金
     */
    MONEYIN(11013, "入金"),

    /**
     * 支付推进
     */
    PAYPUSH(11015, "支付推进"),

    /**
     * 客户交易报表持仓单查询请求
     */
    CUSTMTRADEREPORTHOLDPOSITIONQUERY(12001, "客户交易报表持仓单查询请求"),

    /**
     * 客户交易报表平仓单查询请求
     */
    CUSTMTRADEREPORTCLOSEPOSITIONQUERY(12002, "客户交易报表平仓单查询请求"),

    /**
     * 客户交易报表限价单查询请求
     */
    CUSTMTRADEREPORTLIMITORDERQUERY(12003, "客户交易报表限价单查询请求"),

    /**
     * 30016出入金查询请求
     */
    CUSTOMERSELFFUNDFLOWQUERY(12004, "30016出入金查询请求"),

    /**
     * 30002查询银行资金信息
     */
    MONEYQUERY(12005, "30002查询银行资金信息"),

    /**
     * 从新浪到银行卡
     */
    WITHDRAWTOBACKCARD(21011, "从新浪到银行卡"),


    /***************** 交易服务器推送 *******************/

    /**
     * 入金激活通知
     */
    NOTIS_IN_MONEY_ACTIVED(35002, "入金激活通知"),

    /**
     * 40000登录事件
     */
    NOTIS_LOGIN(15001, "40000登录事件"),

    /**
     * ---行情推送事件
     */
    NOTIS_QUOTE(15002, "---行情推送事件"),

    /**
     * ---初始化事件
     */
    NOTIS_INITIALIZE(15003, "---初始化事件"),

    /**
     * 40004市价建仓事件
     */
    NOTIS_OPENMARKETORDER(15004, "40004市价建仓事件"),

    /**
     * 40005市价平仓事件
     */
    NOTIS_CLOSEMARKETORDER(15005, "40005市价平仓事件"),

    /**
     * 40006限价建仓事件
     */
    NOTIS_OPENLIMITORDER(15006, "40006限价建仓事件"),

    /**
     * 40007限价平仓事件
     */
    NOTIS_LIMITCLOSEPOSITION(15007, "40007限价平仓事件"),

    /**
     * 40008撤销限价事件
     */
    NOTIS_LIMITREVOKE(15008, "40008撤销限价事件"),

    /**
     * ---系统公告事件
     */
    NOTIS_SYSBULLETIN(15009, "---系统公告事件"),

    /**
     * 断连事件
     */
    NOTIS_DISCONNECT(15010, "断连事件"),

    /**
     * ---限价成交事件
     */
    NOTIS_SYSBUL_LIMITCLOSE(15011, "---限价成交事件"),

    /**
     * ---斩仓事件
     */
    NOTIS_SYSBUL_LIQUIDATION(15012, "---斩仓事件"),

    /**
     * 出金事件
     */
    NOTIS_MONEYOUT(15104, "出金事件"),

    /**
     * 入金时间
     */
    NOTIS_MONEYIN(15103, "入金时间"),

    /**
     * 可用资金查询事件
     */
    NOTIS_MONEYQUERY(15014, "可用资金查询事件"),

    /**
     * 心跳事件
     */
    NOTIS_HEARTBEAT(15015, "心跳事件"),

    /**
     * ---持仓单报表查询事件
     */
    NOTIS_CUSTMTRADEREPORTHOLDPOSITIONQUERY(15016, "---持仓单报表查询事件"),

    /**
     * ---平仓单报表查询事件
     */
    NOTIS_CUSTMTRADEREPORTCLOSEPOSITIONQUERY(15017, "---平仓单报表查询事件"),

    /**
     * ---限价单报表查询事件
     */
    NOTIS_CUSTMTRADEREPORTLIMITORDERQUERY(15018, "---限价单报表查询事件"),

    /**
     * 密码修改事件
     */
    NOTIS_PWDMODIFY(15019, "密码修改事件"),

    /**
     * 出入金查询事件
     */
    NOTIS_CUSTOMERSELFFUNDFLOWQUERY(15020, "出入金查询事件"),

    /**
     * 支付推进事件
     */
    NOTIS_PAYPUSH(15023, "支付推进事件"),

    /**
     * 提现异步通知事件
     */
    NOTIS_WITHDRAW(22001, "提现异步通知事件"),

    /**
     * 40002登录踢人事件
     */
    NOTIS_LOGIN_KICK(15101, "40002登录踢人事件")
    ;

    /**
     * Every listed code except UNKNOWN's -1 is distinct and fits the unsigned 16-bit header field;
     * the largest is 35002.
     */
    private int value;
    /**
     * Display text returned by getDesc and used by TradePacket.getDescription; UNKNOWN's text is
     * empty.
     */
    private String desc;

    /**
     * Both fields are set once here, and nothing in this enum changes them afterwards.
     */
    TradeCmd(int value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    /**
     * TradePacket writes this code into the header as a 16-bit short, so 35002 goes out as -30534
     * and is read back as 35002 after masking.
     */
    public int getValue() {
        return value;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Scans values() in order, which copies the constant array on each call, and returns the first
     * match or UNKNOWN. For example, 10003 gives POSITIONORDER, 11014 gives UNKNOWN, and -1 also
     * gives UNKNOWN through its own value. This overload is separate from the enum's built-in
     * valueOf(String), which looks up by constant name.
     */
    public static TradeCmd valueOf(int value) {
        TradeCmd[] cmdList = TradeCmd.values();
        for (TradeCmd cmd : cmdList) {
            if (cmd.getValue() == value) {
                return cmd;
            }
        }
        // The result is never null, so callers such as TradePacket.build can call getDesc on it
        // without a check.
        return UNKNOWN;
    }

}
