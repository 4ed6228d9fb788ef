/*
 * Holds three bit flags (0x1, 0x2, 0x4) meant to be combined in one int, a trade success code of
 * 0, and two millisecond delays of one hour and one minute.
 */
package com.dx168.ygsocket;

public interface Constants {
    int FLAG_SOCKET_RECONNECT_PROCESS = 0x1;
    int FLAG_SOCKET_CONNECTED = 0x2;
    int FLAG_LOGIN_PROCESS = 0x4;

    //交易协议 - 交易返回code
    int TRADE_CODE_OK = 0;

    /** 交易超时：一小时 ***/
    long TRADE_TIMEOUT_DELAYED = 1000 * 60 * 60;

    /** 心跳检测间隔：1分钟 ***/
    long HEART_BEAT_TRACE_DELAYED = 1000 * 60;
}
