/*
 * Forwards an account-opening push as a notification that opens OpenAccountActivity and as an
 * in-app notice that targets the same activity with no bundle and a 5000 ms dismiss delay,
 * followed by a YGEvent.NOTICE emission. No extra JSON is read; only the title and text are used.
 */
package com.dx168.epmyg.apn.handler;

import android.content.Intent;

import com.dx168.epmyg.activity.OpenAccountActivity;
import com.dx168.epmyg.apn.APNHandler;
import com.dx168.epmyg.apn.PushEvent;
import com.dx168.epmyg.basic.YGEvent;
import com.dx168.epmyg.bean.Notice;
import com.dx168.framework.notice.NoticeManager;
import com.dx168.framework.utils.EventEmitter;

public class OpenAccountHandler extends APNHandler {
    @Override
    public void handle(PushEvent event) {
        sendNotify(event.getTitle(), event.getText(), new Intent(getContext(), OpenAccountActivity.class));
        Notice notice = new Notice(event.getTitle(), event.getText());
        notice.setActivityAndBundle(OpenAccountActivity.class, null);
        notice.setDismissDelay(5000L);
        NoticeManager.getInstance().receive(notice);
        EventEmitter.getDefault().emit(YGEvent.NOTICE);
    }
}
