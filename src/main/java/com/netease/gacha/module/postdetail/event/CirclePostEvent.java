/*
 * An event object that carries one CirclePostModel, fixed at construction and returned unchanged
 * by getCirclePost.
 */
package com.netease.gacha.module.postdetail.event;

import com.netease.gacha.module.mycircles.model.CirclePostModel;

public class CirclePostEvent {

    CirclePostModel circlePost;

    public CirclePostEvent(CirclePostModel circlePost) {
        this.circlePost = circlePost;
    }

    public CirclePostModel getCirclePost() {
        return circlePost;
    }
}
