/*
 * Declares attach, reload and load-more calls, on top of BaseView.
 */
package com.netease.gacha.module.userpage.presenter;

import com.netease.gacha.module.base.presenter.BaseView;

public interface ListContract extends BaseView{
    public void onAttach();

    public void reload();

    public void loadMore();
}
