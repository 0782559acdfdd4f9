/*
 * Represents one circle as a serializable bean that also implements ShareTarget, exposing
 * share-ready text through the s_ methods. The getters and setters store and return whatever was
 * assigned. The s_ methods derive their text on every call by passing fields through
 * StringUtil.safeString: the intro is truncated by BaseShareHelper.truncateText, the member count
 * is formatted by StringUtil.formatCount, and the link is built from the id by
 * ImageUrlBuilder.getCircleUrl. Equality and hashing depend only on id, so two instances that
 * share an id but differ in name count as equal and collapse to one entry in a HashSet.
 */
package com.netease.gacha.model;

import com.netease.gacha.common.util.StringUtil;
import com.netease.gacha.module.share.BaseShareHelper;
import com.netease.gacha.module.share.ShareTarget;
import com.netease.gacha.network.ImageUrlBuilder;

import java.io.Serializable;
import java.util.List;

public class CircleModel implements ShareTarget, Serializable {

    public static int sortIndexOffset = 1000;

    private String id;
    private String cid;
    private String name;
    private String intro;
    private String announcement;
    private String imageID;
    private String backgroundImageID;
    private int memberCount;
    private int postCount;
    private String sortLetters;
    private List<String> starUserIDs;
    private boolean isJoined;
    private int fakeHeight;
    private int type = 0;
    private int visitCount;
    private int sortIndex;

    /**
     * Compares by id alone and ignores every other field. This instance's id must be non-null,
     * while a null id on the other object just yields false.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof CircleModel && id.equals(((CircleModel) o).getId());
    }

    /**
     * Hashes the id alone to stay consistent with equals, so the same non-null id precondition
     * applies.
     */
    @Override
    public int hashCode() {
        return id.hashCode();
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImageID(String imageID) {
        this.imageID = imageID;
    }

    public void setBackgroundImageID(String backgroundImageID) {
        this.backgroundImageID = backgroundImageID;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    public void setPostCount(int postCount) {
        this.postCount = postCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageID() {
        return imageID;
    }

    public String getBackgroundImageID() {
        return backgroundImageID;
    }

    public String getIntro() {
        return intro;
    }

    public String getAnnouncement() {
        return announcement;
    }

    public int getPostCount() {
        return postCount;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public List<String> getStarUserIDs() {
        return starUserIDs;
    }

    public void setStarUserIDs(List<String> starUserIDs) {
        this.starUserIDs = starUserIDs;
    }

    public boolean isJoined() {
        return isJoined;
    }

    public void setIsJoined(boolean joined) {
        isJoined = joined;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public int getFakeHeight() {
        return fakeHeight;
    }

    public void setFakeHeight(int fakeHeight) {
        this.fakeHeight = fakeHeight;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getVisitCount() {
        return visitCount;
    }

    public void setVisitCount(int visitCount) {
        this.visitCount = visitCount;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String s_circleName() {
        return StringUtil.safeString(getName());
    }

    public String s_circleDesc() {
        // The intro goes through safeString before truncateText, so truncation works on the
        // safeString result rather than the raw field.
        return BaseShareHelper.truncateText(StringUtil.safeString(getIntro()));
    }

    public String s_circleUserNum() {
        return StringUtil.safeString(StringUtil.formatCount(getMemberCount()));
    }

    public String s_circlePostNum() {
        // Unlike s_circleUserNum, the post count becomes text by plain concatenation without
        // formatCount, so 12345 gives "12345".
        return StringUtil.safeString(getPostCount()+"");
    }

    public String s_link() {
        // Rebuilds the share link from the id on every call through ImageUrlBuilder.getCircleUrl.
        return StringUtil.safeString(ImageUrlBuilder.getCircleUrl(getId()));
    }
}
