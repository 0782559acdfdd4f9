/*
 * Blank placeholder row for an empty series list, sized in refresh to fill the screen below the
 * status bar and tab.
 */
package com.netease.gacha.module.userpage.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.netease.gacha.R;
import com.netease.gacha.application.AppContext;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;

@LayoutId(layoutId = R.layout.item_my_serires_blank)
public class MySeriesBlankViewHolder extends BaseViewHolder {

    protected LinearLayout mBlankLayout;

    public MySeriesBlankViewHolder(View view) {
        super(view);
    }

    @Override
    public void inflate() {
        // Unlike the other blank rows, the layout params are not replaced here, so refresh edits
        // whatever params the inflated view already has.
        mBlankLayout = (LinearLayout) view.findViewById(R.id.layout_blank);
    }

    @Override
    public void refresh(RecyclerItem itemData) {

        ViewGroup.LayoutParams layoutParams = mBlankLayout.getLayoutParams();
        Context context = AppContext.getContext();
        int tabHeight = ScreenUtil.dpToPx(45);
        int statusBarHeight = ScreenUtil.getStatusBarHeight(context);
        // Only the status bar and the 45 dp tab are subtracted. With long side 1920, status bar 72
        // and tab 135, the row is 1713 px tall.
        layoutParams.height = ScreenUtil.getLongSide() - statusBarHeight - tabHeight ;
        mBlankLayout.setLayoutParams(layoutParams);
    }
}
