/*
 * Wraps one list of CircleStatus entries; the setter stores the given reference and the getter
 * returns that same reference, null until set.
 */
package com.netease.gacha.model;

import com.netease.gacha.module.mycircles.model.CircleStatus;

import java.util.List;

public class MyCirclesStatusModel {

    private List<CircleStatus> circlesStatus;

    public void setCirclesStatus(List<CircleStatus> circlesStatus) {
        this.circlesStatus = circlesStatus;
    }

    public List<CircleStatus> getCirclesStatus() {
        return circlesStatus;
    }
}
