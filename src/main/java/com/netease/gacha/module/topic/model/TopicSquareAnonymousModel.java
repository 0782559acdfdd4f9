/*
 * Describes the single anonymous entry on the topic square: when
 * TopicSquareTopModel.getAnonymous() is non-null, TopicSquarePresenterImpl wraps it in one
 * TopicAnonymousHolderItem placed after the recommended topics. Apart from shield, its fields
 * repeat those of TopicSquareBaseModel, yet it does not extend that class, so a field added to one
 * is not seen through the other.
 */
package com.netease.gacha.module.topic.model;

import com.netease.gacha.module.mycircles.model.ImageInfoModel;
import com.netease.gacha.module.postdetail.model.AudioModel;
import com.netease.gacha.module.postdetail.model.VideoModel;

import java.util.List;

public class TopicSquareAnonymousModel {
    private String title;
    private String content;
    private int isNew;
    private int showStyle;
    private String id;
    private List<TopicTagModel> tags;
    private AudioModel audio;
    /**
     * Spelled vedio here and in TopicSquareBaseModel, but video in AnonymousTopicModel; code
     * copying between these models must use each class's own accessor names.
     */
    private VideoModel vedio;
    private List<ImageInfoModel> imageInfos;
    private String showName;
    /**
     * The only field here that TopicSquareBaseModel lacks; it is an int, like isNew, not a
     * boolean.
     */
    private int shield;

    public int getShield() {
        return shield;
    }

    public void setShield(int shield) {
        this.shield = shield;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<TopicTagModel> getTags() {
        return tags;
    }

    public void setTags(List<TopicTagModel> tags) {
        this.tags = tags;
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
}
