// Plain stand-in of ShareSDK's WeChat Moments platform (cn.sharesdk.wechat.moments.WechatMoments): shares go nowhere.
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {
    public static final String NAME = "WechatMoments";

    @Override
    public String getName() {
        return NAME;
    }
}
