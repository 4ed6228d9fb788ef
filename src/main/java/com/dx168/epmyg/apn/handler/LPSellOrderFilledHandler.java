/*
 * Turns an order-filled push into a close-position notice. It reads prices, teacher, direction and
 * avatar from the event's extra JSON, formats the prices by product name and picks a long or short
 * settings title. The same notice is then delivered three ways: as an extra on a MainActivity
 * notification intent, to the NoticeManager singleton, and through a YGEvent.NOTICE emission.
 */
package com.dx168.epmyg.apn.handler;

import android.content.Intent;
import android.text.TextUtils;

import com.dx168.epmyg.activity.MainActivity;
import com.dx168.epmyg.apn.APNHandler;
import com.dx168.epmyg.apn.PushEvent;
import com.dx168.epmyg.basic.YGEvent;
import com.dx168.epmyg.bean.NoticeClosePosition;
import com.dx168.epmyg.utils.NoticeUtils;
import com.dx168.epmyg.view.NoticeClosePositionView2027;
import com.dx168.framework.notice.NoticeManager;
import com.dx168.framework.utils.EventEmitter;

import org.json.JSONObject;

/**
 * 限价卖单
 */
public class LPSellOrderFilledHandler extends APNHandler {
    @Override
    public void handle(PushEvent event) {
        JSONObject extraInfo = event.getExtraInfo();
        // Every field is read with optString, which yields an empty string rather than null when a
        // key is missing, so a missing key reaches the formatters as an empty string.
        String productName = extraInfo.optString("goodsname");
        final String stopProfit = NoticeUtils.formatPrice(extraInfo.optString("stopsurplusprice"), productName);
        final String stopLoss = NoticeUtils.formatPrice(extraInfo.optString("stoplossprice"), productName);
        String pingPrice = NoticeUtils.formatPrice(extraInfo.optString("closeprice"), productName);
        String openPrice = NoticeUtils.formatPrice(extraInfo.optString("openPrice"), productName);
        String teacherName = extraInfo.optString("name");
        String direction = NoticeUtils.formatDirection(extraInfo.optString("direction"));
        String headUrl = extraInfo.optString("headUrl");
        String hbTitle = null;
        // Only an exact match on the formatted direction "做多" picks the long settings title; any
        // other value, including an empty direction, falls to "空单设置".
        if (TextUtils.equals(direction, "做多")) {
            hbTitle = "多单设置";
        } else {
            hbTitle = "空单设置";

        }
        // The event's own data type is passed through, so the notice records which push type
        // produced it; notice is final because the anonymous Intent below captures it.
        final NoticeClosePosition notice = new NoticeClosePosition(NoticeClosePositionView2027.class, headUrl, teacherName, hbTitle, "止盈止损", direction, productName, pingPrice, openPrice, stopProfit, stopLoss,
                event.getDataType(), "jump_hold_position_activity");
        // The double-brace anonymous Intent subclass adds the notice as the "notice" extra in its
        // instance initializer, before sendNotify receives the intent.
        sendNotify(event.getTitle(), event.getText(), new Intent(getContext(), MainActivity.class) {{
            putExtra("notice", notice);
        }});
        NoticeManager.getInstance().receive(notice);
        EventEmitter.getDefault().emit(YGEvent.NOTICE);
    }
}
