/*
 * Shows a section header row whose text is the bound item's data model converted with toString.
 */
package com.netease.gacha.module.userpage.viewholder;

import android.view.View;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;

/**
 * 此类为头部
 */

@LayoutId(layoutId = R.layout.item_userpage_gdantext)
public class OtherGDanTextViewHolder extends BaseViewHolder {

    /**
     * Set once in inflate; refresh writes into it.
     */
    private TextView header;

    public OtherGDanTextViewHolder(View viewItem) {
        super(viewItem);
    }

    @Override
    public void inflate() {
        header = (TextView) view.findViewById(R.id.tv_tab_header);
    }

    @Override
    public void refresh(RecyclerItem item) {
        // Any data model type works since only toString is used; a null model throws
        // NullPointerException.
        header.setText(item.getDataModel().toString());
    }
}
