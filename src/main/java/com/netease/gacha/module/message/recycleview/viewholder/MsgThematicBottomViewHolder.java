/*
 * Footer row for the thematic list. Its layout comes only from the LayoutId annotation, and
 * inflate and refresh do nothing because the row holds no per-item data.
 */
package com.netease.gacha.module.message.recycleview.viewholder;

import android.view.View;

import com.netease.gacha.R;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;

@LayoutId(layoutId = R.layout.msg_thematic_bottom)
public class MsgThematicBottomViewHolder extends BaseViewHolder {

    public MsgThematicBottomViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void inflate() {
    }

    @Override
    public void refresh(RecyclerItem recyclerItem) {
    }
}
