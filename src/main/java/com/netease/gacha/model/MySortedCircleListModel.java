/*
 * Holds two separate CircleModel lists, active and unactive, each with its own getter and setter.
 * They are independent references, and either stays null until its setter runs.
 */
package com.netease.gacha.model;

import java.util.List;

public class MySortedCircleListModel {

    private List<CircleModel> activeCircleList;

    public List<CircleModel> getActiveCircleList() {
        return activeCircleList;
    }

    public void setActiveCircleList(List<CircleModel> activeCircleList) {
        this.activeCircleList = activeCircleList;
    }

    public List<CircleModel> getUnactiveCircleList() {
        return unactiveCircleList;
    }

    public void setUnactiveCircleList(List<CircleModel> unactiveCircleList) {
        this.unactiveCircleList = unactiveCircleList;
    }

    private List<CircleModel> unactiveCircleList;

}
