/*
 * Builds a close-position notice from a filled sell-order push, formatting the close, open,
 * stop-profit and stop-loss prices by product name. The way label is fixed to "市价", the action to
 * "平仓", and the notice is rendered by NoticeClosePositionView2026. It is attached to a
 * MainActivity notification intent, passed to NoticeManager and announced with YGEvent.NOTICE.
 */
package com.dx168.epmyg.apn.handler;

import android.content.Intent;

import com.dx168.epmyg.activity.MainActivity;
import com.dx168.epmyg.apn.APNHandler;
import com.dx168.epmyg.apn.PushEvent;
import com.dx168.epmyg.basic.YGEvent;
import com.dx168.epmyg.bean.NoticeClosePosition;
import com.dx168.epmyg.utils.NoticeUtils;
import com.dx168.epmyg.view.NoticeClosePositionView2026;
import com.dx168.framework.notice.NoticeManager;
import com.dx168.framework.utils.EventEmitter;

import org.json.JSONObject;

/**
 * 市价卖单
 */
public class MPSellOrderFilled extends APNHandler {
    @Override
    public void handle(PushEvent event) {
        JSONObject extraInfo = event.getExtraInfo();
        String productName = extraInfo.optString("goodsname");
        final String stopProfit = NoticeUtils.formatPrice(extraInfo.optString("stopsurplusprice"), productName);
        final String stopLoss = NoticeUtils.formatPrice(extraInfo.optString("stoplossprice"), productName);
        // closeprice feeds pingPrice, which comes before openPrice in the constructor; all the
        // prices are plain strings, so a swapped argument would still compile.
        String pingPrice = NoticeUtils.formatPrice(extraInfo.optString("closeprice"), productName);
        String openPrice = NoticeUtils.formatPrice(extraInfo.optString("openPrice"), productName);
        final String teacherName = extraInfo.optString("name");
        String direction = NoticeUtils.formatDirection(extraInfo.optString("direction"));
        String headUrl = extraInfo.optString("headUrl");
        String hbTitle = "市价";
        // Unlike the other close-position handler, the title here does not depend on direction;
        // the event's data type is stored on the notice.
        final NoticeClosePosition notice = new NoticeClosePosition(NoticeClosePositionView2026.class,headUrl, teacherName, hbTitle, "平仓", direction, productName, pingPrice, openPrice, stopProfit, stopLoss,
                event.getDataType(), "jump_hold_position_activity");
        sendNotify(event.getTitle(), event.getText(), new Intent(getContext(), MainActivity.class) {{
            putExtra("notice", notice);
        }});
        NoticeManager.getInstance().receive(notice);
        EventEmitter.getDefault().emit(YGEvent.NOTICE);
    }
}
