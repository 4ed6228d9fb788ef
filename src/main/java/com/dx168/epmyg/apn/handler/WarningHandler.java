/*
 * Turns a price-warning push into a system notification and an in-app notice, and both lead to the
 * quote detail screen for the pushed trade code. Pushes whose trade code
 * TradeUtil.isSupportTradeCategory accepts are dropped before anything is built. The notice is
 * queued with NoticeManager, and the NOTICE event then lets the focused BaseActivity display it.
 */
package com.dx168.epmyg.apn.handler;

import android.content.Intent;
import android.os.Bundle;

import com.dx168.epmyg.activity.QuoteDetailActivity;
import com.dx168.epmyg.apn.APNHandler;
import com.dx168.epmyg.apn.PushEvent;
import com.dx168.epmyg.basic.Constants;
import com.dx168.epmyg.basic.YGEvent;
import com.dx168.epmyg.bean.NoticeWarning;
import com.dx168.epmyg.utils.TradeUtil;
import com.dx168.epmyg.view.NoticeWarningView;
import com.dx168.framework.notice.NoticeManager;
import com.dx168.framework.utils.EventEmitter;

public class WarningHandler extends APNHandler {

    @Override
    public void handle(PushEvent event) {
        // The handler returns early on a true result, so only trade codes this helper rejects go
        // on to be notified.
        if (TradeUtil.isSupportTradeCategory((event.getExtraInfo().optString("tradeCode")))) {
            return;
        }
        NoticeWarning warning = new NoticeWarning(NoticeWarningView.class, event.getText(), event.getExtraInfo().optLong("sendTime"), event.getExtraInfo().optString("tradeCode"));
        // Tapping the in-app notice opens QuoteDetailActivity with the same category key that the
        // system notification's Intent carries, so both paths reach the same quote.
        warning.setActivityAndBundle(QuoteDetailActivity.class, getBundle(event.getExtraInfo().optString("tradeCode")));
        warning.setDismissDelay(5 * 1000);
        sendNotify(event.getTitle(), event.getText(), new Intent(getContext(), QuoteDetailActivity.class).putExtra(Constants.KEY_CATEGORY_ID,
                event.getExtraInfo().optString("tradeCode")));
        NoticeManager.getInstance().receive(warning);
        // An exception thrown while emitting NOTICE is caught here, so it does not escape handle
        // after the notice has already been queued.
        try {
            EventEmitter.getDefault().emit(YGEvent.NOTICE);
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * Wraps the trade code under Constants.KEY_CATEGORY_ID, the key that both entry points give
     * QuoteDetailActivity.
     */
    private Bundle getBundle(String categoryId) {
        Bundle data = new Bundle();
        data.putString(Constants.KEY_CATEGORY_ID, categoryId);
        return data;
    }
}
