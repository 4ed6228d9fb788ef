/*
 * Handles the cancellation of a limit buy order. It formats the limit price for the goods and the
 * direction label, then builds a NoticeLimitRevoke tagged "jump_hold_position_activity_revoke".
 * That notice is attached to the MainActivity notification intent, queued, and announced with
 * YGEvent.NOTICE.
 */
package com.dx168.epmyg.apn.handler;

import android.content.Intent;

import com.dx168.epmyg.activity.MainActivity;
import com.dx168.epmyg.apn.APNHandler;
import com.dx168.epmyg.apn.PushEvent;
import com.dx168.epmyg.basic.YGEvent;
import com.dx168.epmyg.bean.NoticeLimitRevoke;
import com.dx168.epmyg.utils.NoticeUtils;
import com.dx168.framework.notice.NoticeManager;
import com.dx168.framework.utils.EventEmitter;

import org.json.JSONObject;

//现价买单撤销订单
public class LPBuyLongRevokeHandler extends APNHandler {
    @Override
    public void handle(PushEvent event) {
        JSONObject extraInfo = event.getExtraInfo();
        final String goodsname = extraInfo.optString("goodsname");
        final String limitprice = NoticeUtils.formatPrice(extraInfo.optString("limitprice"), goodsname);
        String name = extraInfo.optString("name");
        String direction = NoticeUtils.formatDirection(extraInfo.optString("direction"));
        String headUrl = extraInfo.optString("headUrl");
        // The action text is the formatted direction plus "撤销", so whatever formatDirection
        // returns is shown as is; no dismiss delay is set on this notice.
        final NoticeLimitRevoke notice = new NoticeLimitRevoke(headUrl, name, "限价", direction + "撤销", goodsname, limitprice,"jump_hold_position_activity_revoke");
        sendNotify(event.getTitle(), event.getText(), new Intent(getContext(), MainActivity.class) {
            {
                putExtra("notice", notice);
            }
        });

        NoticeManager.getInstance().receive(notice);
        EventEmitter.getDefault().emit(YGEvent.NOTICE);
    }
}
