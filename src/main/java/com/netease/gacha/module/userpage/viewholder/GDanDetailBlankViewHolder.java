/*
 * A full-width blank placeholder cell for a staggered grid. refresh sizes the cell from the item's
 * height, never going below 170dp, and shows one of two blank images depending on whether the item
 * is private.
 */
package com.netease.gacha.module.userpage.viewholder;

import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.netease.gacha.R;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.userpage.viewholder.item.GDanDetailBlankViewHolderItem;

@LayoutId(layoutId = R.layout.item_gdandetail_blank)
public class GDanDetailBlankViewHolder extends BaseViewHolder {
    private ImageView mIvBlankGBill;

    public GDanDetailBlankViewHolder(View view) {
        super(view);
    }

    @Override
    public void inflate() {
        mIvBlankGBill = (ImageView) view.findViewById(R.id.iv_blank_gbill);
    }

    @Override
    public void refresh(RecyclerItem recyclerItem) {
        GDanDetailBlankViewHolderItem item = ((GDanDetailBlankViewHolderItem) recyclerItem);
        StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Full span makes this cell stretch across every column of the StaggeredGridLayoutManager
        // instead of taking a single lane.
        params.setFullSpan(true);
        // This enforces a minimum height. If 170dp equals 340 px, an item height of 100 px gives a
        // 340 px cell, while a height of 500 px is kept unchanged.
        if (item.getHight() < ScreenUtil.dpToPx(170.0F))
            params.height = ScreenUtil.dpToPx(170.0F);
        else
            params.height = item.getHight();
        // New layout params are built and applied on every refresh, so a recycled holder does not
        // keep the previous item's height or span.
        view.setLayoutParams(params);
        boolean isPrivate = item.isPrivate();
        if (isPrivate)
            mIvBlankGBill.setImageDrawable(ResourceUtil.getDrawable(R.drawable.blank_text_gdan_detail_new));
        else
            mIvBlankGBill.setImageDrawable(ResourceUtil.getDrawable(R.drawable.blank_text));
    }
}
