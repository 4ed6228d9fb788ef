/*
 * Turns an activity push into both a system notification and an in-app notice. Each opens
 * ShareWebViewActivity with the same bundle of title, jump URL and share text taken from the
 * push's extra info. After the notice is queued with NoticeManager, YGEvent.NOTICE is emitted so
 * listeners can react.
 */
package com.dx168.epmyg.apn.handler;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dx168.epmyg.activity.ShareWebViewActivity;
import com.dx168.epmyg.apn.APNHandler;
import com.dx168.epmyg.apn.PushEvent;
import com.dx168.epmyg.basic.YGEvent;
import com.dx168.epmyg.bean.Notice;
import com.dx168.framework.notice.NoticeManager;
import com.dx168.framework.utils.EventEmitter;

public class ActivityHandler extends APNHandler {

    @Override
    public void handle(PushEvent event) {
        String url = event.getExtraInfo().optString("jumpUrl");

        Intent intent = new Intent(getContext(), ShareWebViewActivity.class);
        Bundle bundle = new Bundle();
        // An empty or null push title falls back to the fixed "活动" label for the page title, while
        // the system notification below still receives the raw title.
        bundle.putString("title", TextUtils.isEmpty(event.getTitle()) ? "活动" : event.getTitle());
        bundle.putString("url", url);
        bundle.putString("share_content", event.getExtraInfo().optString("activityShare"));
        bundle.putString("share_title", event.getExtraInfo().optString("activityTitle"));
        intent.putExtras(bundle);
        sendNotify(event.getTitle(), event.getText(), intent);

        Notice notice = new Notice("活动",event.getText());
        notice.setActivityAndBundle(ShareWebViewActivity.class, bundle);
        notice.setDismissDelay(5000);
        NoticeManager.getInstance().receive(notice);
        EventEmitter.getDefault().emit(YGEvent.NOTICE);
    }

}
