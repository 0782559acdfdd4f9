/*
 * Binds a blank spacer row whose height comes from the item's ContentSpacerModel, given in dp and
 * converted to pixels on each refresh.
 */
package com.netease.gacha.module.userpage.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.netease.gacha.R;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.module.userpage.model.ContentSpacerModel;

@LayoutId(layoutId = R.layout.item_user_page_spacer)
public class SpacerViewHolder extends BaseViewHolder {

    protected LinearLayout mSpacerLayout;

    public SpacerViewHolder(View view) {
        super(view);

    }

    @Override
    public void inflate() {
        mSpacerLayout = (LinearLayout) view.findViewById(R.id.layout_spacer);
        // Gives the layout full-width, wrap-content params once, so refresh always finds a params
        // object to adjust.
        mSpacerLayout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void refresh(RecyclerItem item) {
        ViewGroup.LayoutParams layoutParams = mSpacerLayout.getLayoutParams();

        // Converts the model's dp height to pixels, e.g. a height of 10 becomes dpToPx(10);
        // setting the params back makes the view lay out at the new height.
        layoutParams.height = ScreenUtil.dpToPx(((ContentSpacerModel) item.getDataModel()).getHeight());

        mSpacerLayout.setLayoutParams(layoutParams);
    }
}
