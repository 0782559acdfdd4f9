/*
 * Fills one recycler row for a recommended article and turns taps on it into navigation, like
 * toggles and tracking events. inflate caches the child views. refresh then casts the row's data
 * model, keeps it in a field, writes cover, title, author, summary, visit and word counts and like
 * state into the views, and builds the circle tag for the tag strip. That tag comes from the
 * model's circle picture, else from SessionCache, else from an asynchronous CircleRequest in
 * getCircleDetails. onClick reads the model from the last refresh, so inflate and then refresh
 * must run before any tap is handled.
 */
package com.netease.gacha.module.discovery.viewholder;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.gacha.R;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.callback.ImageHelper;
import com.netease.gacha.common.callback.PostActions;
import com.netease.gacha.common.util.StringUtil;
import com.netease.gacha.common.util.Logger;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.model.CircleModel;
import com.netease.gacha.model.TagModel;
import com.netease.gacha.module.circlemanage.request.CircleRequest;
import com.netease.gacha.module.discovery.model.DiscoveryRecommendPicCosAndArticleModel;
import com.netease.gacha.module.dynamic.event.JsEvent;
import com.netease.gacha.module.login.activity.LoginActivity;
import com.netease.gacha.module.postdetail.activity.PostDetailAllActivity;
import com.netease.gacha.module.postdetail.activity.SeriesContentActivity;
import com.netease.gacha.module.userpage.activity.UserPageActivity;
import com.netease.gacha.network.ImageUrlBuilder;
import com.netease.gacha.network.ResultCallback;

import java.util.List;

/**
 * 发现推荐 竖版文章ViewHolder
 */

@LayoutId(layoutId = R.layout.item_discovery_recommend_vertical_article)
public class DiscoveryRecommendVerticalArticleViewHolder extends BaseViewHolder implements View.OnClickListener{
    private SimpleDraweeView mSdvRecommandArticleCover;
    private TextView mTvArticleName;
    private TextView mTvArticleGlanceNum;
    private TextView mTvArticleSeriesNum;
    private TextView mTvRecommendArticleContent;
    private SimpleDraweeView mSdvRecommandAvatar;
    private TextView mTvArticleUserName;
    private ImageView mImgLike;
    /**
     * Item last bound by refresh; the click handlers read it when they run, not when they were
     * set up.
     */
    private DiscoveryRecommendPicCosAndArticleModel mRecommendPicCosAndArticleModel;
    private LinearLayout mLllSubscribeRead;
    private HorizontalScrollView mHorizontalScrollview;
    private LinearLayout mTagGroup;

    public DiscoveryRecommendVerticalArticleViewHolder(View view) {
        super(view);
    }

    @Override
    public void inflate() {
        mSdvRecommandArticleCover = (SimpleDraweeView) view.findViewById(R.id.sdv_discovery_recommand_article);
        mTvArticleName = (TextView) view.findViewById(R.id.tv_articlt_name);
        mTvArticleGlanceNum = (TextView) view.findViewById(R.id.tv_articlt_glance);
        mTvArticleSeriesNum = (TextView) view.findViewById(R.id.tv_articlt_series_num);
        mLllSubscribeRead = (LinearLayout) view.findViewById(R.id.ll_subscribe_read);
        mTvRecommendArticleContent = (TextView) view.findViewById(R.id.tv_recommend_article_content);
        mSdvRecommandAvatar = (SimpleDraweeView) view.findViewById(R.id.sdv_discovery_recommand_avatar);
        mTvArticleUserName = (TextView) view.findViewById(R.id.tv_user_name);
        mImgLike = (ImageView) view.findViewById(R.id.img_like);
        mHorizontalScrollview = (HorizontalScrollView) view.findViewById(R.id.tag_horizontal_view);
        mTagGroup = (LinearLayout) view.findViewById(R.id.tag_group);

    }

    @Override
    public void refresh(RecyclerItem item) {
        // The cast assumes every item bound to this holder carries a
        // DiscoveryRecommendPicCosAndArticleModel. Keeping it in the field is what lets onClick
        // act on the row as it is now rather than as it was when the listeners were set.
        mRecommendPicCosAndArticleModel = (DiscoveryRecommendPicCosAndArticleModel) item.getDataModel();
        setImg(mRecommendPicCosAndArticleModel.getImageId());
        // When the item has no author, neither the avatar nor the nickname is written, so those
        // views keep whatever the previously bound item put there.
        if (mRecommendPicCosAndArticleModel.getAuthor() != null) {
            // The portrait is requested as a thumbnail scaled to 27 by 27.
            Uri uri = ImageUrlBuilder.getScaledThumbnailUri(mRecommendPicCosAndArticleModel.getAuthor().getPortrait(), 27, 27);
            mSdvRecommandAvatar.setImageURI(uri);
        }
        mTvArticleName.setText(mRecommendPicCosAndArticleModel.getTitle());
        if (mRecommendPicCosAndArticleModel.getAuthor() != null) {
            mTvArticleUserName.setText(mRecommendPicCosAndArticleModel.getAuthor().getNickName());
        }
        // All six views get this same holder as listener on every refresh; onClick tells them
        // apart only by view id.
        mTvArticleUserName.setOnClickListener(this);
        mSdvRecommandAvatar.setOnClickListener(this);
        mSdvRecommandArticleCover.setOnClickListener(this);
        mLllSubscribeRead.setOnClickListener(this);
        mImgLike.setOnClickListener(this);
        view.setOnClickListener(this);
        mTvRecommendArticleContent.setText(mRecommendPicCosAndArticleModel.getSummary());
        mTvArticleGlanceNum.setText(StringUtil.getFormattedString(R.string.discovery_recommend_visit_num, mRecommendPicCosAndArticleModel.getVisit()));
        // Only a null serial id picks the single-article word label. An empty but non-null id
        // takes the series label here, while the click handlers test with TextUtils.isEmpty and
        // open the post detail for that same item.
        if (mRecommendPicCosAndArticleModel.getSerialId() != null) {
            mTvArticleSeriesNum.setText(StringUtil.getFormattedString(R.string.discovery_recommend_serials_words_number, mRecommendPicCosAndArticleModel.getWordNum()));
        } else {
            mTvArticleSeriesNum.setText(StringUtil.getFormattedString(R.string.discovery_recommend_single_words_number, mRecommendPicCosAndArticleModel.getWordNum()));
        }
        // The like icon shows the praise flag through the view's selected state, the same way
        // onClick updates it after a toggle.
        updateSupportImage(mRecommendPicCosAndArticleModel.isHasPraise());
        // A circle tag is built only when the item names a circle. Its image comes from the item's
        // own circle picture first, then from a cached CircleModel with a non-empty image id, and
        // only then from the network.
        if (!TextUtils.isEmpty(mRecommendPicCosAndArticleModel.getCircleId())) {
            TagModel circleTag = new TagModel();
            circleTag.setCircleID(mRecommendPicCosAndArticleModel.getCircleId());
            circleTag.setTagName(mRecommendPicCosAndArticleModel.getCircleName());
            if (TextUtils.isEmpty(mRecommendPicCosAndArticleModel.getCirclePic())) {
                // 没有圈子图片时先查本地缓存，缓存中也没有则向服务器请求
                CircleModel circleModel = SessionCache.findCircleById(mRecommendPicCosAndArticleModel.getCircleId());
                if (circleModel != null && !TextUtils.isEmpty(circleModel.getImageID())) {
                    circleTag.setCircleImageUrl(circleModel.getImageID());
                    mRecommendPicCosAndArticleModel.setCircleTag(circleTag);
                } else {
                    // The request is asynchronous, so no circle tag is set in this pass.
                    // showTagList below gets whatever tag the model already held, and the fetched
                    // tag shows only when this item is refreshed again.
                    getCircleDetails(mRecommendPicCosAndArticleModel.getCircleId());
                }
            } else {
                circleTag.setCircleImageUrl(mRecommendPicCosAndArticleModel.getCirclePic());
                mRecommendPicCosAndArticleModel.setCircleTag(circleTag);
            }
        } else {
            // Clearing the tag on items without a circle keeps showTagList from drawing a circle
            // chip.
            mRecommendPicCosAndArticleModel.setCircleTag(null);
        }
        List<TagModel> tagList = mRecommendPicCosAndArticleModel.getTags();
        // Draws the item's own tags together with the circle tag into the horizontal tag strip.
        PostActions.showTagList(view.getContext(), true, mHorizontalScrollview, mTagGroup, tagList, mRecommendPicCosAndArticleModel.getCircleTag(), mRecommendPicCosAndArticleModel.getCircleId(), null);
    }

    public void setImg(String imageUrl) {
        // The cover is requested at 88 by 110.
        ImageHelper.setCoverImage(mSdvRecommandArticleCover, imageUrl, 88, 110);
    }

    private void updateSupportImage(boolean iconChecked) {
        mImgLike.setSelected(iconChecked);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.img_like:
                // In default mode no like is sent. A login dialog opens instead, carrying a
                // JsEvent with the post id and 1.
                if (AppSettings.isDefaultMode()) {
                    LoginActivity.showDialogWithCallback(v.getContext(), new JsEvent(mRecommendPicCosAndArticleModel.getPostId(), 1));
                } else {
                    // The model is flipped before the request and the icon after it. For example,
                    // a praised post becomes unpraised, favouritePost is sent with false and the
                    // icon is deselected. The callback is null, so nothing here reverts the state
                    // if the request fails.
                    boolean isSupport = mRecommendPicCosAndArticleModel.isHasPraise();
                    mRecommendPicCosAndArticleModel.setHasPraise(!isSupport);
                    PostActions.favouritePost(mRecommendPicCosAndArticleModel.getPostId(), mRecommendPicCosAndArticleModel.isHasPraise(), "", null);
                    updateSupportImage(mRecommendPicCosAndArticleModel.isHasPraise());
                }
                break;
            case R.id.tv_user_name:
            case R.id.sdv_discovery_recommand_avatar:
                // Name and avatar share this case and do nothing for an item without an author.
                if (mRecommendPicCosAndArticleModel.getAuthor() != null) {
                    UserPageActivity.startUserPage(v.getContext(), mRecommendPicCosAndArticleModel.getAuthor().getUid());
                }
                break;
            // The cover, the read area and the row itself all run the same two steps. They log a
            // tracking event chosen by channel, then open either the series or the single post.
            case R.id.sdv_discovery_recommand_article:
                // Only the article channel logs the channel-article event; any other channel logs
                // the discovery-recommend hot event.
                if (mRecommendPicCosAndArticleModel.getChannel() == DiscoveryRecommendPicCosAndArticleModel.CHANNEL_ARTILE) {
                    TrackUtil.trackEventByIds(R.string.track_eventId_click_channel_article_hot, R.string.track_category_discover, R.string.track_eventId_click_channel_article_recommend);
                } else {
                    TrackUtil.trackEventByIds(R.string.track_eventId_discovery_recommend_hot, R.string.track_category_discover, R.string.track_discovery_recommend_hot_article_click);
                }
                // A non-empty serial id opens the series screen with the author's uid, which may
                // be null. Otherwise the post detail opens by post id.
                if (!TextUtils.isEmpty(mRecommendPicCosAndArticleModel.getSerialId())) {
                    SeriesContentActivity.start(v.getContext(), mRecommendPicCosAndArticleModel.getSerialId(), getAuthorUid());

                } else {
                    PostDetailAllActivity.launch(v.getContext(), mRecommendPicCosAndArticleModel.getPostId(), false);
                }
                break;
            case R.id.ll_subscribe_read:
                if (mRecommendPicCosAndArticleModel.getChannel() == DiscoveryRecommendPicCosAndArticleModel.CHANNEL_ARTILE) {
                    TrackUtil.trackEventByIds(R.string.track_eventId_click_channel_article_hot, R.string.track_category_discover, R.string.track_eventId_click_channel_article_recommend);
                } else {
                    TrackUtil.trackEventByIds(R.string.track_eventId_discovery_recommend_hot, R.string.track_category_discover, R.string.track_discovery_recommend_hot_article_click);
                }
                if (!TextUtils.isEmpty(mRecommendPicCosAndArticleModel.getSerialId())) {
                    SeriesContentActivity.start(v.getContext(), mRecommendPicCosAndArticleModel.getSerialId(), getAuthorUid());
                } else {
                    PostDetailAllActivity.launch(v.getContext(), mRecommendPicCosAndArticleModel.getPostId(), false);
                }
                break;
            // Reached by the row's root view, since every other registered view id has its own
            // case.
            default:
                if (mRecommendPicCosAndArticleModel.getChannel() == DiscoveryRecommendPicCosAndArticleModel.CHANNEL_ARTILE) {
                    TrackUtil.trackEventByIds(R.string.track_eventId_click_channel_article_hot, R.string.track_category_discover, R.string.track_eventId_click_channel_article_recommend);
                } else {
                    TrackUtil.trackEventByIds(R.string.track_eventId_discovery_recommend_hot, R.string.track_category_discover, R.string.track_discovery_recommend_hot_article_click);
                }
                if (!TextUtils.isEmpty(mRecommendPicCosAndArticleModel.getSerialId())) {
                    SeriesContentActivity.start(v.getContext(), mRecommendPicCosAndArticleModel.getSerialId(), getAuthorUid());
                } else {
                    PostDetailAllActivity.launch(v.getContext(), mRecommendPicCosAndArticleModel.getPostId(), false);
                }
                break;
        }
    }

    /**
     * The author's uid, or null for an item without an author.
     */
    private String getAuthorUid() {
        return mRecommendPicCosAndArticleModel.getAuthor() == null ? null : mRecommendPicCosAndArticleModel.getAuthor().getUid();
    }

    /**
     * Fetches the circle to get its image. The callback uses the model bound when the request was
     * sent, even if the holder was rebound in between.
     */
    public void getCircleDetails(String circleId) {
        final DiscoveryRecommendPicCosAndArticleModel model = mRecommendPicCosAndArticleModel;
        new CircleRequest(circleId).send(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                // The result is cast to CircleModel, and only its image id is used.
                CircleModel circleModel = (CircleModel) result;
                TagModel circleTag = new TagModel();
                circleTag.setTagName(model.getCircleName());
                circleTag.setCircleID(model.getCircleId());
                circleTag.setCircleImageUrl(circleModel.getImageID());
                // The tag is stored on the model but nothing is redrawn, so it appears on the next
                // refresh of this item.
                model.setCircleTag(circleTag);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // On failure nothing is stored, so a later refresh of the same item looks in the
                // cache again and may send another request.
                Logger.logVerbose(errorMessage);
            }
        });
    }

}
