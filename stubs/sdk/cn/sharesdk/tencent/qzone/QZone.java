// Stand-in for ShareSDK's cn.sharesdk.tencent.qzone.QZone platform (Mob): its app is looked up by package com.tencent.mobileqq; without it the
// platform reports QQClientNotExistException as the real client does.
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {
    public static final String NAME = "QZone";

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
        return new QQClientNotExistException();
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
