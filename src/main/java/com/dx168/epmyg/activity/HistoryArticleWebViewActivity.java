package com.dx168.epmyg.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * An article page whose page may send the address of its history articles; once it has, the
 * title bar's right button opens that address.
 */
public class HistoryArticleWebViewActivity extends BridgeWebViewActivity {

    /**
     * Set by the page through the bridge; null until then.
     */
    String historyArticlesUrl;

    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, HistoryArticleWebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void registerNavigateType() {
        super.registerNavigateType();
        webView.registerHandler("ytx:historyArticles", new HistoryArticleWebViewActivity$1(this));
    }

    @Override
    protected void onRightClick() {
        if (!TextUtils.isEmpty(historyArticlesUrl)) {
            BridgeWebViewActivity.start(this, "历史文章", historyArticlesUrl);
        }
    }
}
