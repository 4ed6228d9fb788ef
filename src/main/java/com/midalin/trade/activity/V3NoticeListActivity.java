/*
 * Lists the notices held in the app cache's basket list. A tapped row goes through
 * NoticeItemClickListener to requestNoticeDeatil, which asks the server for that notice's content.
 * onReply then opens a detail screen. The detail screens read the notice from the cache's account
 * info, so that cache must hold this reply's notice when they start.
 */
package com.midalin.trade.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.midalin.core.model.cache.AppCache;
import com.midalin.core.model.http.AccountInfo;
import com.midalin.core.utils.AppConfig;
import com.midalin.core.utils.procotol.NoticeRequestBuilder;
import com.midalin.core.utils.procotol.NoticeResponseParser;
import com.midalin.trade.R;
import com.midalin.trade.adapter.NoticeListAdapter;
import com.midalin.trade.utils.DialogToastUtils;

/**
 * The notices the notice query found, kept in the app cache; a row asks for the notice's content
 * and opens it, a new-style notice as a web page, an old one as text.
 */
public class V3NoticeListActivity extends V3FormActivity {

    /** 1 valid notices, 2 expired ones. */
    int index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFormView(R.layout.v3_notice_list);
        // When the caller passes no index, it defaults to 1, the valid notices.
        index = getIntent().getIntExtra("index", 1);
        v(R.id.back_btn).setOnClickListener(new NoticeListClickListener(this));
        ListView listView = (ListView) v(R.id.list_view);
        listView.setAdapter(new NoticeListAdapter(this, AppCache.getInstance().getBasketListCache().getPositions()));
        listView.setOnItemClickListener(new NoticeItemClickListener(this));
    }

    /**
     * Asks for the content of the notice of the id and type.
     */
    void requestNoticeDeatil(String noticeId, String type, String effective) {
        showDialog();
        // This request carries the device token rather than the session id. Token 0 is the only
        // token this screen sends, so onReply never branches on it.
        conn.sendRequest(NoticeRequestBuilder.buildNoticeContentQuery(noticeId, type, effective),
                AppConfig.deviceToken, 0);
    }

    @Override
    void onReply(byte[] response, int token) {
        AccountInfo notice = (AccountInfo) NoticeResponseParser.parseNoticeDetail(response);
        // A nonzero code shows the server's message, and no detail screen opens.
        if (notice.getCode() != 0) {
            DialogToastUtils.showToast(this, notice.getErrorMessage());
            return;
        }
        // The parser keeps ISNEWNOTICE where getAccountName reads it.
        boolean fresh = "1".equals(notice.getAccountName());
        // Only the exact string "1" opens the HTML screen. Any other value, null included, opens
        // the plain-text one.
        startActivity(new Intent(this, fresh ? V3NoticeDetailNewActivity.class : V3NoticeDetailOldActivity.class));
    }
}
