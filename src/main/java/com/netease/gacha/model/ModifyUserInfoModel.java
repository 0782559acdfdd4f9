/*
 * Mutable bean for one user profile: identity strings, sex and region as int codes, free text,
 * push credential strings, and social counters. Every field goes only through a plain getter and
 * setter with no checks, so unset ints read 0 and unset strings read null. It is Serializable and
 * declares no serialVersionUID, so the runtime derives one from the class's shape, and adding or
 * removing a field changes it.
 */
package com.netease.gacha.model;

import java.io.Serializable;

/**
 * A user's profile as the user APIs return it: names, avatar, region, counts, and whether the
 * current user follows this one (interestState). signature, nonce and expire_time are the push
 * credentials that come with the login user's own profile.
 */
public class ModifyUserInfoModel implements Serializable {
    private String uid;
    private String nickname;
    private String avatarID;
    /**
     * Stored as an int code. This class maps it to no label, and an unset profile reports 0.
     */
    private int sex;
    /**
     * prov and city are separate numeric codes. Nothing here checks that the city lies in the
     * province.
     */
    private int prov;
    private int city;
    private String intro;
    private String signature;
    private String nonce;
    /**
     * Kept as the raw string received, unlike the int fields; nothing here parses it or compares
     * it as a time.
     */
    private String expire_time;
    /**
     * The counters are plain ints with no lower bound. Code that adjusts one locally, for example
     * after a follow or unfollow, must keep it from going below zero itself.
     */
    private int fanCount;
    private int interestCount;
    private int interestState;
    private int publishedPostCount;
    private int joinedCircleCount;
    private int subscribedSerialCount;
    /**
     * The accessors getAlbumeCount and setAlbumeCount keep this spelling, so a rename must change
     * the field and both methods together.
     */
    private int albumeCount;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatarID() {
        return avatarID;
    }

    public void setAvatarID(String avatarID) {
        this.avatarID = avatarID;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getProv() {
        return prov;
    }

    public void setProv(int prov) {
        this.prov = prov;
    }

    public int getCity() {
        return city;
    }

    public void setCity(int city) {
        this.city = city;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getNonce() {
        return nonce;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public String getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }

    public int getFanCount() {
        return fanCount;
    }

    public void setFanCount(int fanCount) {
        this.fanCount = fanCount;
    }

    public int getInterestCount() {
        return interestCount;
    }

    public void setInterestCount(int interestCount) {
        this.interestCount = interestCount;
    }

    public int getInterestState() {
        return interestState;
    }

    public void setInterestState(int interestState) {
        this.interestState = interestState;
    }

    public int getPublishedPostCount() {
        return publishedPostCount;
    }

    public void setPublishedPostCount(int publishedPostCount) {
        this.publishedPostCount = publishedPostCount;
    }

    public int getJoinedCircleCount() {
        return joinedCircleCount;
    }

    public void setJoinedCircleCount(int joinedCircleCount) {
        this.joinedCircleCount = joinedCircleCount;
    }

    public int getSubscribedSerialCount() {
        return subscribedSerialCount;
    }

    public void setSubscribedSerialCount(int subscribedSerialCount) {
        this.subscribedSerialCount = subscribedSerialCount;
    }

    public int getAlbumeCount() {
        return albumeCount;
    }

    public void setAlbumeCount(int albumeCount) {
        this.albumeCount = albumeCount;
    }
}
