// Stand-in for ShareSDK (cn.sharesdk, no registry serves it): a share target. Sharing can't be
// rebuilt, so share() sends nothing: it keeps what it was asked to share and reports that nothing
// was shared.
package cn.sharesdk.framework;

import android.util.Log;

public class Platform {

    public static final int SHARE_WEBPAGE = 4;

    private final String name;
    private ShareParams lastShareParams;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void share(ShareParams params) {
        lastShareParams = params;
        Log.i("ShareSDK", "stand-in: nothing shared to " + name + ": " + params.getTitle() + " " + params.getUrl());
    }

    /** What share() was last given, or null. */
    public ShareParams getLastShareParams() {
        return lastShareParams;
    }

    /** What is shared: a web page with its title, text, picture and link. */
    public static class ShareParams {
        private int shareType;
        private String title;
        private String text;
        private String imageUrl;
        private String url;

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public int getShareType() {
            return shareType;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
