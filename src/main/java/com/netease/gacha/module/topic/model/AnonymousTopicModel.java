/*
 * Describes one anonymous topic in a list page. AnonymousPresenter picks its row type from the
 * media fields alone: audio comes first, then images, then video, and a topic with none of them
 * gets the plain row. The same audio check later decides whether the topic's row item is
 * unregistered from EventBus.
 */
package com.netease.gacha.module.topic.model;

import com.netease.gacha.module.mycircles.model.ImageInfoModel;
import com.netease.gacha.module.postdetail.model.AudioModel;
import com.netease.gacha.module.postdetail.model.VideoModel;

import java.util.List;

public class AnonymousTopicModel {

    private String postId;
    private String title;
    /**
     * AnonymousPresenter pages by the list-level lastEditTime in AnonymousTopicListModel, not by
     * this per-topic value.
     */
    private long lastEditTime;
    private int hotType;
    private boolean isRecommend;
    private boolean essence;
    private int joinCount;
    private String essenceText;
    private boolean newSubject;
    private boolean showReplyTime;
    /**
     * A non-null audio selects view type 7 even when images or video are also set.
     */
    private AudioModel audio;
    /**
     * Checked before video: one image gives type 8 and two or more give type 9, while an empty
     * list counts as no images. Example: two images plus a video gives 9.
     */
    private List<ImageInfoModel> imgInfos;
    /**
     * Reached only when audio is null and imgInfos is null or empty; it then gives type 8, the
     * same type as a single image.
     */
    private VideoModel video;
    /**
     * The setter stores the given list reference and the getter returns it as is.
     */
    private List<AnonymousComment> barrage;

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public boolean isShowReplyTime() {
        return showReplyTime;
    }

    public void setShowReplyTime(boolean showReplyTime) {
        this.showReplyTime = showReplyTime;
    }

    public boolean isNewSubject() {
        return newSubject;
    }

    public List<AnonymousComment> getBarrage() {
        return barrage;
    }

    public void setBarrage(List<AnonymousComment> barrage) {
        this.barrage = barrage;
    }

    public void setNewSubject(boolean newSubject) {
        this.newSubject = newSubject;
    }

    public int getHotType() {
        return hotType;
    }

    public void setHotType(int hotType) {
        this.hotType = hotType;
    }

    public boolean isRecommend() {
        return isRecommend;
    }

    public void setRecommend(boolean recommend) {
        isRecommend = recommend;
    }

    public String getEssenceText() {
        return essenceText;
    }

    public void setEssenceText(String essenceText) {
        this.essenceText = essenceText;
    }

    public boolean isEssence() {
        return essence;
    }

    public void setEssence(boolean essence) {
        this.essence = essence;
    }

    public int getJoinCount() {
        return joinCount;
    }

    public void setJoinCount(int joinCount) {
        this.joinCount = joinCount;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getLastEditTime() {
        return lastEditTime;
    }

    public void setLastEditTime(long lastEditTime) {
        this.lastEditTime = lastEditTime;
    }

    public List<ImageInfoModel> getImgInfos() {
        return imgInfos;
    }

    public void setImgInfos(List<ImageInfoModel> imgInfos) {
        this.imgInfos = imgInfos;
    }

    public AudioModel getAudio() {
        return audio;
    }

    public void setAudio(AudioModel audio) {
        this.audio = audio;
    }

    public VideoModel getVideo() {
        return video;
    }

    public void setVideo(VideoModel video) {
        this.video = video;
    }
}
