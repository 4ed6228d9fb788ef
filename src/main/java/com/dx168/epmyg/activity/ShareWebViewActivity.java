/*
 * Adds a 分享 button to the bridged web view page. Tapping it opens a share sheet built from the
 * launching intent's url and the two share extras.
 */
package com.dx168.epmyg.activity;

import android.content.Intent;
import android.os.Bundle;

import com.dx168.epmyg.utils.ShareUtil;

public class ShareWebViewActivity extends BridgeWebViewActivity {

    /**
     * Callers put these keys in the intent, and onRightClick reads them alongside the plain "url"
     * extra.
     */
    public static final String KEY_SHARE_CONTENT = "share_content";
    public static final String KEY_SHARE_TITLE = "share_title";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleView().setRightText("分享");
    }

    @Override
    protected void onRightClick() {
        ShareUtil share = new ShareUtil(this);
        Intent intent = getIntent();
        if (intent != null) {
            String url = intent.getStringExtra("url");
            String content = intent.getStringExtra(KEY_SHARE_CONTENT);
            String title = intent.getStringExtra(KEY_SHARE_TITLE);
            share.setTitle(title);
            share.setText(content);
            share.setUrl(url);
            // The same url serves as both the link and the title link.
            share.setTitleUrl(url);
            share.show();
        }
    }
}
