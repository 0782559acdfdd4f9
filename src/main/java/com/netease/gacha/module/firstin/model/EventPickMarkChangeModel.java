/*
 * Event that PickCircleRowViewHolder posts on the EventBus each time a circle's check mark
 * changes. It carries that circle's id, which is null when the row has no ids, and the new checked
 * state.
 */
package com.netease.gacha.module.firstin.model;

public class EventPickMarkChangeModel {
    private String circleId;
    private boolean isChecked;

    public EventPickMarkChangeModel(String circleId, boolean isChecked) {
        this.circleId = circleId;
        this.isChecked = isChecked;
    }

    public String getCircleId() {
        return circleId;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
