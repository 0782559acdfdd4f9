/*
 * Declares what a post-detail comment list screen offers: deleting and submitting comments,
 * updating a post's support state, loading data, and reporting the post's id, type and collected
 * state.
 */
package com.netease.gacha.module.postdetail.presenter;

import com.netease.gacha.module.base.presenter.BaseView;
import com.netease.gacha.module.postdetail.model.Comment;

public interface CommentListView extends BaseView {
    void deleteComment(Comment comment);

    void submitComment(String postId, String content, Comment replyTo);

    void updateSupport(String postId, boolean hasSupport, int supportNum);

    void loadData();

    void hideLoading();

    int getPostType();

    boolean isCollected();

    String getPostId();
}
