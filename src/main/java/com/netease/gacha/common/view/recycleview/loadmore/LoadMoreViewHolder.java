/*
 * Shows the loading-more footer row and starts its frame animation each time it is bound; the
 * bound item itself is ignored.
 */
package com.netease.gacha.common.view.recycleview.loadmore;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.netease.gacha.R;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;

@LayoutId(layoutId = R.layout.item_common_loadmore_footer)
public class LoadMoreViewHolder extends BaseViewHolder {
    protected LinearLayout mFooterLayout;
    protected ImageView mImageView;

    public LoadMoreViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void inflate() {
        mFooterLayout = (LinearLayout) view.findViewById(R.id.layout_loadmore_footer);
        // Replaces the layout params so the footer spans the full width.
        mFooterLayout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // LoadMoreAdapter.notifyDataSetChanged(RecyclerView) looks for this image id to detect a
        // visible loading footer.
        mImageView = (ImageView) mFooterLayout.findViewById(R.id.loadmore_animation_img_footer);
    }

    @Override
    public void refresh(RecyclerItem recyclerItem) {
        // 帧动画需要手动启动
        mImageView.post(new Runnable() {
            @Override
            public void run() {
                ((AnimationDrawable) mImageView.getDrawable()).start();
            }
        });
    }
}
