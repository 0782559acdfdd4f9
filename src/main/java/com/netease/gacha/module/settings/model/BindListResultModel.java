/*
 * Holds one BindResultModel for each of three bindings, qq, weibo and weixin, as plain fields
 * behind getters and setters; any of them is null until its setter is called.
 */
package com.netease.gacha.module.settings.model;

public class BindListResultModel {
    private BindResultModel qq;
    private BindResultModel weibo;
    private BindResultModel weixin;

    public BindResultModel getQq() {
        return qq;
    }

    public void setQq(BindResultModel qq) {
        this.qq = qq;
    }

    public BindResultModel getWeibo() {
        return weibo;
    }

    public void setWeibo(BindResultModel weibo) {
        this.weibo = weibo;
    }

    public BindResultModel getWeixin() {
        return weixin;
    }

    public void setWeixin(BindResultModel weixin) {
        this.weixin = weixin;
    }
}
