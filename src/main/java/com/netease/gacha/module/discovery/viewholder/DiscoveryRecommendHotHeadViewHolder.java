/*
 * Header row of the hot recommendations that switches the list between vertical and grid layout.
 * The mode lives in gridOrVertical. refresh seeds it from AppSettings and, for the matching item
 * type, registers a listener so an outside change also redraws the toggle icon. Each click sets
 * the mode, records a tracking event, saves the mode and clears the first-visit flag. Thirty
 * milliseconds later it hides the guide and posts EventSwitchColumnMode on EventBus with the mode
 * at that moment. The guide, with separate vertical and grid choices, only shows while the
 * first-visit flag is set.
 */
package com.netease.gacha.module.discovery.viewholder;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.discovery.model.EventSwitchColumnMode;
import com.netease.gacha.module.discovery.model.DiscoveryHotHeaderModel;
import com.netease.gacha.module.discovery.viewholder.item.DiscoveryRecommendHotHeadViewHolderItem;

import de.greenrobot.event.EventBus;

@LayoutId(layoutId = R.layout.item_discovery_recommend_hot_head)
public class DiscoveryRecommendHotHeadViewHolder extends BaseViewHolder implements View.OnClickListener {
    private ImageView mImageVertical;
    private ImageView mImageGrid;
    private ImageView mImageChange;//这里就是排版转化icon
    private TextView mTxtTitle;
    private LinearLayout mLlDiscoveryRecommendGuide;
    /**
     * A new Handler is created on every click; it only schedules the delayed runnable.
     */
    private Handler mHandler;



    private boolean gridOrVertical = false;//true 是纵向，false 表示网格

    public DiscoveryRecommendHotHeadViewHolder(View itemView) {
        super(itemView);
    }

    private DiscoveryHotHeaderModel mModel;

    @Override
    public void inflate() {
        mLlDiscoveryRecommendGuide = (LinearLayout)view.findViewById(R.id.ll_discovery_recommend_guide);
        mImageChange = (ImageView)view.findViewById(R.id.img_vertial_or_grid_change);
        mImageVertical = (ImageView)view.findViewById(R.id.iv_vertical_guide_to_change);
        mImageGrid = (ImageView)view.findViewById(R.id.img_grid_guide_to_change);
        mTxtTitle = (TextView)view.findViewById(R.id.txt_discovery_recommend_head_title);

    }

    @Override
    public void refresh(RecyclerItem item) {

        // Only items of this subclass get a listener. The callback just stores the mode and
        // redraws the toggle icon; it neither saves the mode nor changes the guide selections.
        if(item instanceof DiscoveryRecommendHotHeadViewHolderItem){
            ((DiscoveryRecommendHotHeadViewHolderItem) item).setListener(new DiscoveryRecommendHotHeadViewHolderItem.SwitchVertialOrGridListener() {
                @Override
                public void changeVertialOrGrid(boolean flag) {
                    gridOrVertical = flag;
                    updateGridIcon();
                }
            });
        }

        // Re-read from the saved setting on every bind, so the persisted choice wins over any
        // earlier in-memory value.
        gridOrVertical = AppSettings.isDiscoveryVertical();
        mImageVertical.setSelected(gridOrVertical);
        mImageGrid.setSelected(!gridOrVertical);

        mModel = (DiscoveryHotHeaderModel) item.getDataModel();
        // With no model the title keeps whatever text and icon it had before.
        if(mModel != null) {
            mTxtTitle.setText(mModel.getTextID());
            Drawable drawable = ResourceUtil.getDrawable(mModel.getImgID());

            // The model's drawable is placed to the left of the title at its intrinsic size.
            mTxtTitle.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }

        updateGridIcon();
        mImageChange.setOnClickListener(this);
        mImageVertical.setOnClickListener(this);
        mImageGrid.setOnClickListener(this);

        // The guide disappears for later binds once any click in onClick has cleared this flag.
        if(AppSettings.isRecommendHotFirstIn()){
            mLlDiscoveryRecommendGuide.setVisibility(View.VISIBLE);
        }else{
            mLlDiscoveryRecommendGuide.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()){
            case R.id.img_vertial_or_grid_change:
                // The toggle flips the mode and sets the icon for the new mode; this is the same
                // mapping updateGridIcon uses.
                if(gridOrVertical) {
                    mImageChange.setImageDrawable(ResourceUtil.getDrawable(R.drawable.gdan_vertical));
                    gridOrVertical = false;
                }else{
                    mImageChange.setImageDrawable(ResourceUtil.getDrawable(R.drawable.gdan_grid));
                    gridOrVertical = true;
                }
                break;
            case R.id.iv_vertical_guide_to_change:
                gridOrVertical = true;
                mImageVertical.setSelected(gridOrVertical);
                mImageGrid.setSelected(!gridOrVertical);
                break;
            case R.id.img_grid_guide_to_change:
                gridOrVertical = false;
                mImageVertical.setSelected(gridOrVertical);
                mImageGrid.setSelected(!gridOrVertical);
                break;
        }

        // With a model, the pic and cos channel images each get their own event, and any other
        // image id records nothing. Without a model, the generic toggle event is recorded.
        if(mModel!= null) {
            if (mModel.getImgID() == R.drawable.ic_hot_pic) {
                TrackUtil.trackEventByIds(R.string.track_eventId_click_channel_pic, R.string.track_category_discover, R.string.track_eventId_click_channel_pic_recommend);
            } else if(mModel.getImgID() == R.drawable.ic_hot_cos_channal){
                TrackUtil.trackEventByIds(R.string.track_eventId_click_channel_cos, R.string.track_category_discover, R.string.track_eventId_click_channel_cos_recommend);
            }
        }else{
            TrackUtil.trackEventByIds(R.string.track_eventId_discovery_recommend_hot, R.string.track_category_discover, R.string.track_discovery_recommend_hot_vertical_or_grid);
        }

        // Saved so the next refresh starts in this mode and no longer shows the guide.
        AppSettings.setDiscoveryVertical(gridOrVertical);
        AppSettings.setRecommendHotFirstIn(false);
        //主动导致延迟移除状态
        mHandler = new Handler();
        // The runnable reads gridOrVertical when it runs, so the event carries the mode at that
        // moment rather than at click time.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(view.getContext() != null) {
                    mLlDiscoveryRecommendGuide.setVisibility(View.GONE);
                    EventBus.getDefault().post(new EventSwitchColumnMode(gridOrVertical));
                }
            }
        }, 30);

    }

    /**
     * The icon shows the other layout: the grid icon while vertical, the vertical icon while grid.
     */
    private void updateGridIcon() {
        if(gridOrVertical) {
            mImageChange.setImageDrawable(ResourceUtil.getDrawable(R.drawable.gdan_grid));
        }else{
            mImageChange.setImageDrawable(ResourceUtil.getDrawable(R.drawable.gdan_vertical));
        }
    }
}
