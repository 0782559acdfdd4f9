/*
 * Carries a post between the api, the views and the publish flow. Besides plain properties it
 * derives three things: whether the post still holds photos picked on this device, whether its
 * upload is finished, and the readable name of a post type. The class is Serializable, so a post,
 * including a nested topicPost, can be passed as a whole; Java serialization fails at write time
 * if a non-null nested value's class is not Serializable, so every model type held here must stay
 * Serializable.
 */
package com.netease.gacha.module.mycircles.model;

import android.text.TextUtils;

import com.netease.gacha.R;
import com.netease.gacha.application.AppContext;
import com.netease.gacha.common.util.media.imagescan.PhotoInfo;
import com.netease.gacha.model.TagModel;
import com.netease.gacha.module.discovery.model.DiscoveryRecommendPicCosAndArticleModel;
import com.netease.gacha.module.postdetail.model.AudioModel;
import com.netease.gacha.module.postdetail.model.RankInfoModel;
import com.netease.gacha.module.postdetail.model.VideoModel;
import com.netease.gacha.module.publish.model.MusicModel;

import java.io.Serializable;
import java.util.List;

/**
 * A post of a circle as the api returns it (fastjson bean), also used for local posts being
 * published. type: 0 topic, 1 article (a series chapter when serialID is set), 2 illustration,
 * 3 cosplay (7 and 8 are kinds the publish code treats apart). publishStatus: 0 as loaded,
 * 3 uploading, 1 sent, 2 failed (see PublishQueue).
 */
public class CirclePostModel implements Serializable {

    private String id;
    /**
     * getTypeString names only 0 to 3; any other value gets an empty name.
     */
    private int type;
    private String title;
    private String subTitle;
    private String digest;
    private long createTime;
    private String richText;
    private int repostCount;
    private int commentCount;
    private int supportCount;
    /**
     * Server image ids; for a post built on this device, the views use imagesList until these
     * arrive.
     */
    private String[] imagesID;
    private String authorID;
    private String authorAvatar;
    private String authorNickName;
    /**
     * Non-empty only for an article that belongs to a series; getTypeString with withSeries names
     * such a post as a series chapter.
     */
    private String serialID;
    private String prevSerialID;
    private String nextSerialID;
    private String circleID;
    private String circleName;
    private String circleHeadPic;
    private TagModel circleTag;
    private List<TagModel> tags;
    private String filterTag;
    private String coverImage;
    private List<ImageInfoModel> imageInfos;
    private List<DownloadImgInfoModel> downloadImgInfos;
    /**
     * Photos picked on this device; a non-empty list is exactly what isLocalData tests, so setting
     * it to null or empty makes the post count as server-backed.
     */
    private List<PhotoInfo> imagesList;
    private int interestState;
    private int followPostNum;
    private int hot;
    private int subCount;
    /**
     * isUploaded reads this: 2 and 3 count as not uploaded, every other value as uploaded.
     */
    private int publishStatus;
    private String masterName;
    private String masterPostId;
    private String masterPostName;
    private MusicModel music;
    private AudioModel audio;
    /**
     * Also written by setVedio; both setters fill this one field.
     */
    private VideoModel video;
    private RankInfoModel rankInfo;
    private List<DiscoveryRecommendPicCosAndArticleModel> relatedPosts;
    /**
     * A nested post of the same class; serializing this post writes the nested one along with it.
     */
    private CirclePostModel topicPost;
    private String webLink;
    private String shareTitle;
    private String shareContent;
    private String shareImage;
    private int shareImgIndex;
    /**
     * The setters of isAnonymous, isCollect, isOwn and isSupport are named setIsX, so tools that
     * go by setter names see properties named isX; renaming a setter changes the key that fills
     * the field.
     */
    private boolean isAnonymous;
    private boolean changedTitle;
    private boolean isCollect;
    private boolean copyrighted;
    private boolean deleted;
    private boolean originalImage;
    private boolean isOwn;
    private boolean shield;
    private boolean subscribed;
    private boolean isSupport;
    private boolean syncDynamic;
    private boolean weiboChecked;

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

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getRichText() {
        return richText;
    }

    public void setRichText(String richText) {
        this.richText = richText;
    }

    public int getRepostCount() {
        return repostCount;
    }

    public void setRepostCount(int repostCount) {
        this.repostCount = repostCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getSupportCount() {
        return supportCount;
    }

    public void setSupportCount(int supportCount) {
        this.supportCount = supportCount;
    }

    /**
     * Returns the stored array itself, not a copy, so a caller that edits it edits this post.
     */
    public String[] getImagesID() {
        return imagesID;
    }

    public void setImagesID(String[] imagesID) {
        this.imagesID = imagesID;
    }

    public String getAuthorID() {
        return authorID;
    }

    public void setAuthorID(String authorID) {
        this.authorID = authorID;
    }

    public String getAuthorAvatar() {
        return authorAvatar;
    }

    public void setAuthorAvatar(String authorAvatar) {
        this.authorAvatar = authorAvatar;
    }

    public String getAuthorNickName() {
        return authorNickName;
    }

    public void setAuthorNickName(String authorNickName) {
        this.authorNickName = authorNickName;
    }

    public String getSerialID() {
        return serialID;
    }

    public void setSerialID(String serialID) {
        this.serialID = serialID;
    }

    public String getPrevSerialID() {
        return prevSerialID;
    }

    public void setPrevSerialID(String prevSerialID) {
        this.prevSerialID = prevSerialID;
    }

    public String getNextSerialID() {
        return nextSerialID;
    }

    public void setNextSerialID(String nextSerialID) {
        this.nextSerialID = nextSerialID;
    }

    public String getCircleID() {
        return circleID;
    }

    public void setCircleID(String circleID) {
        this.circleID = circleID;
    }

    public String getCircleName() {
        return circleName;
    }

    public void setCircleName(String circleName) {
        this.circleName = circleName;
    }

    public String getCircleHeadPic() {
        return circleHeadPic;
    }

    public void setCircleHeadPic(String circleHeadPic) {
        this.circleHeadPic = circleHeadPic;
    }

    public TagModel getCircleTag() {
        return circleTag;
    }

    public void setCircleTag(TagModel circleTag) {
        this.circleTag = circleTag;
    }

    public List<TagModel> getTags() {
        return tags;
    }

    public void setTags(List<TagModel> tags) {
        this.tags = tags;
    }

    public String getFilterTag() {
        return filterTag;
    }

    public void setFilterTag(String filterTag) {
        this.filterTag = filterTag;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public List<ImageInfoModel> getImageInfos() {
        return imageInfos;
    }

    public void setImageInfos(List<ImageInfoModel> imageInfos) {
        this.imageInfos = imageInfos;
    }

    public List<DownloadImgInfoModel> getDownloadImgInfos() {
        return downloadImgInfos;
    }

    public void setDownloadImgInfos(List<DownloadImgInfoModel> downloadImgInfos) {
        this.downloadImgInfos = downloadImgInfos;
    }

    public List<PhotoInfo> getImagesList() {
        return imagesList;
    }

    public void setImagesList(List<PhotoInfo> imagesList) {
        this.imagesList = imagesList;
    }

    public int getInterestState() {
        return interestState;
    }

    public void setInterestState(int interestState) {
        this.interestState = interestState;
    }

    public int getFollowPostNum() {
        return followPostNum;
    }

    public void setFollowPostNum(int followPostNum) {
        this.followPostNum = followPostNum;
    }

    public int getHot() {
        return hot;
    }

    public void setHot(int hot) {
        this.hot = hot;
    }

    public int getSubCount() {
        return subCount;
    }

    public void setSubCount(int subCount) {
        this.subCount = subCount;
    }

    public int getPublishStatus() {
        return publishStatus;
    }

    public void setPublishStatus(int publishStatus) {
        this.publishStatus = publishStatus;
    }

    public String getMasterName() {
        return masterName;
    }

    public void setMasterName(String masterName) {
        this.masterName = masterName;
    }

    public String getMasterPostId() {
        return masterPostId;
    }

    public void setMasterPostId(String masterPostId) {
        this.masterPostId = masterPostId;
    }

    public String getMasterPostName() {
        return masterPostName;
    }

    public void setMasterPostName(String masterPostName) {
        this.masterPostName = masterPostName;
    }

    public MusicModel getMusic() {
        return music;
    }

    public void setMusic(MusicModel music) {
        this.music = music;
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

    public RankInfoModel getRankInfo() {
        return rankInfo;
    }

    public void setRankInfo(RankInfoModel rankInfo) {
        this.rankInfo = rankInfo;
    }

    public List<DiscoveryRecommendPicCosAndArticleModel> getRelatedPosts() {
        return relatedPosts;
    }

    public void setRelatedPosts(List<DiscoveryRecommendPicCosAndArticleModel> relatedPosts) {
        this.relatedPosts = relatedPosts;
    }

    public CirclePostModel getTopicPost() {
        return topicPost;
    }

    public void setTopicPost(CirclePostModel topicPost) {
        this.topicPost = topicPost;
    }

    public String getWebLink() {
        return webLink;
    }

    public void setWebLink(String webLink) {
        this.webLink = webLink;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareImage() {
        return shareImage;
    }

    public void setShareImage(String shareImage) {
        this.shareImage = shareImage;
    }

    public int getShareImgIndex() {
        return shareImgIndex;
    }

    public void setShareImgIndex(int shareImgIndex) {
        this.shareImgIndex = shareImgIndex;
    }

    public boolean isAnonymous() {
        return isAnonymous;
    }

    /**
     * Matches the property name isAnonymous for setter-based mapping; getter and setter are not a
     * standard pair for a boolean named anonymous.
     */
    public void setIsAnonymous(boolean isAnonymous) {
        this.isAnonymous = isAnonymous;
    }

    public boolean isChangedTitle() {
        return changedTitle;
    }

    public void setChangedTitle(boolean changedTitle) {
        this.changedTitle = changedTitle;
    }

    public boolean isCollect() {
        return isCollect;
    }

    public void setIsCollect(boolean isCollect) {
        this.isCollect = isCollect;
    }

    public boolean isCopyrighted() {
        return copyrighted;
    }

    public void setCopyrighted(boolean copyrighted) {
        this.copyrighted = copyrighted;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public boolean isOriginalImage() {
        return originalImage;
    }

    public void setOriginalImage(boolean originalImage) {
        this.originalImage = originalImage;
    }

    public boolean isOwn() {
        return isOwn;
    }

    public void setIsOwn(boolean isOwn) {
        this.isOwn = isOwn;
    }

    public boolean isShield() {
        return shield;
    }

    public void setShield(boolean shield) {
        this.shield = shield;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }

    public boolean isSupport() {
        return isSupport;
    }

    public void setIsSupport(boolean isSupport) {
        this.isSupport = isSupport;
    }

    public boolean isSyncDynamic() {
        return syncDynamic;
    }

    public void setSyncDynamic(boolean syncDynamic) {
        this.syncDynamic = syncDynamic;
    }

    public boolean isWeiboChecked() {
        return weiboChecked;
    }

    public void setWeiboChecked(boolean weiboChecked) {
        this.weiboChecked = weiboChecked;
    }
    /**
     * DynamicModel writes the video under this name.
     */
    public void setVedio(VideoModel video) {
        // Writes the same field as setVideo, so getVideo returns the value whichever name was
        // used.
        this.video = video;
    }

    /**
     * A post built on this device still holds the picked files, which the views show until the
     * server's image ids replace them.
     */
    public boolean isLocalData() {
        // Null and empty lists both count as not local; e.g. after setImagesList(null), or with an
        // empty list, this returns false.
        return imagesList != null && imagesList.size() > 0;
    }

    /**
     * Only a post that is being sent, or whose sending failed, is not uploaded.
     */
    public boolean isUploaded() {
        // E.g. 0 (as loaded) and 1 (sent) give true, 3 (uploading) and 2 (failed) give false, and
        // an unlisted value such as 5 gives true.
        return publishStatus != 3 && publishStatus != 2;
    }

    /**
     * The readable name of a post type. With withSeries an article that belongs to a series is
     * named as a series chapter.
     */
    public static String getTypeString(int type, String serialID, boolean withSeries) {
        // Holds the string resource id the switch picks; it is resolved only after a known type
        // has set it.
        int res;
        switch (type) {
            case 0:
                res = R.string.type_topic;
                break;
            case 1:
                // Series naming needs both the flag and a serialID that is neither null nor empty;
                // e.g. (1, null, true) and (1, "x", false) both give the plain article name.
                res = withSeries && !TextUtils.isEmpty(serialID) ? R.string.type_atricle_series : R.string.type_atricle;
                break;
            case 2:
                res = R.string.type_ikon;
                break;
            case 3:
                res = R.string.type_cos;
                break;
            default:
                // Unknown types, including 7 and 8, return an empty string without reading any
                // resource.
                return "";
        }
        // Resolved through the application context, so the caller needs no Activity or other
        // context of its own.
        return AppContext.getContext().getString(res);
    }
}
