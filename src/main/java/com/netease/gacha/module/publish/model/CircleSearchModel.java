/*
 * Plain serializable holder for a list of circles, with a getter and setter; the list is null
 * until set.
 */
package com.netease.gacha.module.publish.model;

import com.netease.gacha.model.CircleModel;

import java.io.Serializable;
import java.util.ArrayList;

public class CircleSearchModel implements Serializable
{
    ArrayList<CircleModel> circles;

    public ArrayList<CircleModel> getCircles() {
        return circles;
    }

    public void setCircles(ArrayList<CircleModel> circles) {
        this.circles = circles;
    }
}
