/*
 * Holds a uid, a photo count and one page of PhotoModel entries; picnum is stored apart from
 * picList, so it need not match the page's size.
 */
package com.netease.gacha.module.userpage.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of a user's photos (PhotoListRequest); picnum is the user's photo count.
 */
public class PhotoListModel implements Serializable {
    private String uid;
    private int picnum;
    private ArrayList<PhotoModel> picList;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getPicnum() {
        return picnum;
    }

    public void setPicnum(int picnum) {
        this.picnum = picnum;
    }

    public ArrayList<PhotoModel> getPicList() {
        return picList;
    }

    /**
     * The setter keeps the caller's list, and serializing this model also writes every PhotoModel
     * in it.
     */
    public void setPicList(ArrayList<PhotoModel> picList) {
        this.picList = picList;
    }

}
