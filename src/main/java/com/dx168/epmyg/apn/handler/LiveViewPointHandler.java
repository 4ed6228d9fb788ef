/*
 * Chooses a trade plan URL from the push's planId, then puts the same bundle both into a
 * TradePlanActivity notification intent and into an in-app notice that has a 5000 ms dismiss delay
 * and is announced with YGEvent.NOTICE.
 */
package com.dx168.epmyg.apn.handler;

import android.content.Intent;
import android.os.Bundle;

import com.dx168.epmyg.activity.TradePlanActivity;
import com.dx168.epmyg.apn.APNHandler;
import com.dx168.epmyg.apn.PushEvent;
import com.dx168.epmyg.basic.YGEvent;
import com.dx168.epmyg.bean.Notice;
import com.dx168.epmyg.utils.YGUtil;
import com.dx168.framework.notice.NoticeManager;
import com.dx168.framework.utils.EventEmitter;

/**
 * 最新观点
 */
public class LiveViewPointHandler extends APNHandler {
    @Override
    public void handle(PushEvent event) {
        // optInt returns 0 when planId is missing or not numeric, so 0 selects the general plan
        // URL; for example planId 42 yields getTradePlanDetailURL("42").
        int planId = event.getExtraInfo().optInt("planId");
        Intent intent = new Intent(getContext(), TradePlanActivity.class);
        Bundle bundle = new Bundle();
        if (planId != 0) {
            bundle.putString("url", YGUtil.getTradePlanDetailURL(String.valueOf(planId)));
        } else {
            bundle.putString("url", YGUtil.getTradePlanURL());
        }
        intent.putExtras(bundle);
        sendNotify(event.getTitle(), event.getText(), intent);
        // The in-app notice uses the fixed title "最新观点" instead of the push title, while the
        // notification keeps event.getTitle().
        Notice notice = new Notice("最新观点", event.getText());
        notice.setActivityAndBundle(TradePlanActivity.class, bundle);
        notice.setDismissDelay(5000L);
        NoticeManager.getInstance().receive(notice);
        EventEmitter.getDefault().emit(YGEvent.NOTICE);
    }
}
