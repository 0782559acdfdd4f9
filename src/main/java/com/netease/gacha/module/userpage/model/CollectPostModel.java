/*
 * Holds one post of a G-list: ids, type, text fields, the raw image list, download infos for those
 * images, a reason, state and shield codes, the author and a layout flag. All setters store what
 * they are given without parsing or checking. Nothing here splits pics into ids, and nothing keeps
 * pics and downloadImgInfos in step, so the two can disagree.
 */
package com.netease.gacha.module.userpage.model;

import com.netease.gacha.module.mycircles.model.DownloadImgInfoModel;
import java.io.Serializable;
import java.util.List;

/**
 * A post in a G-list (result of CollectSubListRequest). pics is the image id list as a
 * bracketed string ("[a,b]"); state 1 means the post was deleted and shield 1 that it was hidden.
 * vertical is set by the app: whether the list shows as one column.
 */
public class CollectPostModel implements Serializable {
    /**
     * No serialVersionUID is declared, so Java computes one from the class's details; changing the
     * fields can make copies serialized earlier fail to read back.
     */
    private String post_id;
    private String uid;
    private int type;
    private String title;
    private String subtitle;
    private String content;
    private String digest;
    private String pics;
    /**
     * Serializing this model also writes author and each downloadImgInfos entry, so those types
     * must be serializable or writing fails with NotSerializableException.
     */
    private List<DownloadImgInfoModel> downloadImgInfos;
    private String reason;
    private int state;
    private int shield;
    private AuthorModel author;
    /**
     * vertical defaults to false and, being a plain field, is serialized along with the fields
     * that came from the request.
     */
    private boolean vertical;

    public String getPost_id() {
        return post_id;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public String getPics() {
        return pics;
    }

    public void setPics(String pics) {
        this.pics = pics;
    }

    public List<DownloadImgInfoModel> getDownloadImgInfos() {
        return downloadImgInfos;
    }

    /**
     * Keeps the caller's list itself, so later edits to that list show here.
     */
    public void setDownloadImgInfos(List<DownloadImgInfoModel> downloadImgInfos) {
        this.downloadImgInfos = downloadImgInfos;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    /**
     * state and shield both default to 0, which is neither the deleted nor the hidden value, so an
     * unfilled model reads as a normal post.
     */
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getShield() {
        return shield;
    }

    public void setShield(int shield) {
        this.shield = shield;
    }

    public AuthorModel getAuthor() {
        return author;
    }

    public void setAuthor(AuthorModel author) {
        this.author = author;
    }

    public boolean isVertical() {
        return vertical;
    }

    public void setVertical(boolean vertical) {
        this.vertical = vertical;
    }

}
