/*
 * Holds a list of CircleStatusHeaderModel entries. The getter returns the stored reference, which
 * stays null until the setter runs.
 */
package com.netease.gacha.module.mainpage.model;

import java.util.List;

public class MyCirclesStatusHeaderModel {
    private List<CircleStatusHeaderModel> circlesIDandTimestamp;

    public List<CircleStatusHeaderModel> getCirclesIDandTimestamp() {
        return circlesIDandTimestamp;
    }

    public void setCirclesIDandTimestamp(List<CircleStatusHeaderModel> circlesIDandTimestamp) {
        this.circlesIDandTimestamp = circlesIDandTimestamp;
    }
}
