/*
 * Holds one Weibo friend: uid, name, nickname, portrait, an int relation and that user's
 * PostInfoModel list, each stored and returned as given.
 */
package com.netease.gacha.module.userpage.model;

import com.netease.gacha.module.dynamic.model.PostInfoModel;
import java.io.Serializable;
import java.util.List;

/**
 * A Weibo friend that uses the app. relation: 0 and 2 not followed, 1 followed.
 */
public class WeiBoRecommendUserModel implements Serializable {
    private String uid;
    private String name;
    private String nickname;
    private String portrait;
    /**
     * relation is 0 until set, which counts as not followed, so an unfilled row shows as not
     * followed.
     */
    private int relation;
    /**
     * The setter keeps the caller's list, and serializing this model also writes each
     * PostInfoModel, so that type must be serializable or writing fails.
     */
    private List<PostInfoModel> postInfos;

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

    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public List<PostInfoModel> getPostInfos() {
        return postInfos;
    }

    public void setPostInfos(List<PostInfoModel> postInfos) {
        this.postInfos = postInfos;
    }

}
