/*
 * Wraps a single CircleModel that is set at construction and can be replaced later; nothing here
 * rejects null.
 */
package com.netease.gacha.module.userpage.model;

import com.netease.gacha.model.CircleModel;

public class ContentCircleModel {
    CircleModel circle = null;

    public ContentCircleModel(CircleModel circle) {
        this.circle = circle;
    }

    public CircleModel getCircle() {
        return circle;
    }

    public void setCircle(CircleModel circle) {
        this.circle = circle;
    }
}
