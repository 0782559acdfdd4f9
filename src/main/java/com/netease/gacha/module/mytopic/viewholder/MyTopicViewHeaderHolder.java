/*
 * Holder for the header row the presenter places at the top of a non-empty topic list; it shows
 * only its layout, so inflate and refresh do nothing.
 */
package com.netease.gacha.module.mytopic.viewholder;

import android.view.View;

import com.netease.gacha.R;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;

@LayoutId(layoutId = R.layout.item_my_topic_header)
public class MyTopicViewHeaderHolder extends BaseViewHolder {


    public MyTopicViewHeaderHolder(View view) {
        super(view);
    }

    @Override
    public void inflate() {

    }

    @Override
    public void refresh(RecyclerItem item) {

    }
}
