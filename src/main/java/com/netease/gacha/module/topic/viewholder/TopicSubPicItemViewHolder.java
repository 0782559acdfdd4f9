/*
 * Binds one picture tile in the horizontal strip built by TopicSubjectViewHolder. inflate looks up
 * the views once and attaches a click handler; refresh must run before any click, because the
 * handler reads the model that refresh stores in mSubItem. refresh loads a 145x65 dp thumbnail,
 * sets the title text and color, and shows the leading marker only on the tile flagged as first.
 */
package com.netease.gacha.module.topic.viewholder;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.gacha.R;
import com.netease.gacha.common.util.Logger;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.topic.listener.TopicRouter;
import com.netease.gacha.module.topic.model.TopicSubModuleModel;
import com.netease.gacha.module.topic.viewholder.item.TopicSubPicViewHolderItem;
import com.netease.gacha.network.ImageLoader;

@LayoutId(layoutId = R.layout.item_topic_sub_pic)
public class TopicSubPicItemViewHolder extends BaseViewHolder {
    private SimpleDraweeView mSdvPic;
    private TextView mTvSubTitle;
    private TopicSubModuleModel mSubItem;
    /**
     * Both sizes are converted from dp to pixels once per holder instance and passed to the
     * thumbnail loader as the target size.
     */
    private int IMAGE_HIGHT = ScreenUtil.dpToPx(65f);
    private int IMAGE_WIDTH = ScreenUtil.dpToPx(145f);
    private View mFirst;

    public TopicSubPicItemViewHolder(View view) {
        super(view);
    }

    @Override
    public void inflate() {
        mSdvPic = (SimpleDraweeView) view.findViewById(R.id.sdv_sub_pic);
        mTvSubTitle = (TextView) view.findViewById(R.id.tv_sub_title);
        mFirst = view.findViewById(R.id.sub_pic_first);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This uses the model from the most recent refresh, so a recycled holder opens the
                // link of the row it shows now.
                TopicRouter.open(view.getContext(), mSubItem.getLinkType(), mSubItem.getLink());
                TrackUtil.trackEventByIds(R.string.track_eventId_click_subject_moudle, R.string.track_square, R.string.track_label_blank);
            }
        });
    }

    @Override
    public void refresh(RecyclerItem recyclerItem) {
        TopicSubPicViewHolderItem item = (TopicSubPicViewHolderItem) recyclerItem;
        mSubItem = (TopicSubModuleModel) item.getDataModel();
        ImageLoader.setThumbnail(mSdvPic, mSubItem.getImgId(), IMAGE_WIDTH, IMAGE_HIGHT, 75);
        try {
            // A bare hex such as "FF6600" becomes "#FF6600"; a null or malformed value makes
            // parseColor throw.
            mTvSubTitle.setTextColor(Color.parseColor("#" + mSubItem.getResourceColor()));
        }catch (Exception e){
            // On failure the text keeps the color it already had, which for a recycled view can be
            // the previous row's color.
            Logger.logVerbose("颜色值转化出错"+e.toString());
        }

        mTvSubTitle.setText(mSubItem.getResourceName());
        // Both branches set visibility explicitly because a recycled holder may still show the
        // marker from an earlier first tile.
        if (item.ismIsFirst()) {
            mFirst.setVisibility(View.VISIBLE);
        } else {
            mFirst.setVisibility(View.GONE);
        }
    }
}
