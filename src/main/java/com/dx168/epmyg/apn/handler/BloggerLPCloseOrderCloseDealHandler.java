/*
 * Handles a blogger's limit close order filling. It formats the stop-loss and close prices and
 * compares them to label the fill as stop-loss or take-profit. The result is shown as a
 * NoticeOnlyClosePosition, both in a system notification opening MainActivity and in
 * NoticeManager, and then YGEvent.NOTICE is emitted.
 */
package com.dx168.epmyg.apn.handler;

import android.content.Intent;

import com.dx168.epmyg.activity.MainActivity;
import com.dx168.epmyg.apn.APNHandler;
import com.dx168.epmyg.apn.PushEvent;
import com.dx168.epmyg.basic.YGEvent;
import com.dx168.epmyg.bean.NoticeOnlyClosePosition;
import com.dx168.epmyg.utils.NoticeUtils;
import com.dx168.framework.notice.NoticeManager;
import com.dx168.framework.utils.EventEmitter;

import org.json.JSONObject;

//播主现价平仓成交
public class BloggerLPCloseOrderCloseDealHandler extends APNHandler {
    @Override
    public void handle(PushEvent event) {
        JSONObject extraInfo = event.getExtraInfo();

        String goodsname = extraInfo.optString("goodsname");
        String stoplossprice = NoticeUtils.formatPrice(extraInfo.optString("stoplossprice"), goodsname);
        String closeprice = NoticeUtils.formatPrice(extraInfo.optString("closeprice"), goodsname);
        String name = extraInfo.optString("name");
        String direction = NoticeUtils.formatDirection(extraInfo.optString("direction"));
        String headUrl = extraInfo.optString("headUrl");
        String operation;
        // The formatted strings are compared as doubles, so a close exactly at the stop-loss price
        // is a stop-loss fill and any other close price counts as take-profit; e.g. stoplossprice
        // 1250 with closeprice 1250 gives "止损成交", while closeprice 1262 gives "止盈成交".
        if (Double.parseDouble(stoplossprice) == Double.parseDouble(closeprice)) {
            operation = "止损成交";
        } else {
            operation = "止盈成交";
        }
        final NoticeOnlyClosePosition notice = new NoticeOnlyClosePosition(headUrl, name, direction, operation, goodsname, closeprice);
        notice.setDismissDelay(5000);
        sendNotify(event.getTitle(), event.getText(), new Intent(getContext(), MainActivity.class) {
            {
                putExtra("notice", notice);
            }
        });

        NoticeManager.getInstance().receive(notice);
        EventEmitter.getDefault().emit(YGEvent.NOTICE);
    }
}
