/*
 * Wraps one RecommendUserModel so it can travel as a single event object.
 */
package com.netease.gacha.module.dynamic.event;

import com.netease.gacha.module.dynamic.model.RecommendUserModel;

public class RecommendUserEvent {

    RecommendUserModel user;

    public RecommendUserEvent(RecommendUserModel user) {
        this.user = user;
    }

    public RecommendUserModel getUser() {
        return user;
    }

}
