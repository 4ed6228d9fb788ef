/*
 * Handles an article push with the same flow as the activity push. One bundle with a fixed "文章"
 * title, the jump URL and the article share fields feeds both the system notification and an
 * in-app notice that opens ShareWebViewActivity, followed by a YGEvent.NOTICE broadcast.
 */
package com.dx168.epmyg.apn.handler;

import android.content.Intent;
import android.os.Bundle;

import com.dx168.epmyg.activity.ShareWebViewActivity;
import com.dx168.epmyg.apn.APNHandler;
import com.dx168.epmyg.apn.PushEvent;
import com.dx168.epmyg.basic.YGEvent;
import com.dx168.epmyg.bean.Notice;
import com.dx168.framework.notice.NoticeManager;
import com.dx168.framework.utils.EventEmitter;

//文章推送
public class ArticleHandler extends APNHandler {

    @Override
    public void handle(PushEvent event) {
        String url = event.getExtraInfo().optString("jumpUrl");
        Intent intent = new Intent(getContext(), ShareWebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("title", "文章");
        bundle.putString("url", url);
        // Missing share keys become empty strings through optString, so the page still opens, with
        // blank share text.
        bundle.putString("share_content", event.getExtraInfo().optString("articleShare"));
        bundle.putString("share_title", event.getExtraInfo().optString("articleTitle"));
        intent.putExtras(bundle);
        sendNotify(event.getTitle(), event.getText(), intent);

        Notice notice = new Notice("文章", event.getText());
        notice.setActivityAndBundle(ShareWebViewActivity.class, bundle);
        notice.setDismissDelay(5000);
        NoticeManager.getInstance().receive(notice);
        EventEmitter.getDefault().emit(YGEvent.NOTICE);
    }
}
