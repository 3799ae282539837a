// Plain stand-in of ShareSDK's QQ Zone platform (cn.sharesdk.tencent.qzone.QZone): shares go nowhere.
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {
    public static final String NAME = "QZone";

    @Override
    public String getName() {
        return NAME;
    }
}
