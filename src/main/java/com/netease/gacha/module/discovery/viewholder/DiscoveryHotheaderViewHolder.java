/*
 * Binds a discovery section header. refresh reads a DiscoveryHotHeaderModel and sets the icon and
 * the title from resource ids it supplies, using the two views that inflate looks up.
 */
package com.netease.gacha.module.discovery.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.discovery.model.DiscoveryHotHeaderModel;

@LayoutId(layoutId = R.layout.item_discovery_hot_header)
public class DiscoveryHotheaderViewHolder extends BaseViewHolder {

    private ImageView mIVIcon;
    private TextView mTxtTitle;
    private DiscoveryHotHeaderModel model;

    public DiscoveryHotheaderViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void inflate() {
        mIVIcon = (ImageView) view.findViewById(R.id.iv_hot_img);
        mTxtTitle = (TextView) view.findViewById(R.id.tv_hot_text);
    }

    @Override
    public void refresh(RecyclerItem recyclerItem) {
        // The model holds resource ids, not text or drawables, so getImgID and getTextID must
        // return valid ids from the app's resources.
        model = (DiscoveryHotHeaderModel) recyclerItem.getDataModel();
        mIVIcon.setImageResource(model.getImgID());
        mTxtTitle.setText(model.getTextID());
    }

}
