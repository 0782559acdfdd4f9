/*
 * Another data-less header row: getDataModel always returns null, and the constant view type 1 is
 * its only content.
 */
package com.netease.gacha.module.publish.viewholder.item;

import com.netease.gacha.common.view.recycleview.RecyclerItem;

/**
 * Header row over my joined circles (view type 1).
 */
public class MyJoinedCircleHeaderViewholderItem implements RecyclerItem {
    @Override
    public int getViewType() {
        return 1;
    }

    @Override
    public Object getDataModel() {
        return null;
    }
}
