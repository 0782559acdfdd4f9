/*
 * Bean with two strings sent to a hybrid page about one audio cell.
 */
package com.netease.gacha.module.hybird.model;

/**
 * Audio state sent to a hybrid page: the audio cell id and "playing" or "finished".
 */
public class AudioPlayModel {

    private String id;
    private String state;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
