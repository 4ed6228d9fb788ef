/*
 * Handles a push carrying a product sid, a price and a type, but only for products that TradeUtil
 * reports as not supporting trading. For supported products the method does nothing at all, not
 * even a system notification.
 */
package com.dx168.epmyg.apn.handler;

import android.content.Intent;

import com.dx168.epmyg.activity.MainActivity;
import com.dx168.epmyg.apn.APNHandler;
import com.dx168.epmyg.apn.PushEvent;
import com.dx168.epmyg.basic.YGEvent;
import com.dx168.epmyg.bean.NoticeBy;
import com.dx168.epmyg.utils.TradeUtil;
import com.dx168.framework.notice.NoticeManager;
import com.dx168.framework.utils.EventEmitter;

public class ByHandler extends APNHandler {
    @Override
    public void handle(PushEvent event) {
        final String sid = event.getExtraInfo().optString("sid");
        //支持交易的品种不提示
        if (!TradeUtil.isSupportTradeCategory(sid)) {
            String price = event.getExtraInfo().optString("price");
            String type = event.getExtraInfo().optString("type");
            // No dismiss delay is set on this notice; the 2 * 60 argument is passed to NoticeBy as
            // given.
            final NoticeBy notice = new NoticeBy(sid, 2 * 60, price, type);
            sendNotify(event.getTitle(), event.getText(), new Intent(getContext(), MainActivity.class) {
                {
                    putExtra("notice", notice);
                }
            });

            NoticeManager.getInstance().receive(notice);
            EventEmitter.getDefault().emit(YGEvent.NOTICE);
        }
    }
}
