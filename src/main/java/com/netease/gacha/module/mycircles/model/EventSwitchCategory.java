/*
 * Event carrying one CircleModel through a getter and setter; the model stays null until it is
 * set.
 */
package com.netease.gacha.module.mycircles.model;

import com.netease.gacha.model.CircleModel;

public class EventSwitchCategory {
    CircleModel mCircleModel;

    public CircleModel getCircleModel() {
        return mCircleModel;
    }

    public void setCircleModel(CircleModel circleModel) {
        mCircleModel = circleModel;
    }
}
