/*
 * An event object carrying one string, stored as given and returned by getText.
 */
package com.netease.gacha.module.postdetail.event;

public class TextEvent {

    private String text;

    public TextEvent(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
