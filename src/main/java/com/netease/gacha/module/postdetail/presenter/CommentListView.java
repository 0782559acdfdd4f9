package com.netease.gacha.module.postdetail.presenter;

import com.netease.gacha.module.base.presenter.BaseView;
import com.netease.gacha.module.postdetail.model.Comment;

public interface CommentListView extends BaseView {
    void addComment(Comment comment);

    void updateComment(String postID, String commentID, Comment comment);

    void updateSupport(String commentID, boolean hasSupport, int supportNum);

    void loadData();

    void hideLoading();

    int getPostType();

    boolean hasMore();

    String getPostId();
}
