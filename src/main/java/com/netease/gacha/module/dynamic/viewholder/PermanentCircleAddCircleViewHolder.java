/*
 * Binds an add-circle tile that opens the joined circles list when tapped. refresh rebuilds the
 * tile's margins from its adapter position. It then sizes the image as a square derived from the
 * screen width and loads a bundled drawable into it.
 */
package com.netease.gacha.module.dynamic.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.gacha.R;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.util.media.FrescoUtils;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.circlemanage.activity.MyJoinedCircleActivity;

@LayoutId(layoutId = R.layout.item_permanent_circle_add_circle)
public class PermanentCircleAddCircleViewHolder extends BaseViewHolder {
    private LinearLayout mLl_content;
    private ImageView mSdv_circle_image;

    public PermanentCircleAddCircleViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void inflate() {
        mLl_content = (LinearLayout) view.findViewById(R.id.ll_content);
        mSdv_circle_image = (SimpleDraweeView) view.findViewById(R.id.sdv_add_circle);
    }

    @Override
    public void refresh(RecyclerItem data) {
        // New params are built on every refresh, so margins from a previous position are never
        // carried over.
        LinearLayout.LayoutParams contentParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The first tile gets a 13dp left margin and no right margin; later tiles get 15dp on the
        // left and 13dp on the right. Both get 10dp on top and 15dp on the bottom.
        if (getAdapterPosition() == 0) {
            contentParam.setMargins(ScreenUtil.dpToPx(13.0f), ScreenUtil.dpToPx(10.0f), 0, ScreenUtil.dpToPx(15.0f));
        } else {
            contentParam.setMargins(ScreenUtil.dpToPx(15.0f), ScreenUtil.dpToPx(10.0f), ScreenUtil.dpToPx(13.0f), ScreenUtil.dpToPx(15.0f));
        }
        mLl_content.setLayoutParams(contentParam);
        // Circle image
        int circleImageWidth = (ScreenUtil.getScreenWidth() - ScreenUtil.dpToPx(58.0f)) / 7 * 2;
        LinearLayout.LayoutParams iviewParam = new LinearLayout.LayoutParams(circleImageWidth, circleImageWidth);
        iviewParam.setMargins(0, 0, 0, 0);
        mSdv_circle_image.setLayoutParams(iviewParam);
        // The drawable is loaded through a Fresco resource URI, not set directly as an image
        // resource.
        mSdv_circle_image.setImageURI(FrescoUtils.getResourceUri(R.drawable.ic_dynamic_sort_circle));
        mSdv_circle_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap starts the joined circles screen from the tile's own context.
                MyJoinedCircleActivity.start(v.getContext());
            }
        });
    }
}
