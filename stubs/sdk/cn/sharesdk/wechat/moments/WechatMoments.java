// Stand-in for ShareSDK's cn.sharesdk.wechat.moments.WechatMoments platform (Mob): its app is looked up by package com.tencent.mm; without it the
// platform reports WechatClientNotExistException as the real client does.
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

    @Override
    protected Throwable clientNotExist() {
        return new cn.sharesdk.wechat.utils.WechatClientNotExistException();
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
