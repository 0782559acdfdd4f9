/*
 * Event object bundling a delay flag, a clear-all flag and a RecommendUserModel. All three are
 * given to the constructor, and each can be replaced through its own setter. No checks are made,
 * so the model is null whenever the caller passes null.
 */
package com.netease.gacha.module.dynamic.model;

public class EventRemoveHotFollow {
    private boolean isDelay;
    private boolean isClearAll;
    private RecommendUserModel mRecommendUserModel;

    public EventRemoveHotFollow(boolean isDelay, boolean isClearAll, RecommendUserModel recommendUserModel) {
        this.isDelay = isDelay;
        this.isClearAll = isClearAll;
        this.mRecommendUserModel = recommendUserModel;
    }

    public boolean isDelay() {
        return isDelay;
    }

    public void setDelay(boolean delay) {
        isDelay = delay;
    }

    public boolean isClearAll() {
        return isClearAll;
    }

    public void setClearAll(boolean clearAll) {
        isClearAll = clearAll;
    }

    public RecommendUserModel getRecommendUserModel() {
        return mRecommendUserModel;
    }

    public void setRecommendUserModel(RecommendUserModel recommendUserModel) {
        this.mRecommendUserModel = recommendUserModel;
    }
}
