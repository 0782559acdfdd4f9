/*
 * Binds one featured GDan entry in the discovery list: a wide cover image and its title. Tapping
 * the cover logs tracking events, stores a page-from value and opens the detail screen for the
 * bound model's id. inflate finds the views and installs the listener once. refresh stores the
 * model the listener reads at tap time and reloads the cover, so it must follow inflate.
 */
package com.netease.gacha.module.discovery.viewholder;

import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.gacha.R;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.discovery.model.HotGDanModel;
import com.netease.gacha.module.userpage.activity.GDanDetailActivity;
import com.netease.gacha.network.ImageUrlBuilder;

@LayoutId(layoutId = R.layout.item_discovery_hot_g_dan)
public class HotGDanViewHolder extends BaseViewHolder {

    private String PAGE_FORM = "app2";

    /**
     * The cover is the screen width less 24dp wide, and three fifths of the screen width high. For
     * example, a 1080px screen gives 1080 / 5 = 216, and 216 * 3 = 648px. Both are instance
     * fields, computed from ScreenUtil.screenWidth when each holder is constructed.
     */
    private final int COVER_IMAGE_WIDTH = ScreenUtil.screenWidth - ScreenUtil.dpToPx(24.0F);
    private final int COVER_IMAGE_HEIGHT = ScreenUtil.screenWidth / 5 * 3;

    private HotGDanModel mHotGDanModel;

    private SimpleDraweeView mSdv_cover;
    private TextView mHotGDanTitle;

    public HotGDanViewHolder(View view) {
        super(view);
    }

    @Override
    public void inflate() {
        // When itemView is null, the views and the click listener are left unset.
        if (itemView != null) {
            mSdv_cover = ((SimpleDraweeView) itemView.findViewById(R.id.sdv_cover));
            mHotGDanTitle = ((TextView) itemView.findViewById(R.id.hot_g_dan_title));
            mSdv_cover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TrackUtil.trackEventByIds(R.string.track_eventId_click_hot_gdan, R.string.track_category_discover, R.string.track_blank);
                    // The page-from value is stored before the detail screen is started, and
                    // always takes the fixed PAGE_FORM string.
                    AppSettings.setPageFrom(PAGE_FORM);
                    GDanDetailActivity.start(view.getContext(), mHotGDanModel.getId());
                    // A second event is logged after the start call, tagged as opened from
                    // discovery.
                    TrackUtil.trackEventByIds(R.string.track_eventId_gdan_detail, R.string.track_category_gdan, R.string.track_gdandetail_from_discovery);

                }
            });
        }
    }

    @Override
    public void refresh(RecyclerItem item) {
        mHotGDanModel = (HotGDanModel) item.getDataModel();
        // The WebP cover is requested at the fixed cover size computed above, not at the view's
        // measured size.
        Uri uri = ImageUrlBuilder.getWebpEnlargedUri(mHotGDanModel.getCover(), COVER_IMAGE_WIDTH, COVER_IMAGE_HEIGHT, 30);
        mSdv_cover.setImageURI(uri);
        mHotGDanTitle.setText(mHotGDanModel.getName());
    }
}
