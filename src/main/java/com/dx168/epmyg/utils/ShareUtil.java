/*
 * Collects share content into one OnekeyShare and hands it to ShareSDK's panel: callers set the
 * title, title link, text and page link, then call show, which opens the panel with whatever has
 * been set so far.
 */
package com.dx168.epmyg.utils;

import android.content.Context;

import cn.sharesdk.onekeyshare.OnekeyShare;

/**
 * Shares a page through ShareSDK's one-key share panel: the title (linked to the title url), the
 * text and the page's link.
 */
public class ShareUtil {

    private final Context context;
    /**
     * Created with the ShareUtil and reused, so values set once stay in place for every later
     * show.
     */
    private final OnekeyShare oks = new OnekeyShare();

    public ShareUtil(Context context) {
        this.context = context;
    }

    public void setTitle(String title) {
        oks.setTitle(title);
    }

    public void setTitleUrl(String titleUrl) {
        oks.setTitleUrl(titleUrl);
    }

    public void setText(String text) {
        oks.setText(text);
    }

    public void setUrl(String url) {
        oks.setUrl(url);
    }

    public void show() {
        oks.show(context);
    }
}
