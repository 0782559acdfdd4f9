// Stand-in for ShareSDK's cn.sharesdk.sina.weibo.SinaWeibo platform (Mob): its app is looked up by package com.sina.weibo; without it the
// platform reports an error as the real client does.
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

    @Override
    protected Throwable clientNotExist() {
        return new Throwable("the Weibo client is not installed");
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
