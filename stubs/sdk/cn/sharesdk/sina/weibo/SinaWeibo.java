// Stand-in for ShareSDK's cn.sharesdk.sina.weibo.SinaWeibo platform (Mob): isClientValid looks its app up by package
// com.sina.weibo.
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {
    public static final String NAME = "SinaWeibo";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected String getClientPackage() {
        return "com.sina.weibo";
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
