/*
 * Binds one favourited or followed list entry, showing a cover thumbnail with rounded corners, its
 * name, post count and creator, and opens its detail page on tap. Private entries get an overlay
 * view and a privacy icon and show a count of zero. The name's maximum width is worked out from
 * the screen width, so long names are capped instead of pushing out the count beside them.
 */
package com.netease.gacha.module.userpage.viewholder;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.gacha.R;
import com.netease.gacha.network.ImageUrlBuilder;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.module.userpage.activity.GDanDetailActivity;
import com.netease.gacha.module.userpage.model.MyFavAttentionModel;

@LayoutId(layoutId = R.layout.item_my_attention_gbil_list)
public class MyFavAttentionGBillListViewHolder extends BaseViewHolder
{

    private RelativeLayout mRl_my_creation_gbill_content;
    private SimpleDraweeView mSdv_image;
    private TextView mTv_name;
    private TextView mTv_number;
    private TextView mTv_focus_number;
    private View layer;
    private ImageView mPrivacy;
    private MyFavAttentionModel mMyFavAttentionModel;

    public MyFavAttentionGBillListViewHolder(View view)
    {
        super(view);
    }

    @Override
    public void inflate()
    {
        mRl_my_creation_gbill_content =
                (RelativeLayout) view.findViewById(R.id.rl_my_creation_gbill_content);
        mSdv_image = (SimpleDraweeView) view.findViewById(R.id.sdv_image);
        mTv_name = (TextView) view.findViewById(R.id.tv_name);
        mTv_number = (TextView) view.findViewById(R.id.tv_number);
        mTv_focus_number = (TextView) view.findViewById(R.id.tv_focus_number);
        layer = view.findViewById(R.id.layer);
        mPrivacy = (ImageView) view.findViewById(R.id.iv_privacy);
    }

    @Override
    public void refresh(RecyclerItem itemData)
    {
        mMyFavAttentionModel = (MyFavAttentionModel) itemData.getDataModel();
        Uri gBillCoverUri =
                ImageUrlBuilder.getScaledThumbnailUri(mMyFavAttentionModel.getPicid(), 50, 50);
        mSdv_image.setImageURI(gBillCoverUri);
        // Private and public branches set both views, so a reused row never keeps the overlay from
        // an earlier entry.
        if (mMyFavAttentionModel.isPrivate())
        {
            layer.setVisibility(View.VISIBLE);
            mPrivacy.setVisibility(View.VISIBLE);
        }
        else
        {
            layer.setVisibility(View.GONE);
            mPrivacy.setVisibility(View.GONE);
        }

        // Changes the RoundingParams object already held by the hierarchy and sets it back,
        // applying an 8 px corner radius on every bind.
        GenericDraweeHierarchy hierarchy = mSdv_image.getHierarchy();
        RoundingParams roundingParams = hierarchy.getRoundingParams();
        roundingParams.setCornersRadius(8.0f);
        hierarchy.setRoundingParams(roundingParams);
        int intW_no_margin = 0;
        int screenWidthDp = ScreenUtil.pxToDp(ScreenUtil.getScreenWidth());
        // The width maths is in dp: screen width in dp minus 60, then minus 88 more at
        // nameMaxWidth, then converted back to px. On a 360 dp wide screen the name is capped at
        // 360 - 60 - 88 = 212 dp.
        intW_no_margin = screenWidthDp - 60;
        mTv_name.setText(mMyFavAttentionModel.getCollect_name());
        if (mMyFavAttentionModel.isPrivate())
        {
            mTv_number.setText("（0）");
        }
        else
        {
            // Counts are wrapped in full-width parentheses; private entries show （0） whatever
            // post_count holds.
            mTv_number.setText("（" + mMyFavAttentionModel.getPost_count() + "）");
        }
        int nameMaxWidth = intW_no_margin - 88;
        mTv_name.setMaxWidth(ScreenUtil.dpToPx(nameMaxWidth));
        mTv_focus_number.setText(ResourceUtil.getString(R.string.creator_tips) + " " + mMyFavAttentionModel.getUser_name());
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                TrackUtil.trackEventByIds(R.string.track_eventId_gdan_detail,
                        R.string.track_category_gdan, R.string.track_gdandetail_from_my_gdan);
                // Opens the detail screen with the owner uid and entry id of the model bound at
                // click time.
                GDanDetailActivity.start(v.getContext(), mMyFavAttentionModel.getUid(),
                        mMyFavAttentionModel.getId());
            }
        });
    }
}
