// Plain stand-in of ShareSDK's QQ platform (cn.sharesdk.tencent.qq.QQ): shares go nowhere.
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {
    public static final String NAME = "QQ";

    @Override
    public String getName() {
        return NAME;
    }
}
