/*
 * Pairs a RecommendUserModel with two flags, following and mutual. All three are set once in the
 * constructor and have no setters.
 */
package com.netease.gacha.module.dynamic.event;

import com.netease.gacha.module.dynamic.model.RecommendUserModel;

public class RecommendUserStateEvent {

    private boolean following;
    private boolean mutual;
    private RecommendUserModel user;

    public RecommendUserStateEvent(boolean following, boolean mutual, RecommendUserModel user) {
        super();
        this.following = following;
        this.mutual = mutual;
        this.user = user;
    }

    public boolean isFollowing() {
        return following;
    }

    public boolean isMutual() {
        return mutual;
    }

    public RecommendUserModel getUser() {
        return user;
    }

}
