/*
 * Lists the WPB socket commands with the numbers they travel as, grouped by thousands: connection
 * at 0–2, account at 1000s, market at 2000s, tickets at 3000s, orders at 4000s, balance and
 * withdrawal at 5000s. getValue supplies the number written into outgoing frames, and valueOf(int)
 * maps an incoming number back to a constant.
 */
package com.dx168.wpbsocket;

import com.dx168.framework.dxsocket.Command;

/**
 * Commands of the WPB (cash ticket micro-trading) socket, with the numbers they travel as.
 */
public enum WPBCmd implements Command {

    /**
     * Sent by WPBPacketFactory.getHeartBeat with an empty data object.
     */
    HEARTBEAT(0, "心跳"),
    /**
     * Handshake after the HTTP config request: the key string the config was asked for.
     */
    WEBSOCKET(1, "认证"),
    /**
     * Handshake of a direct connection, with what the config request would carry.
     */
    WEBSOCKET2(2, "直连认证"),

    /**
     * Pushed when the user logged in on the login page.
     */
    LOGIN(1001, "登录通知"),
    /**
     * Pushed when the user registered on the register page.
     */
    REGISTER(1002, "注册通知"),
    LOGIN_CODE(1003, "登录验证码"),
    REGIST_CODE(1004, "注册验证码"),
    /**
     * Asks for the login page of a ZP user, answered with its url.
     */
    LOGIN_FOR_ZP(1005, "获取登录页"),
    /**
     * Asks for the register page of a ZP user, answered with its url.
     */
    REGIST_FOR_ZP(1006, "获取注册页"),

    QUERY_MARKET_STATE(2001, "查询市场状态"),
    QUERY_SILVER_QUOTE(2002, "查询白银报价"),
    RECEIVE_SILVER_QUOTE(2003, "白银报价推送"),

    TICKET_LIST(3001, "现金券列表"),
    RECEIVE_TICKET_CHANGE(3002, "现金券变动推送"),

    BUY_WITH_TICKET(4001, "用券买入"),
    ORDER_LIST(4002, "持仓列表"),
    CLOSE_ORDER(4003, "平仓"),

    CUSTOMER_BALANCE(5001, "可用余额"),
    VERIFICATION_CODE(5002, "提现验证码"),
    WIDTHDRAW_WITH_CARD(5003, "提现到银行卡");

    private final int value;
    private final String desc;

    /**
     * Each constant keeps its wire number and a description, which the Command interface exposes.
     */
    WPBCmd(int value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    @Override
    public int getValue() {
        return value;
    }

    @Override
    public String getDesc() {
        return desc;
    }

    /**
     * The command with this number, or null for a number this client does not know.
     */
    public static WPBCmd valueOf(int value) {
        // A linear scan over every constant; values() builds a new array on each call. If two
        // constants ever shared a number, the first declared would win.
        for (WPBCmd cmd : values()) {
            if (cmd.value == value) {
                return cmd;
            }
        }
        // The packet factory skips frames whose number lands here.
        return null;
    }
}
