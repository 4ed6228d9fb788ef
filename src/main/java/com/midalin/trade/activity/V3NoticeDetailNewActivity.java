/*
 * Shows one notice that the list screen left in the app cache: the title and send time as text,
 * and the content rendered as HTML in a web view. Nothing is fetched here, so the cache must hold
 * the notice before this screen starts.
 */
package com.midalin.trade.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.midalin.core.model.cache.AppCache;
import com.midalin.core.model.http.AccountInfo;
import com.midalin.core.utils.CommonUtils;
import com.midalin.trade.R;

/**
 * The notice the list asked for, kept in the app cache: a new-style notice, its content HTML.
 */
public class V3NoticeDetailNewActivity extends V3BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v3_notice_detail_new);
        v(R.id.back_btn).setOnClickListener(new NoticeDetailNewClickListener(this));
        // The parser keeps the title in cash, the content in marketValue and the send time in margin.
        AccountInfo notice = AppCache.getInstance().getAccountInfoCache();
        tv(R.id.publish_title_text).setText(notice.getCash());
        // The time string must parse as a long; anything else, null included, makes Long.valueOf
        // throw and the screen fails to open.
        tv(R.id.publish_time_text).setText(CommonUtils.formatDateTime(Long.valueOf(notice.getBuyingPower())));
        WebView content = (WebView) v(R.id.webview_content);
        // With a null base URL and a null history URL, the HTML loads exactly as the notice holds
        // it, decoded as UTF-8.
        content.loadDataWithBaseURL(null, notice.getMarketValue(), "text/html", "UTF-8", null);
    }
}
