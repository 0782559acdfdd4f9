/*
 * Shows a post's supporters as a row of round avatars under a formatted support count, and opens
 * the full supporter list when the row is tapped. The framework first calls inflate to look up the
 * views and install the click handler. It then calls refresh with an item whose data model is the
 * supporter list and which also carries the post. refresh keeps both in fields that the click
 * handler and addUser read later. When the post has no support, the content block is collapsed to
 * zero size instead of being filled.
 */
package com.netease.gacha.module.postdetail.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.gacha.R;
import com.netease.gacha.common.util.StringUtil;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.mycircles.model.CirclePostModel;
import com.netease.gacha.module.postdetail.activity.SupportUserActivity;
import com.netease.gacha.module.postdetail.model.SupportUserModel;
import com.netease.gacha.module.postdetail.viewholder.items.DetailSupportUserViewHolderItem;
import com.netease.gacha.network.ImageUrlBuilder;

import java.util.List;

@LayoutId(layoutId = R.layout.item_detail_support_user)
public class DetailSupportUserViewHolder extends BaseViewHolder {
    private LinearLayout mLl_content;
    private TextView mTv_support_count;
    private LinearLayout mLl_support_user_container;
    /**
     * Supporter list from the latest refresh; addUser compares its size with the container's child
     * count to decide whether to rebuild.
     */
    private List<SupportUserModel> mSupportUserModels;
    /**
     * Post from the latest refresh. refresh must run before the row can be tapped, because the
     * click listener reads its id and support count.
     */
    private CirclePostModel mCirclePostModel;
    private Context mContext;

    public DetailSupportUserViewHolder(View itemView) {
        super(itemView);
        // Kept for building avatar views and their drawee hierarchies in addUser.
        mContext = view.getContext();
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public void inflate() {
        mLl_content = (LinearLayout) view.findViewById(R.id.ll_content);
        mLl_support_user_container = (LinearLayout) view.findViewById(R.id.ll_support_user_container);
        mTv_support_count = (TextView) view.findViewById(R.id.tv_support_count);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the post id and the total support count so the supporter screen can show
                // the whole list, not just the avatars that fit here.
                SupportUserActivity.launch(v.getContext(), mCirclePostModel.getId(), mCirclePostModel.getSupportCount());
            }
        });
    }

    @Override
    public void refresh(RecyclerItem dataModel) {
        // Unchecked cast: the item must carry a List of SupportUserModel as its data model and
        // must itself be a DetailSupportUserViewHolderItem.
        mSupportUserModels = (List<SupportUserModel>) dataModel.getDataModel();
        mCirclePostModel = ((DetailSupportUserViewHolderItem) dataModel).getCirclePostModel();

        int supportCount = mCirclePostModel.getSupportCount();

        // A zero or negative count gives the block 0x0 layout params as well as GONE, so the
        // recycled row takes no space.
        if (supportCount <= 0){
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(0,0);
            mLl_content.setLayoutParams(layoutParams);
            mLl_content.setVisibility(View.GONE);
        } else {

            // Restores full width and wrap-content height, which a recycled holder may have lost
            // in the zero-count branch.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            mLl_content.setLayoutParams(layoutParams);
            mLl_content.setVisibility(View.VISIBLE);

            mTv_support_count.setText(StringUtil.formatString(R.string.detail_support_user_count,supportCount));
            addUser(mSupportUserModels);
        }
    }

    private void addUser(List<SupportUserModel> dataList) {
        // Horizontal space taken beside the avatar row: 70 + 10 + 6 + 5 = 91dp, converted to
        // pixels.
        int totalMargin = ScreenUtil.dpToPx(70f + 10f + 6f + 5f);
        int totalWidth = ScreenUtil.screenWidth;
        int itemWidth = ScreenUtil.dpToPx(28f);
        // number of avatars (28dp plus 8dp margin each) that fit into the row
        int maxItemCount = (totalWidth - totalMargin) / ScreenUtil.dpToPx(36f);
        // Worked example: a 360px-wide screen at density 1 gives (360 - 91) / 36 = 7 avatars by
        // integer division. The container is rebuilt only when its child count differs from the
        // list size; otherwise the existing avatars stay as they are.
        if (mLl_support_user_container.getChildCount() != mSupportUserModels.size()) {

            mLl_support_user_container.removeAllViews();

            for (int i = 0; i < dataList.size(); i++) {
                SimpleDraweeView kdv_support_avatar = new SimpleDraweeView(mContext);

                // Each avatar is 28dp square with an 8dp right margin, which is the 36dp step used
                // for maxItemCount.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ScreenUtil.dpToPx(28f), ScreenUtil.dpToPx(28f));
                lp.setMargins(0, 0, ScreenUtil.dpToPx(8f), 0);
                kdv_support_avatar.setLayoutParams(lp);

                // Rounds the image as a circle and shows the default avatar drawable until the
                // picture loads.
                RoundingParams roundingParams = RoundingParams.fromCornersRadius(0f);
                roundingParams.setRoundAsCircle(true);
                GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(mContext.getResources()).setPlaceholderImage(ResourceUtil.getDrawable(R.drawable.ic_user_default_avatar)).setRoundingParams(roundingParams).build();
                kdv_support_avatar.setHierarchy(hierarchy);

                // Caps the row at maxItemCount children; avatars built for later entries are not
                // added to the container.
                if (mLl_support_user_container.getChildCount() < maxItemCount) {
                    mLl_support_user_container.addView(kdv_support_avatar);
                }
                // Requests a thumbnail at the 28dp avatar size in pixels for both width and
                // height.
                kdv_support_avatar.setImageURI(ImageUrlBuilder.getThumbnailUri(dataList.get(i).getAvatarId(), itemWidth, itemWidth, 30));
            }
        }
    }
}
