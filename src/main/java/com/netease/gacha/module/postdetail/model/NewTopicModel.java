/*
 * Serializable holder of what is shown for a topic or a follow-post: text, author, counts, flags,
 * tags, pictures and attached audio or video. Each field has a getter and setter, and nothing is
 * derived or checked, so callers use type to decide which fields apply. setFollowNum is a second
 * setter that writes followPostNum.
 */
package com.netease.gacha.module.postdetail.model;

import com.netease.gacha.module.mycircles.model.ImageInfoModel;
import java.io.Serializable;
import java.util.List;

/**
 * A topic (type 7) or a follow-post under a topic (type 8), as the topic detail and the follow-post
 * list answer it.
 */
public class NewTopicModel implements Serializable {

    private String id;
    /**
     * Holds the kind values named in the class comment; the class does not check it, so any int is
     * kept.
     */
    private int type;
    private String title;
    private String content;
    private String brief;
    private String parentOriTitle;
    private AuthorModel author;
    /**
     * isAnonymous, state and shield are ints, while own, master, hasFollow and hasSupport are
     * booleans; this class gives the int values no meaning.
     */
    private int isAnonymous;
    private boolean own;
    private int state;
    private int shield;
    /**
     * Written by both setFollowPostNum and setFollowNum, so whichever runs last wins.
     */
    private int followPostNum;
    private int commentNum;
    private boolean hasFollow;
    /**
     * hasSupport and supportNum are separate fields, so code that toggles a like must update both;
     * CommentSupportEvent carries both values together.
     */
    private boolean hasSupport;
    private int supportNum;
    private int floor;
    private boolean master;
    /**
     * A long, left at 0 until set.
     */
    private long timestamp;
    private int hot;
    private String showName;
    private int showStyle;
    private int isNew;
    /**
     * Null until setTagList runs.
     */
    private List<String> tagList;
    /**
     * Null until set, and its length is not tied to any picture count, so a reader indexing it
     * should check its size first.
     */
    private List<ImageInfoModel> imageInfos;
    private AudioModel audio;
    /**
     * Null until set; its getter and setter keep the field's spelling, getVedio and setVedio.
     */
    private VideoModel vedio;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getParentOriTitle() {
        return parentOriTitle;
    }

    public void setParentOriTitle(String parentOriTitle) {
        this.parentOriTitle = parentOriTitle;
    }

    public AuthorModel getAuthor() {
        return author;
    }

    public void setAuthor(AuthorModel author) {
        this.author = author;
    }

    public int getIsAnonymous() {
        return isAnonymous;
    }

    public void setIsAnonymous(int isAnonymous) {
        this.isAnonymous = isAnonymous;
    }

    public boolean isOwn() {
        return own;
    }

    public void setOwn(boolean own) {
        this.own = own;
    }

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

    public int getFollowPostNum() {
        return followPostNum;
    }

    public void setFollowPostNum(int followPostNum) {
        this.followPostNum = followPostNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public boolean isHasFollow() {
        return hasFollow;
    }

    public void setHasFollow(boolean hasFollow) {
        this.hasFollow = hasFollow;
    }

    public boolean isHasSupport() {
        return hasSupport;
    }

    public void setHasSupport(boolean hasSupport) {
        this.hasSupport = hasSupport;
    }

    public int getSupportNum() {
        return supportNum;
    }

    public void setSupportNum(int supportNum) {
        this.supportNum = supportNum;
    }

    public int getFloor() {
        return floor;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }

    public boolean isMaster() {
        return master;
    }

    public void setMaster(boolean master) {
        this.master = master;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getHot() {
        return hot;
    }

    public void setHot(int hot) {
        this.hot = hot;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public int getShowStyle() {
        return showStyle;
    }

    public void setShowStyle(int showStyle) {
        this.showStyle = showStyle;
    }

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public List<String> getTagList() {
        return tagList;
    }

    public void setTagList(List<String> tagList) {
        this.tagList = tagList;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this model.
     */
    public List<ImageInfoModel> getImageInfos() {
        return imageInfos;
    }

    public void setImageInfos(List<ImageInfoModel> imageInfos) {
        this.imageInfos = imageInfos;
    }

    public AudioModel getAudio() {
        return audio;
    }

    public void setAudio(AudioModel audio) {
        this.audio = audio;
    }

    public VideoModel getVedio() {
        return vedio;
    }

    public void setVedio(VideoModel vedio) {
        this.vedio = vedio;
    }

    /**
     * Same effect as setFollowPostNum. There is no getFollowNum, so the value is read back through
     * getFollowPostNum.
     */
    public void setFollowNum(int followNum) {
        this.followPostNum = followNum;
    }

}
