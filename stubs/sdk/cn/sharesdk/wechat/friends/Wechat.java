// Stand-in for ShareSDK's cn.sharesdk.wechat.friends.Wechat platform (Mob): its app is looked up by package com.tencent.mm; without it the
// platform reports WechatClientNotExistException as the real client does.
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

    @Override
    protected Throwable clientNotExist() {
        return new cn.sharesdk.wechat.utils.WechatClientNotExistException();
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
