/*
 * Relays a recharge push as a title-and-text notice with a 5000 ms dismiss delay. No target
 * activity is set on the notice itself; it travels as the "notice" extra on a MainActivity
 * notification intent, and it is also given to NoticeManager and announced with YGEvent.NOTICE.
 */
package com.dx168.epmyg.apn.handler;

import android.content.Intent;

import com.dx168.epmyg.activity.MainActivity;
import com.dx168.epmyg.apn.APNHandler;
import com.dx168.epmyg.apn.PushEvent;
import com.dx168.epmyg.basic.YGEvent;
import com.dx168.epmyg.bean.Notice;
import com.dx168.framework.notice.NoticeManager;
import com.dx168.framework.utils.EventEmitter;

public class RechargeHandler extends APNHandler {
    @Override
    public void handle(PushEvent event) {
        final Notice notice = new Notice(event.getTitle(), event.getText());
        notice.setDismissDelay(5000L);
        sendNotify(event.getTitle(), event.getText(), new Intent(getContext(), MainActivity.class) {{
            putExtra("notice", notice);
        }});
        NoticeManager.getInstance().receive(notice);
        EventEmitter.getDefault().emit(YGEvent.NOTICE);
    }
}
