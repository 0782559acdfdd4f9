/*
 * Renders the load-complete footer as a full-width row whose height comes from a spacer model and
 * is converted from dp to pixels on each bind.
 */
package com.netease.gacha.common.view.recycleview.loadmore;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.netease.gacha.R;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.userpage.model.ContentSpacerModel;

@LayoutId(layoutId = R.layout.item_discovery_footer)
public class FooterViewHolder extends BaseViewHolder {
    /**
     * Footer height in dp. LoadCompleteItem builds its spacer model with it, so 45 dp is what
     * reaches refresh.
     */
    public static final int FOOTER_HEIGHT = 45;

    protected LinearLayout mFooterLayout;

    public FooterViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void inflate() {
        mFooterLayout = (LinearLayout) view.findViewById(R.id.layout_footer);
        // Width fills the list and height wraps until refresh sets a fixed height.
        mFooterLayout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void refresh(RecyclerItem recyclerItem) {
        // The item's data model must be a ContentSpacerModel, as LoadCompleteItem supplies; any
        // other type fails this cast.
        ContentSpacerModel data = (ContentSpacerModel) recyclerItem.getDataModel();

        ViewGroup.LayoutParams lp = mFooterLayout.getLayoutParams();
        lp.height = ScreenUtil.dpToPx(data.getHeight());
        mFooterLayout.setLayoutParams(lp);
    }
}
