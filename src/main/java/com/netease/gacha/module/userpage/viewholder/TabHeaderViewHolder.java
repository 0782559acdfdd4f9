/*
 * Binds a tab header row whose text is the item's data model converted with toString, so any model
 * type whose toString gives the label can serve here.
 */
package com.netease.gacha.module.userpage.viewholder;

import android.view.View;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;

@LayoutId(layoutId = R.layout.item_userpage_tab_header)
public class TabHeaderViewHolder extends BaseViewHolder {

    private TextView header;

    public TabHeaderViewHolder(View view) {
        super(view);
    }

    @Override
    public void inflate() {
        header = (TextView) view.findViewById(R.id.tv_tab_header);
    }

    @Override
    public void refresh(RecyclerItem item) {
        header.setText(item.getDataModel().toString());
    }
}
