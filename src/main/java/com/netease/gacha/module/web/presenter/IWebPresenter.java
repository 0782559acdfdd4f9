package com.netease.gacha.module.web.presenter;

import com.netease.gacha.module.base.presenter.BaseView;

/**
 * Web Presenter抽象
 */
public interface IWebPresenter extends BaseView{
}
