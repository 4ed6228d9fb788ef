/*
 * Collects shared keys, codes and labels, kept as an interface so that classes such as
 * BaseActivity and DataManager implement it and use the names unqualified. It holds product type
 * codes, default contract numbers and display names for three products, along with Intent and
 * cache keys, build type names, trade result codes and the numbered jump targets. The int
 * commodity ids at the end repeat the string contract numbers as numbers, so each pair must change
 * together.
 */
package com.dx168.epmyg.basic;

public interface Constants {

    /**
     * RC4基础key
     */
    String DX_LOGIN_RC4_KEY = "YOUR_RC4_KEY";


    String CATEGORY_ID_YGYD = "PMEC.GDAGV";

    /**
     * 粤贵银
     */
    String PRODUCT_TYPE_YGY = "PMEC.GDAG";
    /**
     * 粤贵铂金
     */
    String PRODUCT_TYPE_YGBO = "PMEC.GDPT";
    /**
     * 粤贵钯
     */
    String PRODUCT_TYPE_YGBA = "PMEC.GDPD";

    /**
     * 粤贵银交易默认合同号
     */
    String COMMODITY_ID_YGY = "100000000";

    /**
     * 粤贵铂交易默认合同号
     */
    String COMMODITY_ID_YGBO = "100000001";

    /**
     * 粤贵钯交易默认合同号
     */
    String COMMODITY_ID_YGBA = "100000002";



    String YG_TRADE_KEY_LOGIN = "YG_TRADE_KEY_LOGIN";

    /**
     * Display names of the three products, in the same order as the PRODUCT_TYPE_* and
     * COMMODITY_ID_* entries above.
     */
    String PRODUCT_NAME_YGY = "粤贵银";

    String PRODUCT_NAME_YGBO = "粤贵铂";

    String PRODUCT_NAME_YGBA = "粤贵钯";

    /**
     * 请求超时时间
     */
    int REQUEST_TIME_OUT = 60 * 1000;

    /**
     * WarningHandler uses KEY_CATEGORY_ID both as the Intent extra and as the Bundle key for
     * passing a trade code to QuoteDetailActivity.
     */
    String KEY_CATEGORY_ID = "category_id";
    String KEY_PRODUCT_TYPE = "product_type";

    String KEY_FRAGMENT_NAME = "fragment_name";

    String KEY_CODE = "key_code";

    /**
     * Labels for a long and a short position, followed by labels for buying and selling.
     */
    String DO_TYPE_MORE = "做多";

    String DO_TYPE_LESS = "做空";

    String DO_BUY_IN = "买入";

    String DO_SELL_OUT = "卖出";

    int MARKET_CLOSE_POSITION_DATA_TYPE = 2026;

    int OPEN_TYPE_BUY_LONG = 0;

    int OPEN_TYPE_BUY_SHORT = 1;

    String BUNDLE_KEY_TRADE_CONFIG = "BUNDLE_KEY_TRADE_CONFIG";
    String BUNDLE_KEY_USER_INFO = "BUNDLE_KEY_USER_INFO";

    /**
     * 交易code成功码
     */
    int TRADE_CODE_OK = 0;

    int TRADE_CODE_USER_PROHIBIT = 4003;

    String JUMP_LOCATION_LOAD = "jump_location_load";


    String CACHE_KEY_VISIT_INFO = "VISIT_USER_INFO";


    String BUILD_TYPE_DEBUG = "debug";
    String BUILD_TYPE_TEST = "release";
    String BUILD_TYPE_PRODUCT = "product";

    String IS_CHANGE_NAME = "NICK_NAME";

    String REFRESH_ACTIVITY = "refresh activity";

    String JUMP_LOCATION_HOLD_OR_CLOSE = "jump_location_hold_or_close";

    String JUMP_LOCATION_TODAY_CLOSE = "jump_location_today_close";

    /**
     * 1：跳转交易主界面
     */
    int JUMP_LOCATION_ACTIVITY = 1;
    /**
     * 2：跳转文章列表
     */
    int JUMP_LOCATION_ARTICLE = 2;
    /**
     * 3：跳转交易计划
     */
    int JUMP_LOCATION_TRADE_PLAN = 3;
    /**
     * 4：跳转IM
     */
    int JUMP_LOCATION_IM = 4;
    /**
     * 5：跳转指定视频页面
     */
    int JUMP_LOCATION_VIDEO = 5;
    /**
     * 6：跳转直播间
     */
    int JUMP_LOCATION_LIVE_ROOM = 6;
    /**
     * 7：跳转指定开户界面
     */
    int JUMP_LOCATION_OPEN_ACCOUNT = 7;

    /**
     * 跳转指定入金界面
     */
    int JUMP_LOCATION_DEPOSIT = 8;

    /**
     * 跳转指定平仓数据的当日维度
     */
    int JUMP_LOCATION_TODAY_CLOSE_POSITION = 9;

    /**
     * 跳转我的账户
     */
    int JUMP_MY_ACCOUNT = 10;
    /**
     * 跳转购买界面
     */
    int JUMP_BUY_ACTIVITY_NOTICE = 11;

    /**
     * 跳转我的持仓
     */
    int JUMP_LOCATION_HOLD_POSITION = 12;

    /**
     * 跳转我的持仓代金券未使用
     */
    int NOTICE_JUMP_LOCATION_HOLD_POSITION = 13;

    /**
     * 跳转我的持仓代金券撤销
     */
    int NOTICE_JUMP_HOLD_POSITION_REVOKE = 14;

    /**
     * 价格预警通知
     */
    int JUMP_LOCATION_WARNING = 15;

    String CACHE_KEY_FIRST_BOOT = "first_boot";

    String JUMP_BUY_ACTIVITY = "jump_buy_activity";

    String JUMP_LOCATION_HOLD_POSITION_ACTIVITY = "hold_position_activity";

    String JUMP_MY_ACCOUNT_ACTIVITY = "jump_my_account_activity";

    String JUMP_HOLD_POSITION_ACTIVITY_REVOKE = "jump_hold_position_activity_revoke";

    String IS_FROM_CHECK_TRADE = "is_from_check_trade";

    String IS_FROM_LOGIN = "is_from_login";

    String JUMP_HOLD_POSITION_ACTIVITY = "jump_hold_position_activity";

    String IS_CALL_LIST = "isCallList";

    String IS_REVOKE_CALL_LIST = "is_revoke_call_list";

    String KEY_MSG = "key_msg";

    String KEY_FORWARD_LOGIN = "forward_login";

    /**
     * Zero sits below the numbered jump targets 1 to 15 above, so it does not collide with them.
     */
    int JUMP_LOCATION_URL = 0;
    /**
     * 粤贵铂
     */
    int COMMODITY_ID_INT_YGBO = 100000001;
    /**
     * 粤贵钯
     */
    int COMMODITY_ID_INT_YGBA = 100000002;
    /***
     * 粤贵银
     */
    int COMMODITY_ID_INT_YGY = 100000000;

    String RIGHT = "32767";

    double STEP_OF_YGYD = 150;

}
