// Stand-in for ShareSDK (cn.sharesdk, no registry serves it): a share target. Sharing can't be
// rebuilt, so share() sends nothing: it keeps what it was asked to share and reports that nothing
// was shared. Signing in (authorize) answers "not authorised" unless a test's own call
// (grantIdentity) gave it the identity to return.
package cn.sharesdk.framework;

import android.util.Log;

import java.util.HashMap;

public class Platform {

    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_AUTHORIZING = 1;

    private final String name;
    private ShareParams lastShareParams;
    private PlatformActionListener listener;
    private final PlatformDb db = new PlatformDb();
    private String grantedToken;
    private String grantedUserId;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * This stub only keeps the params and logs them, and no listener hears anything, unlike
     * ShareSDK, whose share() sends the content to the platform and then calls the action listener
     * with the outcome.
     */
    public void share(ShareParams params) {
        lastShareParams = params;
        Log.i("ShareSDK", "stand-in: nothing shared to " + name + ": " + params.getTitle() + " " + params.getUrl());
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * Asks the user to sign in: the listener hears at once the identity a test granted, or an
     * error when none was granted.
     */
    public void authorize() {
        // This stub answers on the calling thread before returning, unlike ShareSDK, where
        // authorize() opens the platform's own sign-in and the listener hears the result later.
        if (grantedToken == null) {
            db.set(null, null);
            if (listener != null) {
                listener.onError(this, ACTION_AUTHORIZING, new Throwable("not authorised"));
            }
            return;
        }
        db.set(grantedToken, grantedUserId);
        if (listener != null) {
            listener.onComplete(this, ACTION_AUTHORIZING, new HashMap<String, Object>());
        }
    }

    /** The signed-in identity: token and user id, both null before a granted sign-in. */
    public PlatformDb getDb() {
        return db;
    }

    /** The test's call: later sign-ins return this identity (a null token withdraws it). */
    public void grantIdentity(String token, String userId) {
        grantedToken = token;
        grantedUserId = userId;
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
