/*
 * Event describing a chosen circle by ID and name, plus two flags that say whether it came from a
 * search and whether it is marked frequent. The flags are fixed at construction; only the ID and
 * name have setters.
 */
package com.netease.gacha.module.publish.model;

public class EventSelectCircleModel {
    private String circleId;

    private boolean isSearch;

    private String circleName;

    /**
     * The false default is always overwritten, because the only constructor assigns this field.
     */
    private boolean isFrequently = false;

    public EventSelectCircleModel(String circleId, String circleName, boolean isSearch, boolean isFrequently) {
        this.circleId = circleId;
        this.circleName = circleName;
        this.isSearch = isSearch;
        this.isFrequently = isFrequently;
    }


    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public boolean isSearch() {
        return isSearch;
    }

    public boolean isFrenquency()
    {
        return isFrequently;
    }

    public String getCircleName() {
        return circleName;
    }

    public void setCircleName(String circleName) {
        this.circleName = circleName;
    }
}
