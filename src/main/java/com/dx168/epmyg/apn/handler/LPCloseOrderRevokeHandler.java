/*
 * Handles the cancellation of a limit close order, covering take-profit, stop-loss and direct
 * close. It formats every price per goods name and derives an order type from the direction. It
 * then builds a NoticeClosePosition with NoticeClosePositionView2030, the push's data type and the
 * "jump_hold_position_activity" tag. That notice is attached to the notification intent, queued,
 * and announced with YGEvent.NOTICE.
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
import com.dx168.epmyg.view.NoticeClosePositionView2030;
import com.dx168.framework.notice.NoticeManager;
import com.dx168.framework.utils.EventEmitter;

import org.json.JSONObject;

//现价平仓撤销订单, push数据：止盈，止损，直接平仓
public class LPCloseOrderRevokeHandler extends APNHandler {
    @Override
    public void handle(PushEvent event) {
        JSONObject extraInfo = event.getExtraInfo();
        final String goodsname = extraInfo.optString("goodsname");
        String stopsurplusprice = NoticeUtils.formatPrice(extraInfo.optString("stopsurplusprice"), goodsname);
        String stoplossprice = NoticeUtils.formatPrice(extraInfo.optString("stoplossprice"), goodsname);
        String closeprice = NoticeUtils.formatPrice(extraInfo.optString("closeprice"), goodsname);
        String openPrice = NoticeUtils.formatPrice(extraInfo.optString("openPrice"), goodsname);
        String name = extraInfo.optString("name");
        String direction = NoticeUtils.formatDirection(extraInfo.optString("direction"));
        final String headUrl = extraInfo.optString("headUrl");
        final String orderType;
        // The check runs on the formatted direction, so only the exact "做多" label yields "多单";
        // anything else, including an empty direction from a missing key, yields "空单". For
        // example, "做多" produces "多单撤销" as the action text.
        if (TextUtils.equals(direction, "做多")) {
            orderType = "多单";
        } else {
            orderType = "空单";
        }
        final NoticeClosePosition notice = new NoticeClosePosition(NoticeClosePositionView2030.class, headUrl, name, orderType + "撤销", "止盈止损", direction, goodsname, closeprice, openPrice, stopsurplusprice, stoplossprice, event.getDataType(), "jump_hold_position_activity");
        sendNotify(event.getTitle(), event.getText(), new Intent(getContext(), MainActivity.class) {
            {
                putExtra("notice", notice);
            }
        });

        NoticeManager.getInstance().receive(notice);
        EventEmitter.getDefault().emit(YGEvent.NOTICE);
    }
}
