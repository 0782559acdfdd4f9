// Stand-in for ShareSDK's cn.sharesdk.tencent.qq.QQ platform (Mob): its app is looked up by package com.tencent.mobileqq; without it the
// platform reports QQClientNotExistException as the real client does.
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {
    public static final String NAME = "QQ";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected String getClientPackage() {
        return "com.tencent.mobileqq";
    }

    @Override
    protected Throwable clientNotExist() {
        return new cn.sharesdk.tencent.qzone.QQClientNotExistException();
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
