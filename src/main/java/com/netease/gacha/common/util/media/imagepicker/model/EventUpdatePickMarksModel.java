/*
 * Carries a list of integer pick marks. The setter stores, and the getter returns, the same list
 * object rather than a copy.
 */
package com.netease.gacha.common.util.media.imagepicker.model;

import java.util.ArrayList;

public class EventUpdatePickMarksModel {

    private ArrayList<Integer> pickMarks;

    public ArrayList<Integer> getPickMarks() {
        return pickMarks;
    }

    public void setPickMarks(ArrayList<Integer> pickMarks) {
        this.pickMarks = pickMarks;
    }

}
