/*
 * Supplies the load-complete footer row: the view type passed in, plus a spacer model whose height
 * FooterViewHolder applies.
 */
package com.netease.gacha.common.view.recycleview.loadmore;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.userpage.model.ContentSpacerModel;

/**
 * 加载结束尾巴
 */
public class LoadCompleteItem implements RecyclerItem {
    /**
     * One model per item, fixed at FOOTER_HEIGHT dp; nothing here changes it.
     */
    ContentSpacerModel dataModel = new ContentSpacerModel(FooterViewHolder.FOOTER_HEIGHT);
    /**
     * item类型
     */
    int viewType;

    public LoadCompleteItem(int type) {
        this.viewType = type;
    }

    @Override
    public int getViewType() {
        return viewType;
    }

    @Override
    public Object getDataModel() {
        return dataModel;
    }
}
