/*
 * Adds nothing beyond BasePresenter bound to SongDetailActivity, with PublishBaseView as its
 * interface; the constructor only hands the activity to the superclass.
 */
package com.netease.gacha.module.publish.presenter;

import com.netease.gacha.module.base.presenter.BasePresenter;
import com.netease.gacha.module.publish.activity.SongDetailActivity;

/**
 * Presenter of the song preview screen. The screen plays the song and returns it by itself, so
 * this presenter only takes part in its lifecycle.
 */
public class SongDetailPresenter extends BasePresenter<SongDetailActivity> implements PublishBaseView {

    public SongDetailPresenter(SongDetailActivity activity) {
        super(activity);
    }
}
