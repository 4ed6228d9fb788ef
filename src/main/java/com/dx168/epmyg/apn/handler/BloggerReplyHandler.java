/*
 * Handles a blogger replying to the user's question. The system notification and the in-app notice
 * both open BridgeWebViewActivity on the "我的提问" page, using the URL from YGUtil.getMyQuestionURL.
 * The notice body joins the replier's nickname and the reply content, and YGEvent.NOTICE is
 * emitted once the notice is queued.
 */
package com.dx168.epmyg.apn.handler;

import android.content.Intent;
import android.os.Bundle;

import com.dx168.epmyg.activity.BridgeWebViewActivity;
import com.dx168.epmyg.apn.APNHandler;
import com.dx168.epmyg.apn.PushEvent;
import com.dx168.epmyg.basic.YGEvent;
import com.dx168.epmyg.bean.Notice;
import com.dx168.epmyg.utils.YGUtil;
import com.dx168.framework.notice.NoticeManager;
import com.dx168.framework.utils.EventEmitter;

//播主回复 push数据：回复人昵称，内容
public class BloggerReplyHandler extends APNHandler {

    @Override
    public void handle(PushEvent event) {
        Intent intent = new Intent(getContext(), BridgeWebViewActivity.class);    //推送跳转到我的提问页面
        Bundle bundle = new Bundle();
        bundle.putString("title", "我的提问");
        bundle.putString("url", YGUtil.getMyQuestionURL());
        intent.putExtras(bundle);
        sendNotify(event.getTitle(), event.getText(), intent);

        String name = event.getExtraInfo().optString("replyer_nickname");
        String content = event.getExtraInfo().optString("content");

        // Two spaces separate nickname and content; a missing key leaves that side empty, e.g. a
        // push with no nickname shows "  content".
        Notice notice = new Notice("播主回复", name + "  " + content);
        notice.setActivityAndBundle(BridgeWebViewActivity.class, bundle);
        notice.setDismissDelay(5000);
        NoticeManager.getInstance().receive(notice);
        EventEmitter.getDefault().emit(YGEvent.NOTICE);
    }
}
