/*
 * Routes push messages to handlers chosen by the numeric dataType in the message's extra object.
 * The private constructor fills a table that maps data types to handler classes. dispatch builds a
 * PushEvent and asks getHandleByDataType for a handler, which creates and caches one instance per
 * data type on first use. When no handler exists, dispatch falls back to a plain notification.
 * Every dispatched event is also emitted on the default EventEmitter, handled or not, and the
 * single manager is reached through getInstance.
 */
package com.dx168.epmyg.apn;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.dx168.epmyg.YGApp;
import com.dx168.epmyg.apn.handler.ActivityHandler;
import com.dx168.epmyg.apn.handler.ArticleHandler;
import com.dx168.epmyg.apn.handler.BloggerLPBuyFilledHandler;
import com.dx168.epmyg.apn.handler.BloggerLPCloseOrderCloseDealHandler;
import com.dx168.epmyg.apn.handler.BloggerReplyHandler;
import com.dx168.epmyg.apn.handler.ByHandler;
import com.dx168.epmyg.apn.handler.DpActiveHandler;
import com.dx168.epmyg.apn.handler.ForciblySellHandler;
import com.dx168.epmyg.apn.handler.IMHandler;
import com.dx168.epmyg.apn.handler.LPBuyDealHandler;
import com.dx168.epmyg.apn.handler.LPBuyLongRevokeHandler;
import com.dx168.epmyg.apn.handler.LPBuyOrderFilledHandler;
import com.dx168.epmyg.apn.handler.LPCloseOrderRevokeHandler;
import com.dx168.epmyg.apn.handler.LPSellOrderDealHandler;
import com.dx168.epmyg.apn.handler.LPSellOrderFilledHandler;
import com.dx168.epmyg.apn.handler.LiveRoomHandler;
import com.dx168.epmyg.apn.handler.LiveViewPointHandler;
import com.dx168.epmyg.apn.handler.MPBuyOrderFilledHandler;
import com.dx168.epmyg.apn.handler.MPSellOrderFilled;
import com.dx168.epmyg.apn.handler.OpenAccountHandler;
import com.dx168.epmyg.apn.handler.RechargeHandler;
import com.dx168.epmyg.apn.handler.SellOrderHandler;
import com.dx168.epmyg.apn.handler.TaijiLineHandler;
import com.dx168.epmyg.apn.handler.TradePlanHandler;
import com.dx168.epmyg.apn.handler.VideoHandler;
import com.dx168.epmyg.apn.handler.WPBAutoSellHandler;
import com.dx168.epmyg.apn.handler.WarningHandler;
import com.dx168.epmyg.basic.YGEvent;
import com.dx168.epmyg.utils.YGUtil;
import com.dx168.framework.utils.DeviceUtil;
import com.dx168.framework.utils.EventEmitter;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class APNManager {

    private static final String TAG = APNManager.class.getSimpleName();
    private static final String NORMAL_TITLE = "示例交易平台";
    /**
     * Maps data type to handler class; filled in the constructor and read only when no instance is
     * cached yet.
     */
    private final Map<Integer, Class<? extends APNHandler>> mHandlerClassMap = new HashMap<>();
    /**
     * Lazily created handler instances keyed by data type. One instance serves every later message
     * of that type, while types sharing a class, such as 1001 and 1002, each get their own
     * instance.
     */
    private final Map<Integer, APNHandler> mHandlerMap = new ConcurrentHashMap<>();

    public static APNManager getInstance() {
        return APNManagerHolder.INSTANCE;
    }

    /**
     * Registration order has no effect on lookup; the array overloads map several data types to
     * one handler class.
     */
    private APNManager() {
        //卖单版
        registerHandler(new int[]{1001, 1002}, SellOrderHandler.class);
        //交易计划
        registerHandler(1004, TradePlanHandler.class);
        //平台文章
        registerHandler(1011, ArticleHandler.class);
        //平台活动
        registerHandler(1012, ActivityHandler.class);
        //打开IM聊天页面
        registerHandler(1014, IMHandler.class);
        //播放视频
        registerHandler(1015, VideoHandler.class);
        //直播
        registerHandler(1016, LiveRoomHandler.class);
        //开户
        registerHandler(1017, OpenAccountHandler.class);
        //平台已申请止损单成功(即将买入)
        registerHandler(1019, LPBuyDealHandler.class);
        //平台已申请止盈单成功(即将卖出)
        registerHandler(1022, LPSellOrderDealHandler.class);
        //强制平仓
        registerHandler(1023, ForciblySellHandler.class);

        //新版
        //直播间观点
        registerHandler(2016, LiveViewPointHandler.class);
        //博主回复
        registerHandler(2017, BloggerReplyHandler.class);
        //自动止损单
        registerHandler(2018, WPBAutoSellHandler.class);
        //充值
        registerHandler(2019, RechargeHandler.class);
        //市价买入成交
        registerHandler(2023, MPBuyOrderFilledHandler.class);
        // 限价买入委托成交
        registerHandler(2024, LPBuyOrderFilledHandler.class);
        // 平台限价买入委托成交
        registerHandler(2025, BloggerLPBuyFilledHandler.class);
        // 市价卖出成交
        registerHandler(2026, MPSellOrderFilled.class);
        // 止损委托成交提醒
        registerHandler(2027, LPSellOrderFilledHandler.class);
        // 平台自动平仓实时价消息
        registerHandler(2028, BloggerLPCloseOrderCloseDealHandler.class);
        // 平台止损委托被撤消
        registerHandler(2029, LPBuyLongRevokeHandler.class);
        // 平台止盈委托被撤消
        registerHandler(2030, LPCloseOrderRevokeHandler.class);

        //大牌活动
        registerHandler(3030, DpActiveHandler.class);

        //突破太极线
        registerHandler(new int[]{3010, 3011, 3012}, TaijiLineHandler.class);
        //买云
        registerHandler(3020, ByHandler.class);
        //消息订单预警
        registerHandler(3032, WarningHandler.class);
    }

    /**
     * 处理透传消息
     */
    public boolean dispatch(JSONObject message) {
        // Callers must pass a message in which body and extra are both present, as the receiver
        // checks, since both are dereferenced below. Returns true only when a handler took the
        // event.
        boolean res = false;
        JSONObject body = message.optJSONObject("body");
        JSONObject extraInfo = message.optJSONObject("extra");
        String title = body.optString("title");
        // An empty or missing title falls back to NORMAL_TITLE before the event is built, so
        // handlers never get an empty title from here.
        if (TextUtils.isEmpty(title)) {
            title = NORMAL_TITLE;
        }
        String text = body.optString("text");
        //通知类型
        int type = extraInfo.optInt("dataType");
        // A missing dataType reads as 0, which has no registered handler and so takes the plain
        // notification path.
        PushEvent event = new PushEvent(title, text, type, DeviceUtil.isApplicationBroughtToBackground(YGApp.getInstance()), extraInfo);
        APNHandler apnHandler = getHandleByDataType(type);
        // Unknown types, and types whose handler could not be created, are shown as a plain
        // notification with no intent.
        if (apnHandler == null) {
            sendNotify(title, text, null);
        } else {
            apnHandler.handle(event);
            res = true;
        }
        // Emitted for every message regardless of handling, so listeners also see unregistered
        // types.
        EventEmitter.getDefault().emit(YGEvent.GETUI_MSG_PUSH, event);
        return res;
    }


    /**
     * Checks the instance cache first, then creates the registered class through its no-argument
     * constructor and caches the result. If creation throws, the error is printed and null is
     * returned, so the next message of that type tries again.
     */
    private APNHandler getHandleByDataType(int type) {
        APNHandler apnHandler = mHandlerMap.get(type);
        if (apnHandler == null) {
            Class<? extends APNHandler> clazz = mHandlerClassMap.get(type);
            if (clazz != null) {
                try {
                    apnHandler = clazz.newInstance();
                    mHandlerMap.put(type, apnHandler);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return apnHandler;
    }

    /**
     * Throws only if an instance for dataType is already cached; otherwise the class is recorded,
     * replacing any earlier class for the same type.
     */
    public void registerHandler(int dataType, Class<? extends APNHandler> handlerClass) {
        if (mHandlerMap.get(dataType) != null) {
            throw new IllegalStateException("Processors already exists, DataType: " + dataType);
        }

        mHandlerClassMap.put(dataType, handlerClass);
    }


    /**
     * Registers each listed type in order; if one throws, the types before it stay registered.
     */
    public void registerHandler(int[] dataTypes, Class<? extends APNHandler> handlerClass) {
        for (int dataType : dataTypes) {
            registerHandler(dataType, handlerClass);
        }
    }


    /**
     * Holder idiom: the manager, and with it the handler table, is built on the first getInstance
     * call, and class initialisation makes sure it is constructed once.
     */
    private static final class APNManagerHolder {
        private static final APNManager INSTANCE = new APNManager();
    }

    public Context getContext() {
        return YGApp.getInstance();
    }

    /**
     * Unlike APNHandler.sendNotify, this posts whether the app is in the foreground or the
     * background.
     */
    public void sendNotify(String title, String text, Intent intent) {
        Log.d(TAG, "send notify title: " + title + " text: " + text + " intent: ");
        Context context = getContext();
        //不判断前台和后台、直接通知栏消息提醒
        YGUtil.sendNotify(context, title, text, intent);
    }
}
