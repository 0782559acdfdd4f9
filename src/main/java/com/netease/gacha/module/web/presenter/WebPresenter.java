/*
 * Makes the web activity the view of a base presenter. It passes that activity to the superclass
 * and adds no behaviour of its own.
 */
package com.netease.gacha.module.web.presenter;

import com.netease.gacha.module.base.presenter.BasePresenter;
import com.netease.gacha.module.web.activity.WebActivity;

/**
 * Web Presenter实现
 */
public class WebPresenter extends BasePresenter<WebActivity> implements IWebPresenter{


    public WebPresenter(WebActivity mView) {
        super(mView);
    }
}
