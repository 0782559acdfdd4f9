/*
 * An event object pairing a CirclePostModel with an int position, both fixed in the constructor,
 * which takes the post first and the position second.
 */
package com.netease.gacha.module.postdetail.event;

import com.netease.gacha.module.mycircles.model.CirclePostModel;

public class CirclePostPosition {

    private int position;

    private CirclePostModel circlePost;

    public CirclePostPosition(CirclePostModel circlePost, int position) {
        this.position = position;
        this.circlePost = circlePost;
    }

    public int getPosition() {
        return position;
    }
}
