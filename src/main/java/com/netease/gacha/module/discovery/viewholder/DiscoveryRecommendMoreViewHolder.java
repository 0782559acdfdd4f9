/*
 * A "more" row whose title, arrow and click target depend on the holder's item view type. Type 309
 * opens the hot circle list and 1909 opens the hot subject list. Any other type shows the subject
 * title with a downward arrow and does nothing on click. The click listener is attached once in
 * inflate, and both the listener and refresh read the view type rather than the item's data.
 */
package com.netease.gacha.module.discovery.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.discovery.activity.MoreHotCircleActivity;
import com.netease.gacha.module.discovery.activity.MoreHotGDanActivity;

@LayoutId(layoutId = R.layout.item_discovery_recommend_more)
public class DiscoveryRecommendMoreViewHolder extends BaseViewHolder {
    private ImageView mIvMore;
    private TextView mTvTitle;

    public DiscoveryRecommendMoreViewHolder(View view) {
        super(view);
    }

    @Override
    public void inflate() {
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        mIvMore =(ImageView) view.findViewById(R.id.iv_more);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The view type is read at click time; types other than 309 and 1909 fall through
                // without starting anything.
                switch (getItemViewType()){
                    case 309:
                        MoreHotCircleActivity.start(view.getContext());
                        break;
                    case 1909:
                        MoreHotGDanActivity.launch(view.getContext());
                        break;
                }
            }
        });
    }

    @Override
    public void refresh(RecyclerItem item) {
        // The item's data model is not used; only the view type picks the text and arrow.
        switch (getItemViewType()){
            case 309:
                mTvTitle.setText(R.string.discovery_recommend_more_hot_circle);
                mIvMore.setImageResource(R.drawable.ic_arrow_more_right);
                break;
            case 1909:
                mTvTitle.setText(R.string.discovery_recommend_more_hot_subject);
                mIvMore.setImageResource(R.drawable.ic_arrow_more_right);
                break;
            // Shares the subject title with 1909 but uses a downward arrow, and the click listener
            // has no case for it.
            default:
                mTvTitle.setText(R.string.discovery_recommend_more_hot_subject);
                mIvMore.setImageResource(R.drawable.ic_arrow_more_down);
                break;
        }
    }
}
