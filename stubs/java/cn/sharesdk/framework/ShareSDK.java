// Plain stand-in of ShareSDK (cn.sharesdk.framework.ShareSDK): nothing leaves the machine; it remembers the context and the last share.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {
    private static Context context;
    private static String lastPlatform;
    private static Platform.ShareParams lastParams;

    public static void initSDK(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Platform[] getPlatformList() {
        return new Platform[]{new Wechat(), new WechatMoments(), new QQ(), new QZone(), new SinaWeibo()};
    }

    /**
     * The platform of that NAME, or null.
     */
    public static Platform getPlatform(String name) {
        for (Platform platform : getPlatformList()) {
            if (platform.getName().equals(name)) {
                return platform;
            }
        }
        return null;
    }

    /**
     * The NAME of the platform that took the last share (null before any), for tests.
     */
    public static String getLastSharePlatform() {
        return lastPlatform;
    }

    /**
     * What the last share carried (title, text, url, image), for tests.
     */
    public static Platform.ShareParams getLastShareParams() {
        return lastParams;
    }

    static void keepShare(Platform platform, Platform.ShareParams params) {
        lastPlatform = platform.getName();
        lastParams = params;
    }
}
