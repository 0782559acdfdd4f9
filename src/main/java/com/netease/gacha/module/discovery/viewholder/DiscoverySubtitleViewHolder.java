/*
 * Binds a discovery subtitle row from a SubTitleModel: inflate looks up the left icon and title
 * views once, and refresh copies the model's drawable resource and subtitle text into them on each
 * bind. refresh needs inflate to have run first, and a data model that is not a SubTitleModel
 * throws ClassCastException.
 */
package com.netease.gacha.module.discovery.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.base.model.SubTitleModel;

@LayoutId(layoutId = R.layout.item_discovery_subtitle)
public class DiscoverySubtitleViewHolder extends BaseViewHolder {

    private ImageView mIvLeft;
    private TextView mTvTitle;

    public DiscoverySubtitleViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void inflate() {
        mIvLeft = (ImageView) view.findViewById(R.id.iv_left);
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
    }

    @Override
    public void refresh(RecyclerItem item) {
        SubTitleModel subTitleModel = (SubTitleModel) item.getDataModel();
        mIvLeft.setImageResource(subTitleModel.getLeftDrawable());
        mTvTitle.setText(subTitleModel.getSubTitle());
    }
}
