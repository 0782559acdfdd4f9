/*
 * Carries the whole top section of the topic square. TopicSquarePresenterImpl turns it into rows
 * in this order: one banner row for the banner list, one row for the module list, a recommended
 * header, a row per recommended topic, the anonymous entry, the middleAdv picture, then an
 * all-topics header. Null or empty parts are skipped.
 */
package com.netease.gacha.module.topic.model;

import java.util.List;

public class TopicSquareTopModel {

    private List<TopicBannerModel> banner;
    private List<TopicSubModuleModel> module;
    private TopicBannerModel middleAdv;
    private List<TopicSquareRecommendedModel> recommendList;
    private TopicSquareAnonymousModel anonymous;
    /**
     * Not turned into rows; it is passed to the view's updateTags as is, possibly null.
     */
    private List<TopicTagModel> recommendTags;

    public List<TopicBannerModel> getBanner() {
        return banner;
    }

    public void setBanner(List<TopicBannerModel> banner) {
        this.banner = banner;
    }

    public List<TopicSubModuleModel> getModule() {
        return module;
    }

    public void setModule(List<TopicSubModuleModel> module) {
        this.module = module;
    }

    public TopicBannerModel getMiddleAdv() {
        return middleAdv;
    }

    public void setMiddleAdv(TopicBannerModel middleAdv) {
        this.middleAdv = middleAdv;
    }

    public List<TopicSquareRecommendedModel> getRecommendList() {
        return recommendList;
    }

    public void setRecommendList(List<TopicSquareRecommendedModel> recommendList) {
        this.recommendList = recommendList;
    }

    public TopicSquareAnonymousModel getAnonymous() {
        return anonymous;
    }

    public void setAnonymous(TopicSquareAnonymousModel anonymous) {
        this.anonymous = anonymous;
    }

    public List<TopicTagModel> getRecommendTags() {
        return recommendTags;
    }

    public void setRecommendTags(List<TopicTagModel> recommendTags) {
        this.recommendTags = recommendTags;
    }
}
