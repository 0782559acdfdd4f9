/*
 * Binds one discovery feed post (cover image, author, circle name, like state) to a recycler row.
 * inflate looks up the child views and must run before refresh, which reads the item's type and
 * model, sizes and loads the cover, and wires the like, item and author taps. A like tap sends
 * SupportPostRequest and flips the tapped model's state on success. While the row is attached,
 * EventBus post-update events copy support and comment data into the bound model. The tap
 * listeners, the animator and the event handler all read the mutable fields mType and model, so
 * they act on whatever refresh bound last.
 */
package com.netease.gacha.module.discovery.viewholder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.PointF;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.netease.gacha.R;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.common.callback.PostActions;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.util.NetworkUtil;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.util.media.bitmap.ImageSizeConfig;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.discovery.model.DiscoveryHotCOSAndIllustrationModel;
import com.netease.gacha.module.discovery.viewholder.item.DiscoveryHotCosAndIllustrationSingleViewHolderItem;
import com.netease.gacha.module.login.activity.LoginActivity;
import com.netease.gacha.module.mainpage.model.EventUpdatePost;
import com.netease.gacha.module.mycircles.model.DownloadImgInfoModel;
import com.netease.gacha.module.mycircles.request.SupportPostRequest;
import com.netease.gacha.module.postdetail.activity.PostDetailAllActivity;
import com.netease.gacha.module.userpage.activity.UserPageActivity;
import com.netease.gacha.network.ImageUrlBuilder;
import com.netease.gacha.network.ResultCallback;

import de.greenrobot.event.EventBus;

/**
 * 精彩视图
 */
@LayoutId(layoutId = R.layout.item_discovery_hot_single)
public class DiscoveryHotCosAndIllustrationSingleViewHolder extends BaseViewHolder {
    /**
     * Passed as the ratio limit to ImageSizeConfig.calculateHeight in both image sizing paths: the
     * one using download info in refresh and the one in the controller listener.
     */
    private static final float MAX_RATIO = 4 / 3f;
    private static final int SHADOW_WIDTH = ScreenUtil.dpToPx(0.5f);
    private SimpleDraweeView mSd_avatar;
    private TextView mNickname;
    private TextView mCircleName;
    private SimpleDraweeView mImage;
    private TextView mPicNum;
    private ImageView mPostLike;
    private TextView mLikeCounts;
    /**
     * Item type set by refresh; both tap listeners compare it against COS and INSERT to pick the
     * tracking event.
     */
    private int mType;

    public DiscoveryHotCosAndIllustrationSingleViewHolder(View view) {
        super(view);
        // Registration while the view is attached lets onEventMainThread below receive post
        // updates for the bound model.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                EventBus.getDefault().register(DiscoveryHotCosAndIllustrationSingleViewHolder.this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                EventBus.getDefault().unregister(DiscoveryHotCosAndIllustrationSingleViewHolder.this);
            }
        });
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void inflate() {
        mSd_avatar = (SimpleDraweeView) view.findViewById(R.id.draweeview_active_user_head);
        mNickname = (TextView) view.findViewById(R.id.txt_active_user_name);
        mCircleName = (TextView) view.findViewById(R.id.txt_circle_name);
        mImage = (SimpleDraweeView) view.findViewById(R.id.img_discovery_hot);
        mPicNum = (TextView) view.findViewById(R.id.tv_pic_num);
        mPostLike = (ImageView) view.findViewById(R.id.img_post_like);
        mLikeCounts = (TextView) view.findViewById(R.id.tv_like_count);

        // With a focus-point crop, (0.5, 0) keeps the horizontal center and the top edge of the
        // image in view when the image is cut to the row's size.
        mImage.getHierarchy().setActualImageFocusPoint(new PointF(0.5f, 0f));
    }

    /**
     * Bound model, replaced on every refresh; listeners created earlier read this field at the
     * time they fire, not the model they were built with.
     */
    private DiscoveryHotCOSAndIllustrationModel model;

    @Override
    public void refresh(RecyclerItem item) {
        // The cast requires the holder's own item type; any other RecyclerItem throws
        // ClassCastException here.
        final DiscoveryHotCosAndIllustrationSingleViewHolderItem holderItem = (DiscoveryHotCosAndIllustrationSingleViewHolderItem) item;
        mType = holderItem.getType();
        this.model = (DiscoveryHotCOSAndIllustrationModel) holderItem.getDataModel();

        //设置动画
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(mPostLike, "scaleX", 1, 1.5f, 1);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(mPostLike, "scaleY", 1, 1.5f, 1);
        // A new AnimatorSet and a new like listener are built on each refresh. The set plays both
        // scale animators together for 100 ms, pulsing the icon from 1 to 1.5 and back to 1.
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(scaleX).with(scaleY);
        animatorSet.setDuration(100);
        // At animation end the icon is redrawn from model.isSupported(). A slower request has not
        // yet flipped the state at that point, so onSuccess redraws the icon again.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                updateSupportImage(mPostLike, model.isSupported());
            }
        });
        mPostLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pulse starts before any check, so the icon animates even when the device is
                // offline or the user is in default mode and no request is sent.
                animatorSet.start();
                if (!NetworkUtil.isNetworkAvailable(view.getContext())) {
                    ToastUtil.showToast(R.string.http_error_check_tips);
                } else if (AppSettings.isDefaultMode()) {
                    LoginActivity.showDialog(v.getContext());
                    TrackUtil.trackEventByIds(R.string.track_login_trigger, R.string.track_login_category, R.string.track_login_like);
                } else {
                    // The support state, the count and the model reference are captured before
                    // sending. The callback therefore flips the post that was tapped even if the
                    // row has since been rebound. Example: supported=false and count=7 give count
                    // 8 and supported=true on success.
                    final boolean supported = model.isSupported();
                    final int count = model.getSupportCount();
                    final DiscoveryHotCOSAndIllustrationModel clickedModel = model;
                    new SupportPostRequest(model.getPostID(), !supported).send(new ResultCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            // The tapped post's model changes here, and the icon and the count
                            // text while this row still shows it.
                            clickedModel.setSupportCount(supported ? count - 1 : count + 1);
                            clickedModel.setSupported(!supported);
                            if (clickedModel == model) {
                                updateSupportImage(mPostLike, model.isSupported());
                                PostActions.setFormattedCount(mLikeCounts, model.getSupportCount());
                            }
                        }

                        @Override
                        public void onError(int code, String msg) {
                            // On error the model keeps its old state; the animator's end callback
                            // has already drawn that same state.
                            ToastUtil.showToast(R.string.http_error);
                        }
                    });
                }
            }
        });
        // Initial icon and count come straight from the model before any tap.
        updateSupportImage(mPostLike, model.isSupported());
        PostActions.setFormattedCount(mLikeCounts, model.getSupportCount());

        // When download info exists, the size is known before loading. The height comes from the
        // first entry's width and height scaled to ITEM_WIDTH, and that width and height are also
        // passed to the URL builder, so no resize is needed later.
        if (model.getDownloadImgInfos() != null && model.getDownloadImgInfos().size() > 0) {
            DownloadImgInfoModel downloadImgInfoModel = model.getDownloadImgInfos().get(0);
            int imgHeight = ImageSizeConfig.calculateHeight(downloadImgInfoModel.getWidth(),
                    downloadImgInfoModel.getHeight(),
                    ImageSizeConfig.ITEM_WIDTH, MAX_RATIO);
            ViewGroup.LayoutParams params = mImage.getLayoutParams();
            params.width = ImageSizeConfig.ITEM_WIDTH;
            params.height = imgHeight;
            mImage.setLayoutParams(params);
            Uri uri;
            // The first image ID is always used as the cover; an empty ID array throws
            // ArrayIndexOutOfBoundsException here and in the else branch.
            uri = ImageUrlBuilder.getWebpEnlargedUri(model.getImageIDs()[0],
                    ImageSizeConfig.ITEM_WIDTH,
                    imgHeight,
                    30);
            mImage.setImageURI(uri);
        } else {
            // Without download info the view starts square at ITEM_WIDTH, and mControllerListener
            // resizes it once the final image is known.
            ViewGroup.LayoutParams params = mImage.getLayoutParams();
            params.width = ImageSizeConfig.ITEM_WIDTH;
            params.height = ImageSizeConfig.ITEM_WIDTH;
            mImage.setLayoutParams(params);
            Uri uri = ImageUrlBuilder.getThumbnailUri(model.getImageIDs()[0],
                    ImageSizeConfig.ITEM_WIDTH,
                    ImageSizeConfig.getDefaultHeight(),
                    30);

            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setControllerListener(mControllerListener)//获取到大小再显示图片
                    .setUri(uri).build();
            mImage.setController(controller);
        }
        // The item click listener opens the post detail for the bound post.
        view.setOnClickListener(listener);
        // The badge shows the image count with a "P" suffix, for example "3P" for three IDs; it is
        // hidden for a single image.
        if (model.getImageIDs().length > 1) {
            mPicNum.setVisibility(View.VISIBLE);
            mPicNum.setText(model.getImageIDs().length + "P");
        } else {
            mPicNum.setVisibility(View.GONE);
        }

        // The avatar is requested as a 43 by 43 scaled thumbnail.
        Uri uri = ImageUrlBuilder.getScaledThumbnailUri(model.getAuthorAvatar(), 43, 43);
        mSd_avatar.setImageURI(uri);
        mNickname.setText(model.getAuthorName());
        // A null or empty circle name shows as empty text, so no stale name from an earlier
        // binding remains.
        mCircleName.setText(TextUtils.isEmpty(model.getCircleName()) ? "" : model.getCircleName());
        mSd_avatar.setOnClickListener(listenerPersonPage);
        mNickname.setOnClickListener(listenerPersonPage);
    }

    /**
     * Chooses the pressed or normal like drawable. refresh, the animator end, request success and
     * the event handler all call it, so the icon always follows the model's flag.
     */
    private void updateSupportImage(ImageView view, boolean supported) {
        view.setImageDrawable(ResourceUtil.getDrawable(
                supported ? R.drawable.icon_discovery_insertcos_like_pressed: R.drawable.icon_discovery_insertcos_like_no));
    }

    /**
     * Item taps open the post detail. Tracking fires only for COS or INSERT (illustration);
     * other types navigate without tracking.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mType == DiscoveryHotCosAndIllustrationSingleViewHolderItem.COS) {
                TrackUtil.trackEventByIds(R.string.track_eventId_click_hot_cos, R.string.track_category_discover, R.string.track_discovery_cos_discovery);
            } else if (mType == DiscoveryHotCosAndIllustrationSingleViewHolderItem.INSERT) {
                TrackUtil.trackEventByIds(R.string.track_eventId_click_hot_illustration, R.string.track_category_discover, R.string.track_discovery_insert_discovery);
            }
            PostDetailAllActivity.start(v.getContext(), model.getPostID());
        }
    };
    /**
     * Avatar and nickname taps fire the same tracking as item taps, then open the bound author's
     * user page.
     */
    View.OnClickListener listenerPersonPage = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mType == DiscoveryHotCosAndIllustrationSingleViewHolderItem.COS) {
                TrackUtil.trackEventByIds(R.string.track_eventId_click_hot_cos, R.string.track_category_discover, R.string.track_discovery_cos_discovery);
            } else if (mType == DiscoveryHotCosAndIllustrationSingleViewHolderItem.INSERT) {
                TrackUtil.trackEventByIds(R.string.track_eventId_click_hot_illustration, R.string.track_category_discover, R.string.track_discovery_insert_discovery);
            }
            UserPageActivity.startUserPage(view.getContext(), model.getAuthorID());
        }
    };

    /**
     * Only attached in the branch with no download info. The final image resizes the view;
     * intermediate images and failures change nothing, so a failed load leaves the square size.
     */
    ControllerListener mControllerListener = new BaseControllerListener<ImageInfo>() {
        @Override
        public void onFinalImageSet(String id, @Nullable final ImageInfo imageInfo, @Nullable Animatable animatable) {
            setImageSize(id, imageInfo, animatable);
        }

        @Override
        public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
            onIntermediate(id, imageInfo);
        }

        @Override
        public void onFailure(final String id, Throwable throwable) {
        }

        // A null imageInfo leaves the layout params unchanged. Otherwise the width is fixed to
        // ITEM_WIDTH and the height is derived from the decoded image's own dimensions.
        public void setImageSize(final String id, @Nullable final ImageInfo imageInfo, @Nullable Animatable animatable) {
            if (imageInfo != null) {
                // 拿到图片并限制大小
                ViewGroup.LayoutParams params = mImage.getLayoutParams();
                params.width = ImageSizeConfig.ITEM_WIDTH;
                params.height = ImageSizeConfig.calculateHeight(imageInfo.getWidth(), imageInfo.getHeight(),
                        ImageSizeConfig.ITEM_WIDTH,
                        MAX_RATIO
                );
                mImage.setLayoutParams(params);
            }
        }

        public void onIntermediate(final String id, @Nullable final ImageInfo imageInfo) {
        }
    };

    /**
     * EventBus calls this method on the main thread by its name, so it can touch views directly.
     * Delete events and events for other post IDs are ignored. The comment count is copied only
     * when it differs, while the support flag and count are always copied and redrawn.
     */
    public void onEventMainThread(EventUpdatePost event) {
        if (!event.isDelete() && model.getPostID().equals(event.getPostModel().getId())) {
            if(model.getCommentCount() != event.getPostModel().getCommentCount()) {
                model.setCommentCount(event.getPostModel().getCommentCount());
            }
            model.setSupported(event.getPostModel().isSupport());
            model.setSupportCount(event.getPostModel().getSupportCount());
            updateSupportImage(mPostLike, model.isSupported());
            PostActions.setFormattedCount(mLikeCounts, model.getSupportCount());
        }
    }
}
