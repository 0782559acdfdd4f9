/*
 * Shows or hides a single line view according to a Boolean carried as the item's data model.
 */
package com.netease.gacha.module.postdetail.viewholder;

import android.view.View;

import com.netease.gacha.R;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;

@LayoutId(layoutId = R.layout.item_post_detail_chapter_fake)
public class PostDetailChapterFakeViewHolder extends BaseViewHolder {

    private View mV_line;

    public PostDetailChapterFakeViewHolder(View baseView) {
        super(baseView);
    }

    @Override
    public void inflate() {
        mV_line = view.findViewById(R.id.v_line);
    }

    @Override
    public void refresh(RecyclerItem item) {
        // The data model must be a non-null Boolean: true shows the line, false removes it with
        // GONE, and null fails on unboxing.
        Boolean dataModel = (Boolean) item.getDataModel();

        if (dataModel) {
            mV_line.setVisibility(View.VISIBLE);
        } else {
            mV_line.setVisibility(View.GONE);
        }
    }
}
