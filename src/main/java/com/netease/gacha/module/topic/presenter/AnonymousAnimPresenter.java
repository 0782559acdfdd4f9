package com.netease.gacha.module.topic.presenter;

import com.netease.gacha.module.base.mvp.BasePresenter3;
import com.netease.gacha.module.topic.AnonymousAnimActivity;

/**
 * Presenter for AnonymousAnimActivity; it adds nothing to what BasePresenter3 provides.
 */
public class AnonymousAnimPresenter extends BasePresenter3<AnonymousAnimActivity> implements AnonymousView {


    public AnonymousAnimPresenter(AnonymousAnimActivity activityFragment) {
        super(activityFragment);
    }
}
