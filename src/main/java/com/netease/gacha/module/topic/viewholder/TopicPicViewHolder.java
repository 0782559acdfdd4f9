/*
 * Shows a banner picture in the topic list and sends a tap anywhere on the item to the banner's
 * link. refresh stores the banner model and loads its image as a WebP thumbnail, while the click
 * listener set in inflate reads that stored model, so refresh must run before a tap is handled.
 */
package com.netease.gacha.module.topic.viewholder;

import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.gacha.R;
import com.netease.gacha.network.ImageLoader;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.util.media.bitmap.ImageSizeConfig;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.topic.listener.TopicRouter;
import com.netease.gacha.module.topic.model.TopicBannerModel;

@LayoutId(layoutId = R.layout.item_topic_banner)
public class TopicPicViewHolder extends BaseViewHolder {

    private SimpleDraweeView mSdvPic;
    /**
     * Model of the bound item; replaced on each refresh and read by the click handler at tap time.
     */
    private TopicBannerModel mPicModel;

    public TopicPicViewHolder(View view) {
        super(view);
    }

    @Override
    public void inflate() {
        mSdvPic = (SimpleDraweeView) view.findViewById(R.id.sdv_pic);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link type and link are passed unchanged to TopicRouter, which decides where
                // to go.
                TopicRouter.open(v.getContext(), mPicModel.getLinkType(), mPicModel.getLink());
                TrackUtil.trackEventByIds(R.string.track_eventId_click_mid_ad, R.string.track_square, R.string.track_label_blank);
            }
        });
    }

    @Override
    public void refresh(RecyclerItem item) {
        mPicModel = (TopicBannerModel) item.getDataModel();
        // The thumbnail uses the middle size config, with 75dp converted to pixels for the current
        // screen density, so it scales across devices.
        ImageLoader.setWebpThumbnail(mSdvPic, mPicModel.getImgId(), ImageSizeConfig.SIZE_MIDDLE,
                ScreenUtil.dpToPx(75.0F), 30);
    }

}
