/*
 * Serializable bean for one G-list a post belongs to, filled through its setters.
 */
package com.netease.gacha.module.dynamic.model;

import java.io.Serializable;

/**
 * A G-list that a post belongs to: its id, name, cover and post count.
 */
public class FavouriteModel implements Serializable {
    private String id;
    private String name;
    private String cover;
    /**
     * Post count of the G-list; it stays 0 when never set.
     */
    private int num;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
