/*
 * Binds one user search result to a list row. refresh shows a 45 by 45 avatar thumbnail, the
 * nickname, and the formatted post and support counts from a SearchUserInfoModel. Tapping the row
 * body logs a discovery search event and opens the user page for that uid. It then logs a second
 * event chosen by whether the uid is the signed-in account.
 */
package com.netease.gacha.module.discovery.viewholder;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.gacha.R;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.util.StringUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.model.SearchUserInfoModel;
import com.netease.gacha.module.userpage.activity.UserPageActivity;
import com.netease.gacha.network.ImageUrlBuilder;

@LayoutId(layoutId = R.layout.item_discovery_search_all_users)
public class SearchAllUsersViewHolder extends BaseViewHolder {

    private LinearLayout mLl_user_alpha;

    private TextView mTv_user_alpha;

    private RelativeLayout mRl_user_content;

    private SimpleDraweeView mSdv_user_image;

    private TextView mTv_user_name;

    private LinearLayout mLayout_user;

    private TextView mTv_post_count;

    private TextView mTv_divider;

    private LinearLayout mLayout_liked;

    private TextView mTv_liked_count;

    private View mV_divider;

    /**
     * Model from the latest refresh; the row click reads this field, so it follows the user the
     * row currently shows.
     */
    private SearchUserInfoModel mSearchUserInfoModel;

    public SearchAllUsersViewHolder(View view) {
        super(view);
    }

    /**
     * Looks up the row's child views under itemView once per holder, before any refresh writes to
     * them.
     */
    @Override
    public void inflate() {
        mLl_user_alpha = (LinearLayout) itemView.findViewById(R.id.ll_user_alpha);
        mTv_user_alpha = (TextView) itemView.findViewById(R.id.tv_user_alpha);
        mRl_user_content = (RelativeLayout) itemView.findViewById(R.id.rl_user_content);
        mSdv_user_image = (SimpleDraweeView) itemView.findViewById(R.id.sdv_user_image);
        mTv_user_name = (TextView) itemView.findViewById(R.id.tv_user_name);
        mLayout_user = (LinearLayout) itemView.findViewById(R.id.layout_user);
        mTv_post_count = (TextView) itemView.findViewById(R.id.tv_post_count);
        mTv_divider = (TextView) itemView.findViewById(R.id.tv_divider);
        mLayout_liked = (LinearLayout) itemView.findViewById(R.id.layout_liked);
        mTv_liked_count = (TextView) itemView.findViewById(R.id.tv_liked_count);
        mV_divider = itemView.findViewById(R.id.v_divider);
    }

    @Override
    public void refresh(RecyclerItem item) {
        // The item's data model must be a SearchUserInfoModel; any other type fails the cast.
        mSearchUserInfoModel = (SearchUserInfoModel) item.getDataModel();
        Uri uri = ImageUrlBuilder.getScaledThumbnailUri(mSearchUserInfoModel.getAvatarID(), 45, 45);
        mSdv_user_image.setImageURI(uri);
        mTv_user_name.setText(mSearchUserInfoModel.getNickname());

        // Both counts go through StringUtil.formatCount before display.
        mTv_post_count.setText(StringUtil.formatCount(mSearchUserInfoModel.getPostCount()));
        mTv_liked_count.setText(StringUtil.formatCount(mSearchUserInfoModel.getGetSupportCount()));
        // The listener is set again on every refresh, replacing the one from the previous bind.
        mRl_user_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackUtil.trackEventByIds(R.string.track_eventId_discovery_search, R.string.track_category_discover
                        , R.string.track_discovrey_users);
                // The target user reaches UserPageActivity under the extra key "uid", and the
                // activity is started from the clicked view's context.
                Intent intent = new Intent(v.getContext(), UserPageActivity.class);
                intent.putExtra("uid", mSearchUserInfoModel.getUid());
                v.getContext().startActivity(intent);
                // Own-page and other-page views are tracked separately by comparing the uid with
                // the session account key; the page opened is the same activity either way.
                if(mSearchUserInfoModel.getUid().equals(SessionCache.getAccountKey())){
                    TrackUtil.trackEventByIds(R.string.track_eventId_view_my_page,
                            R.string.track_category_userpage, R.string.track_blank);
                }else {
                    TrackUtil.trackEventByIds(R.string.track_eventId_view_otherpage,
                            R.string.track_category_other, R.string.track_homepage_otherpage);
                }
            }
        });
    }
}
