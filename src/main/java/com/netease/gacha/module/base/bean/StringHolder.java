/*
 * Wraps one String given to the constructor, with no setter.
 */
package com.netease.gacha.module.base.bean;

/**
 * String类型的 bean
 */
public class StringHolder {

    private String text;

    public StringHolder(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
