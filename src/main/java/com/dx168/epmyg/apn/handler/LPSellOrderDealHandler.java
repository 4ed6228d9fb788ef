/*
 * Handles a limit close order filling with the same flow as a forced close. A NoticeHoldClose
 * built from the push title and text, with the "jump_location_today_close" tag, goes into the
 * MainActivity notification intent and NoticeManager, followed by YGEvent.NOTICE.
 */
package com.dx168.epmyg.apn.handler;

import android.content.Intent;

import com.dx168.epmyg.activity.MainActivity;
import com.dx168.epmyg.apn.APNHandler;
import com.dx168.epmyg.apn.PushEvent;
import com.dx168.epmyg.basic.YGEvent;
import com.dx168.epmyg.bean.Notice;
import com.dx168.epmyg.bean.NoticeHoldClose;
import com.dx168.framework.notice.NoticeManager;
import com.dx168.framework.utils.EventEmitter;

//现价平仓成交
public class LPSellOrderDealHandler extends APNHandler {

    @Override
    public void handle(PushEvent event) {
       final Notice notice = new NoticeHoldClose(event.getTitle(), event.getText(), "jump_location_today_close");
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
