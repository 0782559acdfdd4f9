/*
 * Binds one discovery list row for a recommended author: an optional recommendation quote, one or
 * two work covers, an avatar, a nickname and a follow button. inflate looks up the child views
 * once, and refresh runs on every bind to read the DaDaModel and reset the views and click
 * listeners. The holder is reused across items, so refresh sets both visible and hidden states
 * each time. Cover taps open a post or a series, and avatar or nickname taps open the author's
 * page. A follow tap sends an async request. mDaDaModel records the bound item, so the callback
 * can tell whether the holder still shows that author.
 */
package com.netease.gacha.module.discovery.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.gacha.R;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.model.TagModel;
import com.netease.gacha.module.discovery.model.AuthorModel;
import com.netease.gacha.module.discovery.model.DaDaModel;
import com.netease.gacha.module.discovery.model.WorkModel;
import com.netease.gacha.module.login.activity.LoginActivity;
import com.netease.gacha.module.postdetail.activity.PostDetailAllActivity;
import com.netease.gacha.module.postdetail.activity.SeriesContentActivity;
import com.netease.gacha.module.userpage.activity.UserPageActivity;
import com.netease.gacha.module.userpage.model.EventRequestAddFocus;
import com.netease.gacha.module.userpage.model.FocusModel;
import com.netease.gacha.module.userpage.request.AddInterestRequest;
import com.netease.gacha.network.ImageLoader;
import com.netease.gacha.network.ResultCallback;

import de.greenrobot.event.EventBus;

import java.util.List;

@LayoutId(layoutId = R.layout.item_discovery_hot_master)
public class DiscoveryHotMasterViewHolder extends BaseViewHolder {
    /**
     * Half the screen width less a 1dp gap, so two covers fit side by side. For example, a 1080px
     * screen where dpToPx(1) returns 3 gives (1080 - 3) / 2 = 538.
     */
    private static final int IMAGE_WIDTH = (ScreenUtil.screenWidth - ScreenUtil.dpToPx(1.0f)) / 2;
    /**
     * The height is 4/3 of the half width, so 538 becomes 538 / 3 * 4 = 717.33, truncated to 717.
     * The full-width single cover also uses this height.
     */
    private static final int IMAGE_HEIGHT = (int) (IMAGE_WIDTH / 3.0f * 4);
    /**
     * The cover width used when the author has only one work.
     */
    private static final int IMAGE_SINGLE_WIDTH = ScreenUtil.screenWidth;

    private RelativeLayout mRlRoot;
    private ImageView mIvQuotation;
    private TextView mTvRecommendReason;
    private SimpleDraweeView mSdvCover1;
    private View mVMask1;
    private ImageView mIvGif1;
    private TextView mTvTitle1;
    private TextView mTvContent1;
    private TextView mTvTag1;
    private SimpleDraweeView mSdvCover2;
    private View mVMask2;
    private ImageView mIvGif2;
    private TextView mTvTitle2;
    private TextView mTvContent2;
    private TextView mTvTag2;
    private View mVBackgroud;
    private SimpleDraweeView mSdvAvatar;
    private TextView mTvNickname;
    private RelativeLayout mRlFollow;
    private ImageView mIvFollow;
    private TextView mTvFollow;
    private View mVDivider;

    /**
     * The model from the latest refresh. requestFollow compares its own snapshot against it to
     * detect that the holder was rebound while the request was in flight.
     */
    private DaDaModel mDaDaModel;

    public DiscoveryHotMasterViewHolder(View view) {
        super(view);
    }

    @Override
    public void inflate() {
        bindViews();
    }

    /**
     * Each cast assumes the element with that id has that type in the layout, and a mismatch
     * throws ClassCastException here.
     */
    private void bindViews() {
        mRlRoot = (RelativeLayout) view.findViewById(R.id.rl_root);
        mIvQuotation = (ImageView) view.findViewById(R.id.iv_quotation);
        mTvRecommendReason = (TextView) view.findViewById(R.id.tv_recommend_reason);
        mSdvCover1 = (SimpleDraweeView) view.findViewById(R.id.sdv_cover1);
        mVMask1 = view.findViewById(R.id.v_mask1);
        mIvGif1 = (ImageView) view.findViewById(R.id.iv_gif1);
        mTvTitle1 = (TextView) view.findViewById(R.id.tv_title1);
        mTvContent1 = (TextView) view.findViewById(R.id.tv_content1);
        mTvTag1 = (TextView) view.findViewById(R.id.tv_tag1);
        mSdvCover2 = (SimpleDraweeView) view.findViewById(R.id.sdv_cover2);
        mVMask2 = view.findViewById(R.id.v_mask2);
        mIvGif2 = (ImageView) view.findViewById(R.id.iv_gif2);
        mTvTitle2 = (TextView) view.findViewById(R.id.tv_title2);
        mTvContent2 = (TextView) view.findViewById(R.id.tv_content2);
        mTvTag2 = (TextView) view.findViewById(R.id.tv_tag2);
        mVBackgroud = view.findViewById(R.id.v_backgroud);
        mSdvAvatar = (SimpleDraweeView) view.findViewById(R.id.sdv_avatar);
        mTvNickname = (TextView) view.findViewById(R.id.tv_nickname);
        mRlFollow = (RelativeLayout) view.findViewById(R.id.rl_follow);
        mIvFollow = (ImageView) view.findViewById(R.id.iv_follow);
        mTvFollow = (TextView) view.findViewById(R.id.tv_follow);
        mVDivider = view.findViewById(R.id.v_divider);
    }

    @Override
    public void refresh(RecyclerItem recyclerItem) {
        // The item's data model must be a DaDaModel, and its author must be non-null, since the
        // author's getters are called without checks below.
        mDaDaModel = (DaDaModel) recyclerItem.getDataModel();
        final AuthorModel authorModel = mDaDaModel.getAuthor();
        final List<WorkModel> workModels = mDaDaModel.getWork();

        //padding
        int position = getItemViewType();
        // The value returned by getItemViewType picks the top padding: view type 2101 gets 20dp
        // and every other type gets 30dp. Type 2102 also hides the divider.
        if (position == 2101) {
            mRlRoot.setPadding(0, ScreenUtil.dpToPx(20.0f), 0, 0);
        } else {
            mRlRoot.setPadding(0, ScreenUtil.dpToPx(30.0f), 0, 0);
        }
        mVDivider.setVisibility(position == 2102 ? View.GONE : View.VISIBLE);

        //reco
        if (!TextUtils.isEmpty(authorModel.getRecommendText())) {
            mIvQuotation.setVisibility(View.VISIBLE);
            mTvRecommendReason.setVisibility(View.VISIBLE);
            mTvRecommendReason.setText(authorModel.getRecommendText());
        } else {
            mIvQuotation.setVisibility(View.GONE);
            mTvRecommendReason.setVisibility(View.GONE);
        }

        //cover
        if (workModels != null) {
            final int size = workModels.size();
            // With two or more works, the first cover shrinks to half width and the second slot is
            // shown. Works after index 1 are never displayed.
            if (size > 1) {
                ViewGroup.LayoutParams params = mSdvCover1.getLayoutParams();
                params.width = IMAGE_WIDTH;
                params.height = IMAGE_HEIGHT;
                mSdvCover1.setLayoutParams(params);
                mSdvCover2.setVisibility(View.VISIBLE);
            } else {
                ViewGroup.LayoutParams params = mSdvCover1.getLayoutParams();
                params.width = IMAGE_SINGLE_WIDTH;
                params.height = IMAGE_HEIGHT;
                mSdvCover1.setLayoutParams(params);

                mTvTitle2.setVisibility(View.INVISIBLE);
                mTvContent2.setVisibility(View.INVISIBLE);
                mTvTag2.setVisibility(View.INVISIBLE);
                mIvGif2.setVisibility(View.INVISIBLE);
                mSdvCover2.setVisibility(View.INVISIBLE);
                mSdvCover2.setOnClickListener(null);
            }

            final WorkModel workModel = workModels.get(0);
            // Type 1 is drawn as a card: the mask, title, summary and tag line sit over a cropped
            // circle image. Any other type shows only a thumbnail of imgId, with the mask and text
            // hidden.
            switch (workModel.getType()) {
                case 1:
                    mVMask1.setVisibility(View.VISIBLE);
                    mTvTitle1.setVisibility(View.VISIBLE);
                    mTvContent1.setVisibility(View.VISIBLE);
                    mTvTag1.setVisibility(View.VISIBLE);
                    mIvGif1.setVisibility(View.INVISIBLE);

                    // The requested crop width follows the cover width chosen above, half width or
                    // full width.
                    if (size > 1) {
                        ImageLoader.setCroppedImage(mSdvCover1, workModel.getCircleImage(),
                                IMAGE_WIDTH, IMAGE_HEIGHT, 30, 6, 2);
                    } else {
                        ImageLoader.setCroppedImage(mSdvCover1, workModel.getCircleImage(),
                                IMAGE_SINGLE_WIDTH, IMAGE_HEIGHT, 30, 6, 2);
                    }
                    mTvTitle1.setText(workModel.getTitle());
                    mTvContent1.setText(workModel.getSummary());
                    String tag = getTagString(workModel.getCircleName(), workModel.getTags());
                    mTvTag1.setText(tag);
                    break;
                default:
                    ImageLoader.setWebpThumbnail(mSdvCover1, workModel.getImgId(),
                            IMAGE_WIDTH, IMAGE_HEIGHT, 30);
                    mVMask1.setVisibility(View.GONE);
                    mTvTitle1.setVisibility(View.INVISIBLE);
                    mTvContent1.setVisibility(View.INVISIBLE);
                    mTvTag1.setVisibility(View.INVISIBLE);
                    // The GIF badge appears when the image id contains "gif", so "abc.gif" shows
                    // it and "abc.jpg" doesn't. The isEmpty check keeps contains from being called
                    // on a null id.
                    if (TextUtils.isEmpty(workModel.getImgId())) {
                        mIvGif1.setVisibility(View.INVISIBLE);
                    } else {
                        mIvGif1.setVisibility(workModel.getImgId().contains("gif") ? View.VISIBLE : View.INVISIBLE);
                    }
                    break;
            }
            // The listener is replaced on every bind, and it captures this bind's workModel and
            // authorModel. A non-empty serial id opens the series screen with the author's uid.
            // Otherwise the post detail opens by post id.
            mSdvCover1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TrackUtil.trackEventByIds(R.string.track_eventId_discovery_hot_dada, R.string.track_category_discover, R.string.track_hot_dada_click_post);
                    if (TextUtils.isEmpty(workModel.getSerialId())) {
                        PostDetailAllActivity.start(v.getContext(), workModel.getPostId());
                    } else {
                        SeriesContentActivity.launch(v.getContext(), workModel.getSerialId(), authorModel.getUid());
                    }
                }
            });

            if (size > 1) {
                // The second work follows the same type rules as the first, but its cover is
                // always half width.
                final WorkModel workModel2 = workModels.get(1);

                ViewGroup.LayoutParams params = mSdvCover2.getLayoutParams();
                params.width = IMAGE_WIDTH;
                params.height = IMAGE_HEIGHT;
                mSdvCover2.setLayoutParams(params);

                switch (workModel2.getType()) {
                    case 1:
                        mVMask2.setVisibility(View.VISIBLE);
                        mTvTitle2.setVisibility(View.VISIBLE);
                        mTvContent2.setVisibility(View.VISIBLE);
                        mTvTag2.setVisibility(View.VISIBLE);
                        mIvGif2.setVisibility(View.INVISIBLE);

                        ImageLoader.setCroppedImage(mSdvCover2, workModel2.getCircleImage(),
                                IMAGE_WIDTH, IMAGE_HEIGHT, 30, 6, 2);
                        mTvTitle2.setText(workModel2.getTitle());
                        mTvContent2.setText(workModel2.getSummary());
                        String tag2 = getTagString(workModel2.getCircleName(), workModel2.getTags());
                        mTvTag2.setText(tag2);
                        break;
                    default:
                        ImageLoader.setWebpThumbnail(mSdvCover2, workModel2.getImgId(),
                                IMAGE_WIDTH, IMAGE_HEIGHT, 30);
                        mVMask2.setVisibility(View.INVISIBLE);
                        mTvTitle2.setVisibility(View.INVISIBLE);
                        mTvContent2.setVisibility(View.INVISIBLE);
                        mTvTag2.setVisibility(View.INVISIBLE);
                        // This is the same GIF rule in one expression. The && short-circuits, so
                        // contains is only called on a non-empty id.
                        mIvGif2.setVisibility(!TextUtils.isEmpty(workModel2.getImgId()) && workModel2.getImgId().contains("gif") ? View.VISIBLE : View.INVISIBLE);
                        break;
                }
                mSdvCover2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TrackUtil.trackEventByIds(R.string.track_eventId_discovery_hot_dada, R.string.track_category_discover, R.string.track_hot_dada_click_post);
                        if (TextUtils.isEmpty(workModel2.getSerialId())) {
                            PostDetailAllActivity.start(v.getContext(), workModel2.getPostId());
                        } else {
                            SeriesContentActivity.launch(v.getContext(), workModel2.getSerialId(), authorModel.getUid());
                        }
                    }
                });
            }

        }

        //avatar nickname
        String avatar = authorModel.getPortrait();
        // The avatar is requested as a 50dp square.
        ImageLoader.setThumbnail(mSdvAvatar, avatar, ScreenUtil.dpToPx(50.0f), ScreenUtil.dpToPx(50.0f), 30);
        mTvNickname.setText(authorModel.getNickName());
        // One listener is shared by the avatar and the nickname, and both open the author's user
        // page.
        View.OnClickListener userClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackUtil.trackEventByIds(R.string.track_eventId_discovery_hot_dada, R.string.track_category_discover, R.string.track_hot_dada_user_page);
                UserPageActivity.startUserPage(v.getContext(), authorModel.getUid());
            }
        };
        mSdvAvatar.setOnClickListener(userClickListener);
        mTvNickname.setOnClickListener(userClickListener);

        //follow
        final int interestState = authorModel.getInterestState();
        // For the signed-in user's own entry, the follow button is made invisible and its look
        // isn't refreshed. The click listener is still attached below.
        if (authorModel.getUid().equals(SessionCache.getAccountKey())) {
            mRlFollow.setVisibility(View.INVISIBLE);
        } else {
            mRlFollow.setVisibility(View.VISIBLE);
            refreshFocusStatus(interestState);
        }
        mRlFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When AppSettings.isDefaultMode() is true, a login dialog is shown and no request
                // is sent.
                if (AppSettings.isDefaultMode()) {
                    LoginActivity.showDialog(view.getContext());
                } else if (interestState == 0 || interestState == 2) {
                    TrackUtil.trackEventByIds(R.string.track_eventId_discovery_hot_dada, R.string.track_category_discover, R.string.track_hot_dada_follow);
                    requestFollow(authorModel.getUid(), interestState);
                }
            }
        });
    }

    /**
     * Joins the circle name, when non-empty, and every tag name with "/". For example, "Art" with
     * tags A and B gives "Art/A/B", and an empty circle name gives "A/B". A null or empty tag list
     * returns "" even when a circle name is set.
     */
    private String getTagString(String circleName, List<TagModel> tagModelList) {
        String tag = "";
        if (tagModelList != null && tagModelList.size() > 0) {
            StringBuilder sb;
            if (!TextUtils.isEmpty(circleName)) {
                sb = new StringBuilder(circleName);
                sb.append("/").append(tagModelList.get(0).getTagName());
            } else {
                sb = new StringBuilder(tagModelList.get(0).getTagName());
            }
            for (int i = 1; i < tagModelList.size(); i++) {
                sb.append("/").append(tagModelList.get(i).getTagName());
            }
            tag = sb.toString();
        }
        return tag;
    }

    private void refreshFocusStatus(int status) {
        // Maps the interest state to the button look. States 0 and 2 show green "follow" text with
        // an icon, state 1 shows grey "followed", and state 3 shows grey "followed each other".
        // Any other value leaves the button as it was.
        switch (status) {
            case 0:
            case 2:
                mRlFollow.setBackgroundDrawable(ResourceUtil.getDrawable(R.drawable.selector_common_pressed));
                mTvFollow.setTextColor(ResourceUtil.getColor(R.color.text_green_3c));
                mTvFollow.setText(R.string.follow);
                mIvFollow.setVisibility(View.VISIBLE);
                break;
            case 1:
                mRlFollow.setBackgroundDrawable(ResourceUtil.getDrawable(R.drawable.shape_border_disable));
                mTvFollow.setTextColor(ResourceUtil.getColor(R.color.gray_ac));
                mTvFollow.setText(R.string.followed);
                mIvFollow.setVisibility(View.GONE);
                break;
            case 3:
                mRlFollow.setBackgroundDrawable(ResourceUtil.getDrawable(R.drawable.shape_border_disable));
                mTvFollow.setTextColor(ResourceUtil.getColor(R.color.gray_ac));
                mTvFollow.setText(R.string.followed_eachother);
                mIvFollow.setVisibility(View.GONE);
        }
    }

    /**
     * On success the new state is written to the model bound at the tap, shown on the button while
     * it still shows that model, and broadcast so other screens can update. On error only a toast
     * is shown.
     */
    private void requestFollow(String uid, final int status) {
        // Snapshot of the model at tap time, so the result is written to the tapped author even if
        // the holder is rebound before the response.
        final DaDaModel daDaModel = mDaDaModel;
        new AddInterestRequest(uid).send(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                ToastUtil.showToast(R.string.userpage_foucs_success);
                AuthorModel authorModel = daDaModel.getAuthor();
                // Adding 1 moves state 0 to 1 ("followed") and state 2 to 3 ("followed each
                // other"). These are the two states the click handler allows.
                authorModel.setInterestState(status + 1);
                // Reference comparison, so a holder now showing another author is not repainted
                // with this author's state.
                if (mDaDaModel == daDaModel) {
                    refreshFocusStatus(authorModel.getInterestState());
                }
                // The event carries the author's uid and new state for any EventBus subscriber.
                FocusModel model = new FocusModel();
                model.setUid(authorModel.getUid());
                model.setInterestState(authorModel.getInterestState());
                EventRequestAddFocus focusEvent = new EventRequestAddFocus();
                focusEvent.setmFocusModel(model);
                EventBus.getDefault().post(focusEvent);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                ToastUtil.showToast(R.string.http_error);
            }
        });
    }
}
