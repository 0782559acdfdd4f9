package com.netease.gacha.module.postdetail.presenter;

/**
 * Presenter of the detail screen for a long topic post with pictures: loads the post, its comments and likes.
 */
public interface PostDetailLongTopicPresenter extends CommentListView {
}
