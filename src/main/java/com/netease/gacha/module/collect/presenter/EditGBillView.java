/*
 * Presenter contract for editing or deleting a bill identified by its collect id.
 */
package com.netease.gacha.module.collect.presenter;

import com.netease.gacha.module.base.presenter.BaseView;

public interface EditGBillView extends BaseView{
    /**
     * The isPrivate parameter is final in the signature, which does not bind implementations.
     */
    void editBill(String collectId,String collectName,String collectDesc,final boolean isPrivate);

    void deleteBill(String collectId);
}
