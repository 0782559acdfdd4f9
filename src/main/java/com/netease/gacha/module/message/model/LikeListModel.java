/*
 * Holds one page as a plain list; it is null until set and is handed back as stored, without
 * copying.
 */
package com.netease.gacha.module.message.model;

import java.util.List;

/**
 * A page of like messages.
 */
public class LikeListModel {
    private List<LikeMsg> likeList;

    public List<LikeMsg> getLikeList() {
        return likeList;
    }

    public void setLikeList(List<LikeMsg> likeList) {
        this.likeList = likeList;
    }
}
