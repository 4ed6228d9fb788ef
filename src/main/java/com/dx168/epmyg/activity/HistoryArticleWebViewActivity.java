/*
 * Extends the bridge web view activity with one more bridge handler. When the page calls
 * "ytx:historyArticles" with a non-empty address, the handler stores it in historyArticlesUrl and
 * labels the title bar's right button. onRightClick then opens that address in a plain
 * BridgeWebViewActivity. Until the page sends an address, the right button does nothing.
 */
package com.dx168.epmyg.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dx168.framework.jsbridge.BridgeHandler;
import com.dx168.framework.jsbridge.CallBackFunction;

/**
 * An article page whose page may send the address of its history articles; once it has, the
 * title bar's right button opens that address.
 */
public class HistoryArticleWebViewActivity extends BridgeWebViewActivity {

    /**
     * Set by the page through the bridge; null until then.
     */
    String historyArticlesUrl;

    /**
     * Puts the caller's title and url under the "title" and "url" extras.
     */
    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, HistoryArticleWebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void registerNavigateType() {
        // The base registrations come first, so this handler is added to them and does not replace
        // them.
        super.registerNavigateType();
        webView.registerHandler("ytx:historyArticles", new HistoryArticlesHandler(this));
    }

    @Override
    protected void onRightClick() {
        if (!TextUtils.isEmpty(historyArticlesUrl)) {
            BridgeWebViewActivity.start(this, "历史文章", historyArticlesUrl);
        }
    }

    /**
     * Bridge handler for pages that send a history articles address.
     */
    private static class HistoryArticlesHandler implements BridgeHandler {

        /**
         * The handler is static and holds the activity through this field, which is how it reaches
         * the title view and historyArticlesUrl.
         */
        final HistoryArticleWebViewActivity activity;

        HistoryArticlesHandler(HistoryArticleWebViewActivity activity) {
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
}
