/*
 * Binds one popular-feed row that shows an author, up to two of that author's works side by side,
 * an avatar, a nickname and a follow button. inflate sizes both cover images and their overlays
 * once. refresh fills each slot from the inherited model's work list, choosing per work between a
 * text card over a circle image and a plain thumbnail with a gif badge. Click handlers capture the
 * current author and works as finals, so each rebind replaces them. The model, image sizes,
 * avatar, nickname and follow views are inherited from PopularBaseViewHolder and must be set
 * before refresh reads them.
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

@LayoutId(layoutId = R.layout.item_popular_article_two)
public class ArticleTwoViewHolder extends PopularBaseViewHolder {

    /**
     * First slot: the cover image, the gif badge, and the title, summary and tag text laid over
     * the cover for type-1 works.
     */
    private SimpleDraweeView mSdvCover1;
    private ImageView mIvGif1;
    private TextView mTvTitle1;
    private TextView mTvContent1;
    private TextView mTvTag1;

    /**
     * Second slot, mirroring the first; it is cleared rather than left as it was when the row has
     * only one work.
     */
    private SimpleDraweeView mSdvCover2;
    private ImageView mIvGif2;
    private TextView mTvTitle2;
    private TextView mTvContent2;
    private TextView mTvTag2;

    /**
     * Overlays drawn over each cover; they are shown only for type-1 works, where the text sits on
     * them.
     */
    private View mViewCover1;
    private View mViewCover2;

    /**
     * Looks up the views of both slots from the row root; inflate calls it before touching any
     * layout params, because those calls need these fields set.
     */
    private void bindViews() {
        mSdvCover1 = (SimpleDraweeView) view.findViewById(R.id.sdv_cover1);
        mIvGif1 = (ImageView) view.findViewById(R.id.iv_gif1);
        mTvTitle1 = (TextView) view.findViewById(R.id.tv_title1);
        mTvContent1 = (TextView) view.findViewById(R.id.tv_content1);
        mTvTag1 = (TextView) view.findViewById(R.id.tv_tag1);

        mSdvCover2 = (SimpleDraweeView) view.findViewById(R.id.sdv_cover2);
        mIvGif2 = (ImageView) view.findViewById(R.id.iv_gif2);
        mTvTitle2 = (TextView) view.findViewById(R.id.tv_title2);
        mTvContent2 = (TextView) view.findViewById(R.id.tv_content2);
        mTvTag2 = (TextView) view.findViewById(R.id.tv_tag2);

        mViewCover1 = view.findViewById(R.id.view_cover1);
        mViewCover2 = view.findViewById(R.id.view_cover2);
    }

    public ArticleTwoViewHolder(View view) {
        super(view);
    }

    @Override
    public void inflate() {
        super.inflate();
        bindViews();
        // Each cover and its overlay get the same width and height so the overlay lines up with
        // the image; this runs once per holder, not on every bind.
        ViewGroup.LayoutParams layoutParams = mSdvCover1.getLayoutParams();
        layoutParams.width = IMAGE_WIDTH;
        layoutParams.height = IMAGE_HEIGHT;
        mSdvCover1.setLayoutParams(layoutParams);
        mViewCover1.setLayoutParams(layoutParams);
        layoutParams = mSdvCover2.getLayoutParams();
        layoutParams.width = IMAGE_WIDTH;
        layoutParams.height = IMAGE_HEIGHT;
        mSdvCover2.setLayoutParams(layoutParams);
        mViewCover2.setLayoutParams(layoutParams);
    }

    @Override
    public void refresh(final RecyclerItem item) {
        // The base refresh runs before mDaDaModel is read; the rest of this method works on that
        // inherited model.
        super.refresh(item);

        final AuthorModel author = mDaDaModel.getAuthor();
        List<WorkModel> workList =  mDaDaModel.getWork();
        // Slot code runs only for a non-empty work list; with a null or empty list, both slots and
        // their click listeners are left as they are.
        if (workList != null && workList.size() > 0){
            final WorkModel firstWork = workList.get(0);
            // Type 1 is laid out as a text card, with title, summary and tag line over a cropped
            // circle image and the overlay visible; any other type shows only the image thumbnail.
            switch (firstWork.getType()) {
                case 1:
                    mTvTitle1.setVisibility(View.VISIBLE);
                    mTvContent1.setVisibility(View.VISIBLE);
                    mTvTag1.setVisibility(View.VISIBLE);
                    mIvGif1.setVisibility(View.INVISIBLE);
                    ImageLoader.setCroppedImage(mSdvCover1, firstWork.getCircleImage(),
                            IMAGE_WIDTH, IMAGE_HEIGHT, 30, 10, 20);
                    mViewCover1.setVisibility(View.VISIBLE);
                    mTvTitle1.setText(firstWork.getTitle());
                    mTvContent1.setText(firstWork.getSummary());
                    // The tag line is built from both the circle name and the work's tags.
                    mTvTag1.setText(getTagString(firstWork.getCircleName(), firstWork.getTags()));
                    break;
                default:
                    // Non-text works hide the text views and overlay, and the thumbnail is
                    // requested from the image id.
                    ImageLoader.setWebpThumbnail(mSdvCover1, firstWork.getImgId(),
                            IMAGE_WIDTH, IMAGE_HEIGHT, 30);
                    mTvTitle1.setVisibility(View.INVISIBLE);
                    mTvContent1.setVisibility(View.INVISIBLE);
                    mTvTag1.setVisibility(View.INVISIBLE);
                    mViewCover1.setVisibility(View.INVISIBLE);
                    // The gif badge shows when the image id contains "gif", so an id ending in
                    // ".gif" shows it and an empty or null id never does; the emptiness check
                    // comes first so contains is never called on null.
                    if(TextUtils.isEmpty(firstWork.getImgId())){
                        mIvGif1.setVisibility(View.INVISIBLE);
                    }else{
                        mIvGif1.setVisibility(firstWork.getImgId().contains("gif") ?
                                View.VISIBLE : View.INVISIBLE);
                    }
                    break;
            }

            // A work in a series opens the series view with the author's id; otherwise the tap
            // opens the post detail and records a discovery tracking event, so only post opens are
            // tracked.
            mSdvCover1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(!StringUtil.isEmpty(firstWork.getSerialId())){
                        SeriesContentActivity.launch(view.getContext(), firstWork.getSerialId(), author.getUid());
                    }else{
                        PostDetailAllActivity.start(view.getContext(),
                                firstWork.getPostId());
                        TrackUtil.trackEventByIds(generEventId(view), R.string.track_category_discover, R.string.track_popular_postdeatil);
                    }
                }
            });

            // With only one work, the second slot's text, badge, overlay and image are cleared and
            // its click listener is cleared, so a reused holder does not open an earlier row's post.
            if(workList.size()>1) {
                // The same layout rules as the first slot, applied to the second work.
                final WorkModel secondWork = workList.get(1);
                switch (secondWork.getType()) {
                    case 1:
                        mTvTitle2.setVisibility(View.VISIBLE);
                        mTvContent2.setVisibility(View.VISIBLE);
                        mTvTag2.setVisibility(View.VISIBLE);
                        mIvGif2.setVisibility(View.INVISIBLE);
                        ImageLoader.setCroppedImage(mSdvCover2, secondWork.getCircleImage(),
                                IMAGE_WIDTH, IMAGE_HEIGHT, 30, 10, 20);
                        mViewCover2.setVisibility(View.VISIBLE);
                        mTvTitle2.setText(secondWork.getTitle());
                        mTvContent2.setText(secondWork.getSummary());
                        mTvTag2.setText(getTagString(secondWork.getCircleName(), secondWork.getTags()));
                        break;
                    default:
                        ImageLoader.setWebpThumbnail(mSdvCover2, secondWork.getImgId(),
                                IMAGE_WIDTH, IMAGE_HEIGHT, 30);
                        mTvTitle2.setVisibility(View.INVISIBLE);
                        mTvContent2.setVisibility(View.INVISIBLE);
                        mTvTag2.setVisibility(View.INVISIBLE);
                        mViewCover2.setVisibility(View.INVISIBLE);
                        if(TextUtils.isEmpty(secondWork.getImgId())){
                            mIvGif2.setVisibility(View.INVISIBLE);
                        }else{
                            mIvGif2.setVisibility(secondWork.getImgId().contains("gif") ?
                                    View.VISIBLE : View.INVISIBLE);
                        }
                        break;
                }
                mSdvCover2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(!StringUtil.isEmpty(secondWork.getSerialId())){
                            SeriesContentActivity.launch(view.getContext(), secondWork.getSerialId(), author.getUid());
                        }else{
                            PostDetailAllActivity.start(view.getContext(),
                                    secondWork.getPostId());
                            TrackUtil.trackEventByIds(generEventId(view), R.string.track_category_discover, R.string.track_popular_postdeatil);
                        }
                    }
                });
            }else{
                mTvTitle2.setVisibility(View.INVISIBLE);
                mTvContent2.setVisibility(View.INVISIBLE);
                mTvTag2.setVisibility(View.INVISIBLE);
                mIvGif2.setVisibility(View.INVISIBLE);
                mViewCover2.setVisibility(View.INVISIBLE);
                // Clearing the controller removes the image loaded for an earlier row.
                mSdvCover2.setController(null);
                mSdvCover2.setOnClickListener(null);
            }
        }

        // The avatar thumbnail is requested at 50dp square, converted to pixels.
        ImageLoader.setThumbnail(mSdvAvatar, author.getPortrait(), ScreenUtil.dpToPx(50),
                ScreenUtil.dpToPx(50), 30);
        mTvNickname.setText(author.getNickName());

        // The avatar and the nickname share one listener, and both open the author's user page and
        // log the same tracking event.
        View.OnClickListener userClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserPageActivity.startUserPage(view.getContext(), author.getUid());
                TrackUtil.trackEventByIds(generEventId(view), R.string.track_category_discover, R.string.track_popular_userpager);
            }
        };

        mSdvAvatar.setOnClickListener(userClickListener);
        mTvNickname.setOnClickListener(userClickListener);

        // Follow state is set from the author before the click handler is attached, and that
        // handler reads the inherited relationType.
        setFocusStatus(author);

        mRlFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In default mode the click only shows the login dialog for this author. Otherwise
                // a follow request is sent only when relationType is 0 or 2; any other value makes
                // the click do nothing.
                if (AppSettings.isDefaultMode()) {
                    LoginActivity.showDialogWithMessage(ArticleTwoViewHolder.this.view.getContext(), author.getUid(), 2);
                } else if (relationType == 0 || relationType == 2) {
                    requestFollow(author.getUid());
                    TrackUtil.trackEventByIds(generEventId(view), R.string.track_category_discover, R.string.track_discovery_user_interest);
                }
            }
        });
    }
}
