/*
 * Row for an accounts model whose view type depends on how many works it holds; the model is the
 * data and its hashCode the id.
 */
package com.netease.gacha.module.discovery.viewholder.item;

import android.support.annotation.NonNull;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.discovery.model.AccountsModel;
import com.netease.gacha.module.discovery.model.WorkModel;

import java.util.List;

public class PopularViewHolderItem implements RecyclerItem {

    private AccountsModel accountsModel;

    public PopularViewHolderItem(@NonNull AccountsModel accountsModel) {
        this.accountsModel = accountsModel;
    }

    @Override
    public int getViewType() {
        List<WorkModel> work = accountsModel.getWork();
        // Two or more works give ITEM_POPULAR_TWO, exactly one gives ITEM_POPULAR_ONE, and none
        // gives -1; for example, 3 works selects the two-work type.
        return work.size() > 1 ? ViewItemType.ITEM_POPULAR_TWO : work.size() == 1 ? ViewItemType.ITEM_POPULAR_ONE : -1;
    }

    public int getId() {
        return accountsModel.hashCode();
    }

    @Override
    public Object getDataModel() {
        return accountsModel;
    }
}
