/*
 * Sizes a blank placeholder row for the draft list so that it is as wide as the screen and as tall
 * as the long side minus the toolbar and status bar.
 */
package com.netease.gacha.module.publish.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.netease.gacha.R;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;

/**
 * 草稿空白ViewHolder
 */

@LayoutId(layoutId = R.layout.item_draft_blank)
public class DraftBlankViewHolder extends BaseViewHolder {

    private LinearLayout mLl_blank;

    public DraftBlankViewHolder(View view) {
        super(view);
    }

    @Override
    public void inflate() {
        mLl_blank = (LinearLayout)view.findViewById(R.id.ll_blank);
    }

    /**
     * The size is recomputed on every bind and does not depend on the item.
     */
    @Override
    public void refresh(RecyclerItem item) {
        ViewGroup.LayoutParams layoutParams = mLl_blank.getLayoutParams();
        int toolbarHeight = ScreenUtil.dpToPx(45.0F);
        int statusBarHeight = ScreenUtil.getStatusBarHeight(view.getContext());
        // For example, if getLongSide gives 1920, dpToPx(45) gives 135 and the status bar is 72,
        // the blank area is 1920 - 135 - 72 = 1713 pixels tall.
        layoutParams.height = ScreenUtil.getLongSide() - toolbarHeight - statusBarHeight;
        layoutParams.width = ScreenUtil.getScreenWidth();
        // The params object is changed in place, and setLayoutParams is the call that hands the
        // new size back to the view.
        mLl_blank.setLayoutParams(layoutParams);
    }
}
