/*
 * Lets fastjson fill unread from the JSON key "isUnread", which is named by the @JSONField on the
 * setter. The key therefore differs from the field name.
 */
package com.netease.gacha.module.mainpage.model;

import com.alibaba.fastjson.annotation.JSONField;

public class UserSubscribedModle {
    /**
     * 首页是否有订阅圈新消息
     */
    private boolean unread;

    public boolean isUnread() {
        return unread;
    }

    @JSONField(name = "isUnread")
    public void setUnread(boolean unread) {
        this.unread = unread;
    }
}
