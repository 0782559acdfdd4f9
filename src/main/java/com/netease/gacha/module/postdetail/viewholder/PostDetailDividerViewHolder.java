/*
 * Renders a divider whose spacer height comes from an Integer data model.
 */
package com.netease.gacha.module.postdetail.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.netease.gacha.R;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;

@LayoutId(layoutId = R.layout.item_post_detail_divider)
public class PostDetailDividerViewHolder extends BaseViewHolder {
    private View mV_adaptive;
    
    public PostDetailDividerViewHolder(View baseView) {
        super(baseView);
    }
    
    @Override
    public void inflate() {
        mV_adaptive = view.findViewById(R.id.v_adaptive);
    }
    
    @Override
    public void refresh(RecyclerItem item) {
        Integer dataModel = (Integer) item.getDataModel();
        // Zero or a negative value removes the spacer with GONE. A positive value is halved and
        // converted from dp to px, so 20 gives a full-width spacer 10dp tall. The params are
        // LinearLayout ones, matching a LinearLayout parent, and a null model fails on unboxing.
        if (dataModel <= 0) {
            mV_adaptive.setVisibility(View.GONE);
        } else {
            mV_adaptive.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ScreenUtil.dpToPx(dataModel / 2f));
            mV_adaptive.setLayoutParams(lp);
        }
        
    }
}
