/*
 * Converts a filled buy-order push into a follow notice. Prices, position and direction from the
 * extra JSON are formatted through NoticeUtils and packed into a NoticeFollow rendered by
 * NoticeFollowView2023. That notice is then delivered as the "notice" extra of a MainActivity
 * notification intent, to NoticeManager, and through a YGEvent.NOTICE emission.
 */
package com.dx168.epmyg.apn.handler;

import android.content.Intent;

import com.dx168.epmyg.activity.MainActivity;
import com.dx168.epmyg.apn.APNHandler;
import com.dx168.epmyg.apn.PushEvent;
import com.dx168.epmyg.basic.YGEvent;
import com.dx168.epmyg.bean.NoticeFollow;
import com.dx168.epmyg.utils.NoticeUtils;
import com.dx168.epmyg.view.NoticeFollowView2023;
import com.dx168.framework.notice.NoticeManager;
import com.dx168.framework.utils.EventEmitter;

import org.json.JSONObject;

/**
 * 市价买单
 */
public class MPBuyOrderFilledHandler extends APNHandler {
    @Override
    public void handle(PushEvent event) {
        JSONObject extraInfo = event.getExtraInfo();
        String productName = extraInfo.optString("goodsname");
        final String stopProfit = NoticeUtils.formatPrice(extraInfo.optString("stopsurplusprice"), productName);
        final String stopLoss = NoticeUtils.formatPrice(extraInfo.optString("stoplossprice"), productName);
        // The position field goes through formatPositon rather than formatPrice, so it does not
        // depend on the product name.
        String ply = NoticeUtils.formatPositon(extraInfo.optString("position"));
        final String buyPrice = NoticeUtils.formatPrice(extraInfo.optString("limitprice"), productName);
        final String openPrice = NoticeUtils.formatPrice(extraInfo.optString("openPrice"), productName);
        final String teacherName = extraInfo.optString("name");
        String direction = NoticeUtils.formatDirection(extraInfo.optString("direction"));
        String headUrl = extraInfo.optString("headUrl");
        // The argument order differs from the close-position notice: open price, then the limit
        // price as buy price, position, then stop-loss before stop-profit; the way label is fixed
        // to "市价" and the jump key is "jump_buy_activity".
        final NoticeFollow notice = new NoticeFollow(NoticeFollowView2023.class,headUrl, teacherName,"市价", direction, productName, openPrice, buyPrice, ply, stopLoss, stopProfit, "jump_buy_activity");
        sendNotify(event.getTitle(), event.getText(), new Intent(getContext(), MainActivity.class) {{
            putExtra("notice", notice);
        }});
        NoticeManager.getInstance().receive(notice);
        EventEmitter.getDefault().emit(YGEvent.NOTICE);
    }
}
