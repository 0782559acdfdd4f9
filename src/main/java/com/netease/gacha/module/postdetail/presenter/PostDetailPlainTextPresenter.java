package com.netease.gacha.module.postdetail.presenter;

/**
 * Presenter of the detail screen for a plain-text post: loads the post, its comments and likes.
 */
public interface PostDetailPlainTextPresenter extends CommentListView {
}
