/*
 * Handles a push about an automatically closed position. It posts a system notification that opens
 * MyAccountActivity with the "enterMoney" extra set to true. It then queues an in-app notice built
 * from the pushed "plamount" value, which hides after five seconds, and emits NOTICE so that the
 * focused screen can show it.
 */
package com.dx168.epmyg.apn.handler;

import android.content.Intent;

import com.dx168.epmyg.activity.MyAccountActivity;
import com.dx168.epmyg.apn.APNHandler;
import com.dx168.epmyg.apn.PushEvent;
import com.dx168.epmyg.basic.YGEvent;
import com.dx168.epmyg.bean.NoticeWPBClosePosition;
import com.dx168.framework.notice.NoticeManager;
import com.dx168.framework.utils.EventEmitter;

public class WPBAutoSellHandler extends APNHandler {

    @Override
    public void handle(PushEvent event) {
        sendNotify(event.getTitle(), event.getText(), new Intent(getContext(), MyAccountActivity.class) {{
            putExtra("enterMoney", true);
        }});
        NoticeWPBClosePosition noticeWPBClosePosition = new NoticeWPBClosePosition(event.getExtraInfo().optDouble("plamount"));
        noticeWPBClosePosition.setDismissDelay(5 * 1000);
        NoticeManager.getInstance().receive(noticeWPBClosePosition);
        EventEmitter.getDefault().emit(YGEvent.NOTICE);
    }
}
