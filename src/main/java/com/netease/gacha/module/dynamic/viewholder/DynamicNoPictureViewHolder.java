/*
 * Binds a feed card for a dynamic without pictures. The base class handles the shared views and
 * data, and this class adds only the rich-text line.
 */
package com.netease.gacha.module.dynamic.viewholder;

import android.view.View;
import android.widget.TextView;

import com.keyboard.utils.EmoticonsRexgexUtils;
import com.netease.gacha.R;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;

@LayoutId(layoutId = R.layout.item_dynamic_no_picture)
public class DynamicNoPictureViewHolder extends DynamicBaseViewHolder {

    public DynamicNoPictureViewHolder(View view) {
        super(view);
    }

    private TextView mTv_rich_text;

    @Override
    public void inflate() {
        super.inflate();
        // The base views are looked up first by super.inflate, then the rich-text view this card
        // adds.
        mTv_rich_text = (TextView) view.findViewById(R.id.tv_rich_text);
    }

    @Override
    public void refresh(final RecyclerItem item) {
        // The rich text comes from the base class's mDynamicModel, read only after super.refresh
        // has run for this item, and is handed with the context and view to
        // EmoticonsRexgexUtils.setContent.
        super.refresh(item);
        EmoticonsRexgexUtils.setContent(view.getContext(), mTv_rich_text, mDynamicModel.getRichText());

    }
}
