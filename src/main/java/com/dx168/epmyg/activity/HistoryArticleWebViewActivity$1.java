package com.dx168.epmyg.activity;

import android.text.TextUtils;

import com.dx168.framework.jsbridge.BridgeHandler;
import com.dx168.framework.jsbridge.CallBackFunction;

/**
 * Bridge handler for pages that send a history articles address.
 */
class HistoryArticleWebViewActivity$1 implements BridgeHandler {

    final HistoryArticleWebViewActivity activity;

    HistoryArticleWebViewActivity$1(HistoryArticleWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        // An empty or null payload changes nothing, so the right title text and historyArticlesUrl
        // keep what they held.
        if (!TextUtils.isEmpty(data)) {
            activity.getTitleView().setRightText("历史文章");
            activity.historyArticlesUrl = data;
        }
    }

}
