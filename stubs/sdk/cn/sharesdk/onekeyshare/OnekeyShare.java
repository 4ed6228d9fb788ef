// Stand-in for ShareSDK's one-key share panel (cn.sharesdk.onekeyshare, no registry serves it).
// Sharing can't be rebuilt: show() shares nothing; it keeps what it was asked to share (read back
// through getLastShown) and tells the user that nothing was shared.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.widget.Toast;

public class OnekeyShare {

    private static OnekeyShare lastShown;

    private String title;
    private String titleUrl;
    private String text;
    private String url;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void show(Context context) {
        // The library opens its share panel here, while this stub opens no panel and only keeps
        // itself and shows a toast.
        lastShown = this;
        Toast.makeText(context, "分享服务不可用，未分享", Toast.LENGTH_SHORT).show();
    }

    /** The share last shown, or null. */
    public static OnekeyShare getLastShown() {
        return lastShown;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleUrl() {
        return titleUrl;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }
}
