package com.netease.gacha.module.postdetail.presenter;

/**
 * Presenter of the detail screen for a long single post: loads the post, its comments and likes.
 */
public interface PostDetailLongSinglePresenter extends CommentListView {
}
