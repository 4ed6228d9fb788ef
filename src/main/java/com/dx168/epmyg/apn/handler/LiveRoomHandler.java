/*
 * Relays a live-room push: it builds a plain title-and-text notice that targets LiveActivity with
 * no bundle and a 5000 ms dismiss delay, hands it to NoticeManager, emits YGEvent.NOTICE, and then
 * sends a notification whose intent opens LiveActivity directly and carries no notice extra.
 */
package com.dx168.epmyg.apn.handler;

import android.content.Intent;

import com.dx168.epmyg.activity.LiveActivity;
import com.dx168.epmyg.apn.APNHandler;
import com.dx168.epmyg.apn.PushEvent;
import com.dx168.epmyg.basic.YGEvent;
import com.dx168.epmyg.bean.Notice;
import com.dx168.framework.notice.NoticeManager;
import com.dx168.framework.utils.EventEmitter;

public class LiveRoomHandler extends APNHandler {
    @Override
    public void handle(PushEvent event) {
        final Intent intent = new Intent(getContext(), LiveActivity.class);
        final Notice notice = new Notice(event.getTitle(), event.getText());
        notice.setActivityAndBundle(LiveActivity.class, null);
        notice.setDismissDelay(5000L);
        NoticeManager.getInstance().receive(notice);
        EventEmitter.getDefault().emit(YGEvent.NOTICE);
        sendNotify(event.getTitle(), event.getText(), intent);
    }
}
