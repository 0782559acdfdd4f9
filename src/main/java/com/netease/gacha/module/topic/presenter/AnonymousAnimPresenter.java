package com.netease.gacha.module.topic.presenter;

import com.netease.gacha.module.base.mvp.BasePresenter;
import com.netease.gacha.module.topic.AnonymousAnimActivity;

/**
 * Presenter for AnonymousAnimActivity; it adds nothing to what BasePresenter provides.
 */
public class AnonymousAnimPresenter extends BasePresenter<AnonymousAnimActivity> implements AnonymousView {


    public AnonymousAnimPresenter(AnonymousAnimActivity activityFragment) {
        super(activityFragment);
    }
}
