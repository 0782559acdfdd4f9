/*
 * Binds one collection-bill row. refresh reads the item's CollectBillModel and sets the cover, the
 * privacy marks, the name, the count and the selected button; a tap marks that model selected and
 * posts an EventRequestRefreshCollect on the default EventBus. inflate must run before refresh,
 * because refresh uses the views that inflate caches.
 */
package com.netease.gacha.module.collect.viewholder;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.gacha.R;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.collect.model.CollectBillModel;
import com.netease.gacha.module.collect.model.EventRequestRefreshCollect;
import com.netease.gacha.network.ImageUrlBuilder;

import de.greenrobot.event.EventBus;

@LayoutId(layoutId = R.layout.item_collect_gbill_list)
public class CollectToGBillListViewHolder extends BaseViewHolder {

    private RelativeLayout mRl_cpllect_gbill_content;
    private SimpleDraweeView mSdv_image;
    private TextView mTv_name;
    private TextView mTv_number;
    private Button mBtn_collect_selected;
    private RelativeLayout mRl_collect_right;
    /**
     * Holds the model bound by the latest refresh; the click listener reads this field at tap
     * time, so a recycled row acts on the model it currently shows.
     */
    private CollectBillModel mCollectBillModel;
    private View layer;
    private ImageView mPrivacy;

    public CollectToGBillListViewHolder(View view) {
        super(view);
    }

    @Override
    public void inflate() {
        mRl_cpllect_gbill_content = (RelativeLayout) view.findViewById(R.id.rv_collect_to_g_bill);
        mSdv_image = (SimpleDraweeView) view.findViewById(R.id.sdv_image);
        mTv_name = (TextView) view.findViewById(R.id.tv_name);
        mTv_number = (TextView) view.findViewById(R.id.tv_number);
        mBtn_collect_selected = (Button) view.findViewById(R.id.btn_collect_selected);
        mRl_collect_right = (RelativeLayout) view.findViewById(R.id.rl_collect_right);
        layer = view.findViewById(R.id.layer);
        mPrivacy = (ImageView) view.findViewById(R.id.iv_privacy);
    }

    @Override
    public void refresh(RecyclerItem recyclerItem) {

        mCollectBillModel = (CollectBillModel) recyclerItem.getDataModel();

        // TextUtils.isEmpty covers both null and "", so a bill without a cover falls back to the
        // default drawable instead of loading a URI.
        if (!TextUtils.isEmpty(mCollectBillModel.getCover())) {
            Uri uri = ImageUrlBuilder.getWebpEnlargedUri(mCollectBillModel.getCover(), 36, 36, 30);
            mSdv_image.setImageURI(uri);
        } else {
            mSdv_image.setImageDrawable(ResourceUtil.getDrawable(R.drawable.ic_collect_default_avatar));
        }
        // The overlay and the privacy icon switch together, so both appear only for private bills.
        layer.setVisibility(mCollectBillModel.isPrivate() ? View.VISIBLE : View.GONE);
        mPrivacy.setVisibility(mCollectBillModel.isPrivate() ? View.VISIBLE : View.GONE);

        // The rounding params are changed and then set back on the hierarchy, so the corner radius
        // of 8 takes effect on each rebind.
        GenericDraweeHierarchy hierarchy = mSdv_image.getHierarchy();
        RoundingParams roundingParams = hierarchy.getRoundingParams();
        roundingParams.setCornersRadius(8.0F);
        hierarchy.setRoundingParams(roundingParams);

        mTv_name.setText(mCollectBillModel.getName());
        // The count is wrapped in full-width parentheses, so a count of 12 shows as "（12）".
        mTv_number.setText("（" + mCollectBillModel.getNum() + "）");

        if (mCollectBillModel.isSelected()) {
            mBtn_collect_selected.setVisibility(View.VISIBLE);
        } else {
            mBtn_collect_selected.setVisibility(View.GONE);
        }
        // The listener only changes the model and posts the event; the selected button's
        // visibility changes only when refresh runs again for this row.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mCollectBillModel.setIsSelected(true);
                EventRequestRefreshCollect event = new EventRequestRefreshCollect();
                event.setmCollectBillModel(mCollectBillModel);
                EventBus.getDefault().post(event);
            }
        });
    }

}
