/*
 * Binds the plain-text screen to the shared PostDetailPresenter by passing its activity up; it
 * adds nothing, so all behaviour is inherited from that superclass.
 */
package com.netease.gacha.module.postdetail.presenter;

import com.netease.gacha.module.postdetail.activity.PostDetailPlainTextActivity;

/**
 * Shows a plain-text post through the shared post detail presenter.
 */
public class PostDetailPlainTextPresenterImpl extends PostDetailPresenter<PostDetailPlainTextActivity> implements PostDetailPlainTextPresenter {

    public PostDetailPlainTextPresenterImpl(PostDetailPlainTextActivity activity) {
        super(activity);
    }
}
