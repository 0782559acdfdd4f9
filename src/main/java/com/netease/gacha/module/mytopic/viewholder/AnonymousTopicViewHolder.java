/*
 * Holder for anonymous topics. It binds and handles clicks exactly like MyAttentionTopicViewHolder
 * but inflates its own layout, named in the annotation.
 */
package com.netease.gacha.module.mytopic.viewholder;

import android.view.View;

import com.netease.gacha.R;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;

@LayoutId(layoutId = R.layout.item_anonymous_topic)
public class AnonymousTopicViewHolder extends MyAttentionTopicViewHolder {

    public AnonymousTopicViewHolder(View view) {
        super(view);
    }

    @Override
    public void refresh(RecyclerItem item) {
        super.refresh(item);
    }

}
