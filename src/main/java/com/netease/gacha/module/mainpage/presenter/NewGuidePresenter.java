/*
 * Binds a NewGuideFragment to BasePresenter and overrides nothing, so all of its behavior is
 * inherited.
 */
package com.netease.gacha.module.mainpage.presenter;

import com.netease.gacha.module.base.presenter.BasePresenter;
import com.netease.gacha.module.mainpage.newGuide.NewGuideFragment;

/**
 * Presenter of one new-user guide page; the page does its work itself.
 */
public class NewGuidePresenter extends BasePresenter<NewGuideFragment> {

    public NewGuidePresenter(NewGuideFragment fragment) {
        super(fragment);
    }
}
