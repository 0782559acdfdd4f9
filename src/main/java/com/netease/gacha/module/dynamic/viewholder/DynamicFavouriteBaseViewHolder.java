/*
 * Shows one feed row in which a user has saved a post into a named list, together with a reason
 * and a time. inflate looks up the avatar, nickname, list-name, time and reason views once and
 * attaches their click handlers. refresh stores the row's DynamicModel and fills the views from
 * it. The handlers read mDynamicModel only when a click happens, so refresh must run before any
 * click is handled. The row itself opens the saved post, the avatar and nickname open the author's
 * page, and the list name records a page-source tag and then opens the list detail screen.
 */
package com.netease.gacha.module.dynamic.viewholder;

import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.gacha.R;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.common.callback.PostActions;
import com.netease.gacha.common.util.TimeUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.dynamic.model.DynamicModel;
import com.netease.gacha.module.mycircles.model.CirclePostModel;
import com.netease.gacha.module.userpage.activity.GDanDetailActivity;
import com.netease.gacha.module.userpage.activity.UserPageActivity;
import com.netease.gacha.network.ImageUrlBuilder;

public class DynamicFavouriteBaseViewHolder extends BaseViewHolder {

    private SimpleDraweeView mSdv_author_avatar;

    private TextView mTv_author_nick_name;

    private TextView mTv_favourite_to;

    private TextView mTv_favourite_name;

    private TextView mTv_create_time;

    private TextView mTv_favourite_reason;

    /**
     * Page-source tags handed to AppSettings.setPageFrom before the list detail screen opens; the
     * name click handler picks which one applies from the model.
     */
    private static String PAGE_FROM_HOME="app1";

    private static String PAGE_FROM_CIRCLE_HOME="6";

    private static String PAGE_FROM_USERPAGE="8";

    /**
     * Replaced on every refresh; the handlers created in inflate read this field at click time, so
     * a recycled row always acts on its current item.
     */
    protected DynamicModel mDynamicModel;

    /**
     * Taken from the model's saved post on each refresh and protected so subclasses can read it;
     * nothing in this class reads it afterwards.
     */
    protected CirclePostModel mOriginCirclePostModel;

    public DynamicFavouriteBaseViewHolder(View view) {
        super(view);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public void inflate() {
        mSdv_author_avatar = (SimpleDraweeView) view.findViewById(R
                .id.sdv_author_avatar);
        mTv_author_nick_name = (TextView) view.findViewById(R.id.tv_author_nick_name);

        mTv_favourite_to = (TextView) view.findViewById(R.id.tv_favourite_to);
        mTv_favourite_name = (TextView) view.findViewById(R.id.tv_favourite_name);
        mTv_create_time = (TextView) view.findViewById(R.id.tv_create_time);
        mTv_favourite_reason = (TextView) view.findViewById(R.id.tv_favourite_reason);

        //设置头像和昵称跳转
        View.OnClickListener avatarClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackUtil.trackEventByIds(
                        R.string.track_eventId_view_my_page,
                        R.string.track_category_userpage,
                        R.string.track_blank);
                UserPageActivity.startUserPage(view.getContext(), mDynamicModel.getAuthorID());
            }
        };
        // One listener serves both views, so a tap on either records the same tracking event and
        // opens the same author's page.
        mSdv_author_avatar.setOnClickListener(avatarClickListener);
        mTv_author_nick_name.setOnClickListener(avatarClickListener);

        //设置收藏夹名跳转
        mTv_favourite_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackUtil.trackEventByIds(R.string.track_eventId_gdan_detail,
                        R.string.track_category_gdan,
                        R.string.track_gdandetail_from_dynamic);
                // A dynamic of type 1 gets PAGE_FROM_USERPAGE, any other dynamic gets
                // PAGE_FROM_HOME, and a model that is not a dynamic gets PAGE_FROM_CIRCLE_HOME;
                // the tag is stored before the screen starts.
                if (DynamicFavouriteBaseViewHolder.this.mDynamicModel.isDynamic()) {
                    if (DynamicFavouriteBaseViewHolder.this.mDynamicModel.getDynamicType() == 1) {
                        AppSettings.setPageFrom(PAGE_FROM_USERPAGE);
                    } else {
                        AppSettings.setPageFrom(PAGE_FROM_HOME);
                    }
                } else {
                    AppSettings.setPageFrom(PAGE_FROM_CIRCLE_HOME);
                }
                // The list id comes from the model as a string and is parsed to a long at click
                // time, so a non-numeric id throws NumberFormatException from the handler.
                GDanDetailActivity.start(view.getContext(), DynamicFavouriteBaseViewHolder.this
                        .mDynamicModel.getAuthorID(), Long
                        .parseLong(DynamicFavouriteBaseViewHolder.this.mDynamicModel
                                .getFavorites().getId()));
            }
        });

        //设置收藏的帖子跳转
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PostActions.openPostDetail(view.getContext(), mDynamicModel.getCollectPost());
            }
        });
    }

    @Override
    public void refresh(RecyclerItem item) {
        mDynamicModel = (DynamicModel) item.getDataModel();

        mOriginCirclePostModel = mDynamicModel.getCollectPost();

        //设置头像
        Uri uri = ImageUrlBuilder.getScaledThumbnailUri(mDynamicModel.getAuthorAvatar(), 36, 36);
        mSdv_author_avatar.setImageURI(uri);

        //昵称
        mTv_author_nick_name.setText(mDynamicModel.getAuthorNickName());

        //收藏夹名称
        mTv_favourite_name.setText(mDynamicModel.getFavorites().getName());

        //时间
        mTv_create_time.setText(TimeUtil.format(mDynamicModel.getCreateTime()));

        //收藏理由
        PostActions.setFavouriteReason(mTv_favourite_reason, mDynamicModel.getReason());
    }
}
