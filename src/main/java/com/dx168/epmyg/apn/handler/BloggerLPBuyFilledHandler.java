/*
 * Handles the push a blogger receives when a limit buy order fills. It reads the order fields from
 * the extra info and formats prices, direction and position through NoticeUtils. From these it
 * builds one NoticeOnlyBuildLimit, which is attached to the system notification's MainActivity
 * intent and queued with NoticeManager before YGEvent.NOTICE is emitted.
 */
package com.dx168.epmyg.apn.handler;

import android.content.Intent;

import com.dx168.epmyg.activity.MainActivity;
import com.dx168.epmyg.apn.APNHandler;
import com.dx168.epmyg.apn.PushEvent;
import com.dx168.epmyg.basic.YGEvent;
import com.dx168.epmyg.bean.NoticeOnlyBuildLimit;
import com.dx168.epmyg.utils.NoticeUtils;
import com.dx168.framework.notice.NoticeManager;
import com.dx168.framework.utils.EventEmitter;

import org.json.JSONObject;

//播主收到现价成交
public class BloggerLPBuyFilledHandler extends APNHandler {
    @Override
    public void handle(PushEvent event) {
        JSONObject extraInfo = event.getExtraInfo();

        final String goodsname = extraInfo.optString("goodsname");
        // Each price string is paired with goodsname in the formatPrice call; a missing key
        // reaches it as an empty string, because optString returns "" rather than null.
        String stopsurplusprice = NoticeUtils.formatPrice(extraInfo.optString("stopsurplusprice"), goodsname);
        String stoplossprice = NoticeUtils.formatPrice(extraInfo.optString("stoplossprice"), goodsname);
        String position = NoticeUtils.formatPositon(extraInfo.optString("position"));
        String limitprice = NoticeUtils.formatPrice(extraInfo.optString("limitprice"), goodsname);
        String openPrice = NoticeUtils.formatPrice(extraInfo.optString("openPrice"), goodsname);
        String name = extraInfo.optString("name");
        String direction = NoticeUtils.formatDirection(extraInfo.optString("direction"));
        String headUrl = extraInfo.optString("headUrl");

        // The action text is the formatted direction plus "成交", and "限价" marks the order kind
        // shown on the notice.
        final NoticeOnlyBuildLimit notice = new NoticeOnlyBuildLimit(headUrl, name, "限价", direction + "成交", goodsname, openPrice, limitprice, position, stoplossprice, stopsurplusprice);
        notice.setDismissDelay(5000);
        // The anonymous Intent subclass puts the notice under the "notice" extra in its instance
        // initializer; capturing it there is why notice is declared final.
        sendNotify(event.getTitle(), event.getText(), new Intent(getContext(), MainActivity.class) {
            {
                putExtra("notice", notice);
            }
        });

        NoticeManager.getInstance().receive(notice);
        EventEmitter.getDefault().emit(YGEvent.NOTICE);
    }

}
