// Stand-in for ShareSDK's cn.sharesdk.wechat.moments.WechatMoments platform (Mob): isClientValid looks its app up by package
// com.tencent.mm.
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {
    public static final String NAME = "WechatMoments";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected String getClientPackage() {
        return "com.tencent.mm";
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
