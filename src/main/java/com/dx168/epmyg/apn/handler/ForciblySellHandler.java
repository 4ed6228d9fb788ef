/*
 * Handles the forced close of a position held past its term. The push title and text become a
 * NoticeHoldClose tagged "jump_location_today_close", which is attached to the MainActivity
 * notification intent, queued with NoticeManager and announced through YGEvent.NOTICE.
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

//持仓超期强平 push数据：系统通知，内容
public class ForciblySellHandler extends APNHandler {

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
