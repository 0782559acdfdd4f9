/*
 * Binds the long-topic screen to the shared PostDetailPresenter by passing its activity up; it
 * adds nothing, so all behaviour is inherited from that superclass.
 */
package com.netease.gacha.module.postdetail.presenter;

import com.netease.gacha.module.postdetail.activity.PostDetailLongTopicActivity;

/**
 * Shows a long topic post with pictures through the shared post detail presenter.
 */
public class PostDetailLongTopicPresenterImpl extends PostDetailPresenter<PostDetailLongTopicActivity> implements PostDetailLongTopicPresenter {

    public PostDetailLongTopicPresenterImpl(PostDetailLongTopicActivity activity) {
        super(activity);
    }
}
