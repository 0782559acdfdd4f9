/*
 * Wraps the request kind as a plain string fixed at construction; nothing limits it to add or
 * remove.
 */
package com.netease.gacha.module.userpage.model;

/**
 * Posted when a follow ("add") or unfollow ("remove") was asked for.
 */
public class EventRequestChangeFocusState {
    private String type;

    public EventRequestChangeFocusState(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

}
