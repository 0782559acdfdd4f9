/*
 * Extends CirclePostModel with fields for feed entries: a reason string, favourites, a separately
 * held collected post, grouped post content, an int type code and three display flags. All fields
 * are plain getters and setters with no checks.
 */
package com.netease.gacha.module.dynamic.model;

import com.netease.gacha.module.mycircles.model.CirclePostModel;

/**
 * 动态信息
 */
public class DynamicModel extends CirclePostModel {

    /**
     * A named constant with value 1; nothing in this class compares anything against it.
     */
    public static final int DYNAMIC_USERPAGE = 1;

    /**
     * Starts true, unlike the other flags, so an object built without calling setIsDynamic reports
     * itself as dynamic.
     */
    private boolean isDynamic = true;
    private String reason;
    private FavouriteModel favorites;
    private boolean favoriteDynamic;
    /**
     * A second CirclePostModel, held apart from the post fields this object inherits.
     */
    private CirclePostModel collectPost;
    private DynamicPostContentModel dynamicPostContent;
    /**
     * Stays 0 until set, which differs from DYNAMIC_USERPAGE.
     */
    private int dynamicType;
    private boolean isFromRecommand;
    /**
     * Also starts true; only setShowCircleTag(false) turns it off.
     */
    private boolean isShowCircleTag = true;

    public boolean isFavoriteDynamic() {
        return favoriteDynamic;
    }

    public void setFavoriteDynamic(boolean favoriteDynamic) {
        this.favoriteDynamic = favoriteDynamic;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public FavouriteModel getFavorites() {
        return favorites;
    }

    public void setFavorites(FavouriteModel favorites) {
        this.favorites = favorites;
    }

    public CirclePostModel getCollectPost() {
        return collectPost;
    }

    public void setCollectPost(CirclePostModel collectPost) {
        this.collectPost = collectPost;
    }

    public DynamicPostContentModel getDynamicPostContent() {
        return dynamicPostContent;
    }

    public void setDynamicPostContent(DynamicPostContentModel dynamicPostContent) {
        this.dynamicPostContent = dynamicPostContent;
    }

    public boolean isDynamic() {
        return isDynamic;
    }

    public void setIsDynamic(boolean dynamic) {
        isDynamic = dynamic;
    }

    public int getDynamicType() {
        return dynamicType;
    }

    public void setDynamicType(int dynamicType) {
        this.dynamicType = dynamicType;
    }


    public boolean isFromRecommand() {
        return isFromRecommand;
    }

    public void setFromRecommand(boolean fromRecommand) {
        isFromRecommand = fromRecommand;
    }

    public boolean isShowCircleTag() {
        return isShowCircleTag;
    }

    public void setShowCircleTag(boolean showCircleTag) {
        isShowCircleTag = showCircleTag;
    }
}
