/*
 * Handles the user's own limit buy order filling. All order fields are read from the extra info
 * and prices are formatted per goods name. The result becomes a NoticeFollow that carries
 * NoticeFollowView2024 as its view class and the "jump_buy_activity" tag. The same notice goes
 * into the MainActivity notification intent and NoticeManager, followed by YGEvent.NOTICE.
 */
package com.dx168.epmyg.apn.handler;

import android.content.Intent;

import com.dx168.epmyg.activity.MainActivity;
import com.dx168.epmyg.apn.APNHandler;
import com.dx168.epmyg.apn.PushEvent;
import com.dx168.epmyg.basic.YGEvent;
import com.dx168.epmyg.bean.NoticeFollow;
import com.dx168.epmyg.utils.NoticeUtils;
import com.dx168.epmyg.view.NoticeFollowView2024;
import com.dx168.framework.notice.NoticeManager;
import com.dx168.framework.utils.EventEmitter;

import org.json.JSONObject;

//现价买成交通知
public class LPBuyOrderFilledHandler extends APNHandler {

    @Override
    public void handle(PushEvent event) {
        // The view class is kept in a final local and handed to NoticeFollow as its first
        // argument, together with the order data.
        final Class<NoticeFollowView2024> followClass = NoticeFollowView2024.class;
        JSONObject extraInfo = event.getExtraInfo();
        final String goodsname = extraInfo.optString("goodsname");
        String stopsurplusprice = NoticeUtils.formatPrice(extraInfo.optString("stopsurplusprice"), goodsname);
        String stoplossprice = NoticeUtils.formatPrice(extraInfo.optString("stoplossprice"), goodsname);
        String position = NoticeUtils.formatPositon(extraInfo.optString("position"));
        String limitprice = NoticeUtils.formatPrice(extraInfo.optString("limitprice"), goodsname);
        String openPrice = NoticeUtils.formatPrice(extraInfo.optString("openPrice"), goodsname);
        String name = extraInfo.optString("name");
        String direction = NoticeUtils.formatDirection(extraInfo.optString("direction"));
        String headUrl = extraInfo.optString("headUrl");
        // The direction is passed without a "成交" suffix, and no dismiss delay is set on this
        // notice.
        final NoticeFollow notice = new NoticeFollow(followClass, headUrl, name, "限价", direction, goodsname, openPrice, limitprice, position, stoplossprice, stopsurplusprice,"jump_buy_activity");
        sendNotify(event.getTitle(), event.getText(), new Intent(getContext(), MainActivity.class) {
            {
                putExtra("notice", notice);
            }
        });

        NoticeManager.getInstance().receive(notice);
        EventEmitter.getDefault().emit(YGEvent.NOTICE);
    }

}
