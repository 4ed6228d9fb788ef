/*
 * Handles the user's limit buy fill. It shows a NoticeHoldClose tagged "hold_position_activity"
 * both in the system notification and in NoticeManager, then refreshes trade data.
 */
package com.dx168.epmyg.apn.handler;

import android.content.Intent;

import com.dx168.epmyg.activity.MainActivity;
import com.dx168.epmyg.apn.APNHandler;
import com.dx168.epmyg.apn.PushEvent;
import com.dx168.epmyg.basic.YGEvent;
import com.dx168.epmyg.bean.Notice;
import com.dx168.epmyg.bean.NoticeHoldClose;
import com.dx168.epmyg.service.TradeService;
import com.dx168.framework.notice.NoticeManager;
import com.dx168.framework.utils.EventEmitter;
import com.dx168.ygsocket.YGFacade;

//现价买成交 push数据：系统通知，内容
public class LPBuyDealHandler extends APNHandler {

    @Override
    public void handle(PushEvent event) {
        final Notice notice = new NoticeHoldClose(event.getTitle(), event.getText(), "hold_position_activity");
        notice.setDismissDelay(5000);

        sendNotify(event.getTitle(), event.getText(), new Intent(getContext(), MainActivity.class){{
            putExtra("notice", notice);
        }});

        NoticeManager.getInstance().receive(notice);
        EventEmitter.getDefault().emit(YGEvent.NOTICE);
        // The cache is cleared first so the following reload starts from an empty YGFacade cache;
        // TRADE_DATA_CHANGE then tells listeners that trade data has changed.
        YGFacade.getInstance().getCacheManager().removeAllCache();
        TradeService.getInstance().loadAboutTradeInfo();
        EventEmitter.getDefault().emit(YGEvent.TRADE_DATA_CHANGE);
    }

}
