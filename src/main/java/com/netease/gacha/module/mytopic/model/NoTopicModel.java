/*
 * Built by the presenter from its request type for the empty-list placeholder item.
 */
package com.netease.gacha.module.mytopic.model;

public class NoTopicModel {
    //0代表我的主题页，1代表我关注的页
    private int type;

    public NoTopicModel(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
