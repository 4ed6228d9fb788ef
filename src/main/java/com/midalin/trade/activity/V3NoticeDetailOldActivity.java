/*
 * Shows one notice that the list screen left in the app cache as plain text, with the title, send
 * time and content each in its own text view. Nothing is fetched here, so the cache must hold the
 * notice before this screen starts.
 */
package com.midalin.trade.activity;

import android.os.Bundle;

import com.midalin.core.model.cache.AppCache;
import com.midalin.core.model.http.AccountInfo;
import com.midalin.core.utils.CommonUtils;
import com.midalin.trade.R;

/**
 * The notice the list asked for, kept in the app cache: an old-style notice, its content plain text.
 */
public class V3NoticeDetailOldActivity extends V3BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v3_notice_detail_old);
        v(R.id.back_btn).setOnClickListener(new NoticeDetailOldClickListener(this));
        // The parser keeps the title in cash, the content in marketValue and the send time in margin.
        AccountInfo notice = AppCache.getInstance().getAccountInfoCache();
        tv(R.id.publish_title_text).setText(notice.getCash());
        // A time string that does not parse as a long makes Long.valueOf throw, and the screen
        // fails to open.
        tv(R.id.publish_time_text).setText(CommonUtils.formatDateTime(Long.valueOf(notice.getBuyingPower())));
        tv(R.id.notice_content_text).setText(notice.getMarketValue());
    }
}
