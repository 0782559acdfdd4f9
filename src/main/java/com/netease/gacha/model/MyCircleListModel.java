/*
 * Holds the list of circles a user has joined and checks by id whether a circle is among them.
 */
package com.netease.gacha.model;

import java.util.List;

public class MyCircleListModel {
    private List<CircleModel> circlesList;

    public List<CircleModel> getCirclesList() {
        return circlesList;
    }

    public void setCirclesList(List<CircleModel> circlesList) {
        this.circlesList = circlesList;
    }

    /**
     * Linear scan comparing ids with equals. An empty list gives false, and a list that was never
     * set throws NullPointerException.
     */
    public boolean contains(String id) {
        boolean contains = false;
        for(CircleModel model : circlesList){
            if(model.getId().equals(id)){
                contains = true;
                break;
            }
        }
        return contains;
    }
}
