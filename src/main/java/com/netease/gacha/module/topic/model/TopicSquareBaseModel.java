/*
 * Holds the fields of one topic-square post: identity and text, author, media, tags, counts and a
 * nested list of sub-subject comments. The fields are protected, so a subclass can read or write
 * them directly and bypass these accessors. Every getter returns the stored reference, so a list
 * taken from it and then changed is changed here too.
 */
package com.netease.gacha.module.topic.model;

import com.netease.gacha.module.mycircles.model.ImageInfoModel;
import com.netease.gacha.module.postdetail.model.AudioModel;
import com.netease.gacha.module.postdetail.model.VideoModel;

import java.util.List;

public class TopicSquareBaseModel {
    protected String id;
    protected String title;
    /**
     * A long here, while createTime below is a String; the two times are not interchangeable
     * without conversion.
     */
    protected long lastEditTime;
    protected int isNew;
    protected int showStyle;
    protected String showName;
    /**
     * Stored as a String; nothing in this class parses or checks it.
     */
    protected String createTime;
    protected String content;
    /**
     * A plain int with no bounds check; any value is stored as given.
     */
    protected int followPostNum;
    protected TopicAuthorModel author;
    protected AudioModel audio;
    /**
     * Named vedio, matching TopicSquareAnonymousModel, so both classes expose getVedio and
     * setVedio alike.
     */
    protected VideoModel vedio;
    protected List<ImageInfoModel> imageInfos;
    protected List<TopicTagModel> tags;
    /**
     * Each entry is a TopicSquareCommentModel; the field stays null until setSubSubjects is
     * called, so callers must allow for null as well as an empty list.
     */
    protected List<TopicSquareCommentModel> subSubjects;

    public long getLastEditTime() {
        return lastEditTime;
    }

    public void setLastEditTime(long lastEditTime) {
        this.lastEditTime = lastEditTime;
    }

    public List<TopicSquareCommentModel> getSubSubjects() {
        return subSubjects;
    }

    public void setSubSubjects(List<TopicSquareCommentModel> subSubjects) {
        this.subSubjects = subSubjects;
    }

    public int getFollowPostNum() {
        return followPostNum;
    }

    public void setFollowPostNum(int followPostNum) {
        this.followPostNum = followPostNum;
    }

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public int getShowStyle() {
        return showStyle;
    }

    public void setShowStyle(int showStyle) {
        this.showStyle = showStyle;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public TopicAuthorModel getAuthor() {
        return author;
    }

    public void setAuthor(TopicAuthorModel author) {
        this.author = author;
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

    public List<ImageInfoModel> getImageInfos() {
        return imageInfos;
    }

    public void setImageInfos(List<ImageInfoModel> imageInfos) {
        this.imageInfos = imageInfos;
    }

    public List<TopicTagModel> getTags() {
        return tags;
    }

    public void setTags(List<TopicTagModel> tags) {
        this.tags = tags;
    }
}
