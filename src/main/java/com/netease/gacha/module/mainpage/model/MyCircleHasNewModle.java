/*
 * Lets fastjson fill hasNew from the JSON key "hasNew", which is named by the @JSONField on the
 * setter.
 */
package com.netease.gacha.module.mainpage.model;

import com.alibaba.fastjson.annotation.JSONField;

public class MyCircleHasNewModle {
    /**
     * 我的圈是否有新消息
     */
    private boolean hasNew;

    public boolean isHasNew() {
        return hasNew;
    }

    @JSONField(name = "hasNew")
    public void setHasNew(boolean hasNew) {
        this.hasNew = hasNew;
    }
}
