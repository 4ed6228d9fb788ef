// Stand-in for ShareSDK (cn.sharesdk, no registry serves it): hands out one share target per name,
// the same one each time, so that what was shared to it can be read back.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;
import java.util.Map;

public final class ShareSDK {

    private static final Map<String, Platform> PLATFORMS = new HashMap<>();

    private ShareSDK() {
    }

    public static Platform getPlatform(Context context, String name) {
        return getPlatform(name);
    }

    public static synchronized Platform getPlatform(String name) {
        Platform platform = PLATFORMS.get(name);
        if (platform == null) {
            platform = WechatMoments.NAME.equals(name) ? new WechatMoments() : new Wechat();
            PLATFORMS.put(name, platform);
        }
        return platform;
    }
}
