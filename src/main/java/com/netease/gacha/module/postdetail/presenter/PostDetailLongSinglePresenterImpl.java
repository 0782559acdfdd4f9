/*
 * Binds the long-single-post screen to the shared PostDetailPresenter by passing its activity up;
 * it adds nothing, so all behaviour is inherited from that superclass.
 */
package com.netease.gacha.module.postdetail.presenter;

import com.netease.gacha.module.postdetail.activity.PostDetailLongSingleActivity;

/**
 * Shows a long single post through the shared post detail presenter.
 */
public class PostDetailLongSinglePresenterImpl extends PostDetailPresenter<PostDetailLongSingleActivity> implements PostDetailLongSinglePresenter {

    public PostDetailLongSinglePresenterImpl(PostDetailLongSingleActivity activity) {
        super(activity);
    }
}
