/*
 * Holds one page as a plain list; it is null until set and is handed back as stored, not copied.
 */
package com.netease.gacha.module.message.model;

import java.util.List;

/**
 * A page of comment messages.
 */
public class CommentListModel {
    private List<CommentMsg> commentList;

    public List<CommentMsg> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<CommentMsg> commentList) {
        this.commentList = commentList;
    }
}
