/*
 * Sends a trade plan push both as a notification that opens TradePlanActivity and as an in-app
 * notice with the same bundle, the push title and text, and a 5000 ms dismiss delay, followed by a
 * YGEvent.NOTICE emission.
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
 * 交易计划
 */
public class TradePlanHandler extends APNHandler {
    @Override
    public void handle(PushEvent event) {
        // A missing or zero planId (optInt defaults to 0) selects the general plan URL; any other
        // id, such as 7, selects getTradePlanDetailURL("7").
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
        Notice notice = new Notice(event.getTitle(), event.getText());
        // The same bundle object backs both the intent extras and the notice target, so both carry
        // the same URL.
        notice.setActivityAndBundle(TradePlanActivity.class, bundle);
        notice.setDismissDelay(5000L);
        NoticeManager.getInstance().receive(notice);
        EventEmitter.getDefault().emit(YGEvent.NOTICE);
    }
}
