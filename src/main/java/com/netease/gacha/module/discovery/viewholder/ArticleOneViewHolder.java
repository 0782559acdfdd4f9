/*
 * Binds one popular-feed row: the author's first work as a full-width cover, plus avatar, nickname
 * and a follow button. Fields and helpers such as mDaDaModel, mSdvAvatar, mTvNickname, mRlFollow,
 * relationType, IMAGE_WIDTH, IMAGE_HEIGHT, requestFollow and generEventId come from
 * PopularBaseViewHolder. A work of type 1 gets the article overlay with title, summary and tags.
 * Any other type shows only the image, with a gif badge.
 */
package com.netease.gacha.module.discovery.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.gacha.R;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.common.util.StringUtil;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.discovery.model.AuthorModel;
import com.netease.gacha.module.discovery.model.WorkModel;
import com.netease.gacha.module.login.activity.LoginActivity;
import com.netease.gacha.module.postdetail.activity.PostDetailAllActivity;
import com.netease.gacha.module.postdetail.activity.SeriesContentActivity;
import com.netease.gacha.module.userpage.activity.UserPageActivity;
import com.netease.gacha.network.ImageLoader;

import java.util.List;

@LayoutId(layoutId = R.layout.item_popular_article_one)
public class ArticleOneViewHolder extends PopularBaseViewHolder {
    private SimpleDraweeView mSdvCover;
    private View mViewCover;
    private ImageView mIvGif;
    private TextView mTvTitle;
    private TextView mTvContent;
    private TextView mTvTag;

    /**
     * Must run after super.inflate(), since inflate() calls it next and then sizes these views.
     */
    private void bindViews() {
        mSdvCover = (SimpleDraweeView) view.findViewById(R.id.sdv_cover);
        mViewCover = view.findViewById(R.id.view_cover);
        mIvGif = (ImageView) view.findViewById(R.id.iv_gif);
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        mTvContent = (TextView) view.findViewById(R.id.tv_content);
        mTvTag = (TextView) view.findViewById(R.id.tv_tag);
    }

    public ArticleOneViewHolder(View view) {
        super(view);
    }

    @Override
    public void inflate() {
        super.inflate();
        bindViews();
        // The cover and its overlay share one LayoutParams instance, so both are screen-width by
        // IMAGE_HEIGHT.
        ViewGroup.LayoutParams params = mSdvCover.getLayoutParams();
        params.width = ScreenUtil.screenWidth;
        params.height = IMAGE_HEIGHT;
        mSdvCover.setLayoutParams(params);
        mViewCover.setLayoutParams(params);
    }

    @Override
    public void refresh(final RecyclerItem recyclerItem) {
        super.refresh(recyclerItem);
        // super.refresh is called first and sets mDaDaModel, which this method reads for the
        // author and works.
        final AuthorModel author = mDaDaModel.getAuthor();
        List<WorkModel> models = mDaDaModel.getWork();

        // Only the first work is shown; with a null or empty list the cover views and their click
        // listener are not touched in this bind.
        if (models != null && models.size() > 0) {
            final WorkModel firstWork = models.get(0);

            // Type 1 shows the article layout: text and overlay visible, gif badge hidden, and a
            // cropped cover image.
            switch (firstWork.getType()) {
                case 1:
                    mTvTitle.setVisibility(View.VISIBLE);
                    mTvContent.setVisibility(View.VISIBLE);
                    mTvTag.setVisibility(View.VISIBLE);
                    mIvGif.setVisibility(View.INVISIBLE);
                    mViewCover.setVisibility(View.VISIBLE);
                    ImageLoader.setCroppedImage(mSdvCover, firstWork.getCircleImage(), IMAGE_WIDTH, IMAGE_HEIGHT, 30, 10, 20);
                    mTvTitle.setText(firstWork.getTitle());
                    mTvContent.setText(firstWork.getSummary());
                    mTvTag.setText(getTagString(firstWork.getCircleName(), firstWork.getTags()));
                    break;

                // Any other type shows the image alone; the badge shows only when imgId contains
                // "gif", so "a.gif" shows it and "a.jpg" or an empty id hides it.
                default:
                    ImageLoader.setWebpThumbnail(mSdvCover, firstWork.getImgId(), IMAGE_WIDTH, IMAGE_HEIGHT, 30);
                    mTvTitle.setVisibility(View.INVISIBLE);
                    mTvContent.setVisibility(View.INVISIBLE);
                    mTvTag.setVisibility(View.INVISIBLE);
                    mViewCover.setVisibility(View.INVISIBLE);
                    if (TextUtils.isEmpty(firstWork.getImgId())) {
                        mIvGif.setVisibility(View.INVISIBLE);
                    } else {
                        mIvGif.setVisibility(firstWork.getImgId().contains(
                                "gif") ? View.VISIBLE : View.INVISIBLE);
                    }
                    break;
            }


            mSdvCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A series id opens the series screen; otherwise the post opens, and only that
                    // branch sends a tracking event.
                    if (!StringUtil.isEmpty(firstWork.getSerialId())) {
                        SeriesContentActivity.launch(v.getContext(), firstWork.getSerialId(), author.getUid());
                    } else {
                        PostDetailAllActivity.start(v.getContext(), firstWork.getPostId());
                        TrackUtil.trackEventByIds(generEventId(v), R.string.track_category_discover, R.string.track_popular_postdeatil);
                    }
                }
            });
        }

        // The avatar is requested as a 50 dp square.
        ImageLoader.setThumbnail(mSdvAvatar, author.getPortrait(), ScreenUtil.dpToPx(50.0F), ScreenUtil.dpToPx(50.0F), 30);
        mTvNickname.setText(author.getNickName());

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserPageActivity.startUserPage(v.getContext(), author.getUid());
                TrackUtil.trackEventByIds(generEventId(v), R.string.track_category_discover, R.string.track_popular_userpager);
            }
        };
        mSdvAvatar.setOnClickListener(listener);
        mTvNickname.setOnClickListener(listener);
        setFocusStatus(author);
        mRlFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In default mode a login dialog is shown instead of following; when logged in,
                // only relationType 0 or 2 sends a follow request, and other values do nothing.
                if (AppSettings.isDefaultMode()) {
                    LoginActivity.showDialogWithMessage(view.getContext(), author.getUid(), 2);
                } else if (relationType == 0 || relationType == 2) {
                    requestFollow(author.getUid());
                    TrackUtil.trackEventByIds(generEventId(v), R.string.track_category_discover, R.string.track_discovery_user_interest);
                }
            }
        });
    }
}
