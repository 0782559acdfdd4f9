/*
 * An event object pairing a Comment with an int position, both fixed at construction and read
 * through getters; the constructor takes the comment first, then the position.
 */
package com.netease.gacha.module.postdetail.event;

import com.netease.gacha.module.postdetail.model.Comment;

public class CommentPosition {

    private int position;

    private Comment comment;

    public CommentPosition(Comment comment, int position) {
        this.position = position;
        this.comment = comment;
    }

    public Comment getComment() {
        return comment;
    }

    public int getPosition() {
        return position;
    }
}
