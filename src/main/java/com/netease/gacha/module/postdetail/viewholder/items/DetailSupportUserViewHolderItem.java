/*
 * Wraps the list of users who supported a post as one DETAIL_SUPPORT_USER row. The list is the
 * data model. The post model travels alongside it and is exposed separately through
 * getCirclePostModel.
 */
package com.netease.gacha.module.postdetail.viewholder.items;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.mycircles.model.CirclePostModel;
import com.netease.gacha.module.postdetail.model.SupportUserModel;

import java.util.List;

public class DetailSupportUserViewHolderItem implements RecyclerItem {
    private List<SupportUserModel>mSupportUserModelList;
    /**
     * Kept next to the list rather than returned by getDataModel, so binding code has to call
     * getCirclePostModel to reach it.
     */
    private CirclePostModel mCirclePostModel;

    public DetailSupportUserViewHolderItem(List<SupportUserModel> supportUserModelList, CirclePostModel circlePostModel) {
        mSupportUserModelList = supportUserModelList;
        mCirclePostModel = circlePostModel;
    }

    @Override
    public int getViewType() {
        return ViewItemType.DETAIL_SUPPORT_USER;
    }

    public int getId() {
        // By the List contract the hash is built from the elements, so the id changes when the
        // list's contents change. An empty list gives 1.
        return mSupportUserModelList.hashCode();
    }

    @Override
    public Object getDataModel() {
        return mSupportUserModelList;
    }

    public CirclePostModel getCirclePostModel() {
        return mCirclePostModel;
    }
}
