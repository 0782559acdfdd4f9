/*
 * Serializable user entry with an id, avatar id, nickname, signature, an int interest state and a
 * list of circles. Equality and hashing use uid alone, so two entries with the same uid match even
 * if their other fields differ.
 */
package com.netease.gacha.module.dynamic.model;

import com.netease.gacha.model.CircleModel;
import com.netease.gacha.module.userpage.model.FocusModel;

import java.io.Serializable;
import java.util.List;

/**
 * 热门关注
 */
public class HotFollowModel implements Serializable {

    private String uid;
    private String avatarID;
    private String nickName;
    private String signature;
    private int interestState;
    private List<CircleModel> circles;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getAvatarID() {
        return avatarID;
    }

    public void setAvatarID(String avatarID) {
        this.avatarID = avatarID;
    }

    public int getInterestState() {
        return interestState;
    }

    public void setInterestState(int interestState) {
        this.interestState = interestState;
    }

    /**
     * The hash follows uid alone, matching equals, so entries with the same uid collapse into one
     * key in a HashSet or HashMap.
     */
    @Override
    public int hashCode() {
        return uid.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        // Expects o to be a HotFollowModel and this uid to be non-null; equality then comes down
        // to the two uid strings.
        HotFollowModel another = (HotFollowModel) o;
        return uid.equals(another.getUid());
    }

    public List<CircleModel> getCircles() {
        return circles;
    }

    public void setCircles(List<CircleModel> circles) {
        this.circles = circles;
    }
}
