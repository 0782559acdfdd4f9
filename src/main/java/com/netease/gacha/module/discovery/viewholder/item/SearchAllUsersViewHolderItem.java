/*
 * Wraps one SearchUserInfoModel as a user search-result row of type ITEM_SEARCH_USERS, exposing
 * that model as its data and its hashCode as the row id.
 */
package com.netease.gacha.module.discovery.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.model.SearchUserInfoModel;

public class SearchAllUsersViewHolderItem implements RecyclerItem {

    SearchUserInfoModel mSearchUserInfoModel;

    public SearchAllUsersViewHolderItem(SearchUserInfoModel searchUserInfoModel) {
        mSearchUserInfoModel = searchUserInfoModel;
    }

    @Override
    public int getViewType() {
        return ViewItemType.ITEM_SEARCH_USERS;
    }

    public int getId() {
        // A null model passed to the constructor makes this throw.
        return mSearchUserInfoModel.hashCode();
    }

    @Override
    public Object getDataModel() {
        return mSearchUserInfoModel;
    }
}
