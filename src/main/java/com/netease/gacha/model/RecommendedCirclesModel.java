/*
 * Holds an array of CircleModel; the setter and getter pass the same array reference through.
 */
package com.netease.gacha.model;

public class RecommendedCirclesModel {
    private CircleModel[] circlesList;

    public CircleModel[] getCirclesList() {
        return circlesList;
    }

    public void setCirclesList(CircleModel[] circlesList) {
        this.circlesList = circlesList;
    }
}
