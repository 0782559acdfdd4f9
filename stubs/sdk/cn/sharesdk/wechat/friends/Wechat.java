// Stand-in for ShareSDK's cn.sharesdk.wechat.friends.Wechat platform (Mob): isClientValid looks its app up by package
// com.tencent.mm.
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
    public static final String NAME = "Wechat";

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
