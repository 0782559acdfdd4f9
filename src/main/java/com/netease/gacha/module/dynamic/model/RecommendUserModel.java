/*
 * Serializable bean for one recommended user: identity, portrait, intro, relation, type, support
 * count and a list of that user's post summaries. Every field is filled through setters. The two
 * booleans at the end are display flags kept on the model next to the user's data.
 */
package com.netease.gacha.module.dynamic.model;

import java.io.Serializable;
import java.util.List;

/**
 * A user recommended in the dynamic feed (type 0 hot, 1 Weibo friend) with their recent posts; betweenList and showSubtitle are set by the list that shows it.
 */
public class RecommendUserModel implements Serializable {
    /**
     * Identifies the user; name and nickname are held as separate fields.
     */
    private String uid;
    private String name;
    private String nickname;
    private String portrait;
    private String intro;
    /**
     * Held as a raw int; this class gives no meaning to its values.
     */
    private int relation;
    private int type;
    /**
     * Stays 0 when never set.
     */
    private int supportCount;
    /**
     * The list object given to setPostInfos is stored as is; a null list stays null, so readers
     * must check before iterating.
     */
    private List<PostInfoModel> postInfos;
    /**
     * betweenList and showSubtitle both start false, so a model nobody flags is drawn with
     * neither.
     */
    private boolean betweenList;
    private boolean showSubtitle;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSupportCount() {
        return supportCount;
    }

    public void setSupportCount(int supportCount) {
        this.supportCount = supportCount;
    }

    public List<PostInfoModel> getPostInfos() {
        return postInfos;
    }

    public void setPostInfos(List<PostInfoModel> postInfos) {
        this.postInfos = postInfos;
    }

    public boolean isBetweenList() {
        return betweenList;
    }

    public void setBetweenList(boolean betweenList) {
        this.betweenList = betweenList;
    }

    public boolean isShowSubtitle() {
        return showSubtitle;
    }

    public void setShowSubtitle(boolean showSubtitle) {
        this.showSubtitle = showSubtitle;
    }
}
