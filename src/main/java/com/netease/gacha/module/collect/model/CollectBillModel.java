/*
 * Plain-accessor bean for one G-list choice. num is an int count that starts at 0, and cover is a
 * string kept as received.
 */
package com.netease.gacha.module.collect.model;

import java.io.Serializable;

/**
 * One of the user's G-lists offered when a post is added to a list (CollectPopInfoRequest):
 * id, name, cover picture and post count. isSelected is set by the app.
 */
public class CollectBillModel implements Serializable {
    private String id;
    private String name;
    private String cover;
    private int num;
    /**
     * Both booleans start false on every new instance.
     */
    private boolean isPrivate;
    /**
     * The setters are named setIsPrivate and setIsSelected while the getters are isPrivate and
     * isSelected. Bean introspection therefore derives different property names from the two
     * sides.
     */
    private boolean isSelected;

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

    public boolean isPrivate() {
        return isPrivate;
    }

    public void setIsPrivate(boolean isPrivate) {
        this.isPrivate = isPrivate;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

}
