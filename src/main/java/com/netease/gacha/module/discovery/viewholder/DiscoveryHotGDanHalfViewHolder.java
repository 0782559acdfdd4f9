/*
 * Binds a half-width hot list tile with a cover, image count and name; tapping the tile tracks the
 * click and opens GDanDetailActivity for the list bound by the latest refresh.
 */
package com.netease.gacha.module.discovery.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.common.view.squareview.SquareDraweeView;
import com.netease.gacha.module.discovery.model.HotGListModel;
import com.netease.gacha.module.userpage.activity.GDanDetailActivity;
import com.netease.gacha.network.ImageLoader;

@LayoutId(layoutId = R.layout.item_disovoery_hot_g_dan_half)
public class DiscoveryHotGDanHalfViewHolder extends BaseViewHolder {

    /**
     * Half of the screen width left after subtracting 3 dp, in whole pixels. Example: a 1080 px
     * screen with 3 dp as 9 px gives 1071 / 2 = 535. Computed once, when the class loads.
     */
    private static final int IMAGE_WIDTH = (ScreenUtil.screenWidth - ScreenUtil.dpToPx(3.0f)) / 2;

    private SquareDraweeView mSdvCover;
    private TextView mTvImgCount;
    private TextView mTvName;

    private HotGListModel mHotGListModel;

    public DiscoveryHotGDanHalfViewHolder(View view) {
        super(view);
    }

    private void bindViews() {
        mSdvCover = (SquareDraweeView) view.findViewById(R.id.sdv_cover);
        mTvImgCount = (TextView) view.findViewById(R.id.tv_img_count);
        mTvName = (TextView) view.findViewById(R.id.tv_name);
    }

    @Override
    public void inflate() {
        bindViews();
        // Only the width is set on the cover's layout params; the height is left to the layout and
        // the view.
        ViewGroup.LayoutParams lp = mSdvCover.getLayoutParams();
        lp.width = IMAGE_WIDTH;
        mSdvCover.setLayoutParams(lp);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackUtil.trackEventByIds(R.string.track_eventId_discovery_click_hot_g_dan, R.string.track_category_discover, R.string.track_hot_g_dan_click);
                GDanDetailActivity.start(view.getContext(), mHotGListModel.getId());
            }
        });
    }

    @Override
    public void refresh(RecyclerItem item) {
        // The click handler reads this field at tap time, so it always opens the list from the
        // most recent bind.
        mHotGListModel = (HotGListModel) item.getDataModel();
        // The thumbnail is requested square, at IMAGE_WIDTH on both sides.
        ImageLoader.setWebpThumbnail(mSdvCover, mHotGListModel.getCover(), IMAGE_WIDTH, IMAGE_WIDTH, 30);
        mTvImgCount.setText(mHotGListModel.getNum() + "");
        mTvName.setText(mHotGListModel.getName());
    }
}
