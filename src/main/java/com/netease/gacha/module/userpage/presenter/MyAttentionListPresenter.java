/*
 * Presenter for a MyAttentionListBaseActivity that only passes it to BasePresenter; it adds no
 * behaviour and implements the empty MyAttentionView.
 */
package com.netease.gacha.module.userpage.presenter;

import com.netease.gacha.module.base.presenter.BasePresenter;
import com.netease.gacha.module.userpage.activity.MyAttentionListBaseActivity;

public class MyAttentionListPresenter extends BasePresenter<MyAttentionListBaseActivity> implements MyAttentionView{

    public MyAttentionListPresenter(MyAttentionListBaseActivity v) {
        super(v);
    }
}
