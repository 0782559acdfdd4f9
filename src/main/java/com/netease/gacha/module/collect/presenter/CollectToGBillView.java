/*
 * Presenter contract for the add-to-bill screen: set up the adapter, load bills, then collect a
 * post into the selected bill.
 */
package com.netease.gacha.module.collect.presenter;

import com.netease.gacha.module.base.presenter.BaseView;

public interface CollectToGBillView extends BaseView{
    void initPresenter();

    void loadBills();

    /**
     * The target bill is not a parameter; the implementation uses its own current selection.
     */
    void collectToBill(String postId,String comment,boolean isSync);
}
