/*
 * Binds one large "hot picture" card in the discovery list, where each refresh wires the avatar,
 * author name, rank badge, like control and main image to a DiscoveryHotPictureModel. Tapping like
 * first plays a short bounce, then checks the network and login mode, and only then sends a
 * SupportPostRequest. On success it updates the same model object, the on-screen icon and count,
 * and the local store through HotPictureDataManager. The main image is sized in one of two ways.
 * If the model carries download dimensions, the height is computed up front. Otherwise a square
 * placeholder is shown and the shared mControllerListener resizes it once Fresco decodes the
 * image.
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

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.netease.gacha.R;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.callback.PostActions;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.util.NetworkUtil;
import com.netease.gacha.common.util.media.bitmap.ImageSizeConfig;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.discovery.data.HotPictureDataManager;
import com.netease.gacha.module.discovery.model.DiscoveryHotPictureModel;
import com.netease.gacha.module.login.activity.LoginActivity;
import com.netease.gacha.module.mycircles.model.DownloadImgInfoModel;
import com.netease.gacha.module.mycircles.request.SupportPostRequest;
import com.netease.gacha.module.postdetail.activity.PostDetailAllActivity;
import com.netease.gacha.module.userpage.activity.UserPageActivity;
import com.netease.gacha.network.ImageUrlBuilder;
import com.netease.gacha.network.ResultCallback;

@LayoutId(layoutId = R.layout.item_discovery_hot_images_big)
public class DiscoveryHotImagesBigViewHolder extends BaseViewHolder {

    /**
     * Passed to ImageSizeConfig.calculateHeight, together with the source width and height,
     * whenever the card height is derived.
     */
    private static final float MAX_RATIO = 4 / 3f;
    private static final int SHADOW_WIDTH = ScreenUtil.dpToPx(0.5f);
    private TextView mAuthorName;
    private TextView mCircleName;
    private ImageView mIvLike;
    private ImageView mTopImageView;
    private TextView mPictureCounts;
    private TextView mLikeCounts;
    private SimpleDraweeView mDiscoveryHot;
    private SimpleDraweeView mUserAvatar;
    /**
     * Page-source argument for SupportPostRequest; posts of type 3 send PAGE_FROM_COS instead of
     * this.
     */
    private static String PAGE_FROM_IMAGE = "app4";
    private static String PAGE_FROM_COS = "app5";

    public DiscoveryHotImagesBigViewHolder(View view) {
        super(view);
    }

    @Override
    public void inflate() {
        mUserAvatar = (SimpleDraweeView) view.findViewById(R.id.img_user_avatar);
        mDiscoveryHot = (SimpleDraweeView) view.findViewById(R.id.img_discovery_hot_big);
        mTopImageView = (ImageView) view.findViewById(R.id.img_icon_top);
        mAuthorName = (TextView) view.findViewById(R.id.tv_author_name);
        mCircleName = (TextView) view.findViewById(R.id.tv_circle_name);
        mIvLike = (ImageView) view.findViewById(R.id.img_like);
        mLikeCounts = (TextView) view.findViewById(R.id.tv_like_count);
        mPictureCounts = (TextView) view.findViewById(R.id.tv_pic_num);

        // With a Fresco focus-crop scale type, a focus point of (0.5, 0) keeps the horizontal
        // centre and the top edge visible when the image is cropped.
        mDiscoveryHot.getHierarchy().setActualImageFocusPoint(new PointF(0.5f, 0));
    }

    @Override
    public void refresh(RecyclerItem item) {
        // Every listener below captures this final model, so each rebind replaces the previous
        // listeners and later clicks act on the item currently shown.
        final DiscoveryHotPictureModel pictureModel = (DiscoveryHotPictureModel) item.getDataModel();
        //头像
        Uri uri = ImageUrlBuilder.getScaledThumbnailUri(pictureModel.getAuthorAvatar(), ScreenUtil.dpToPx(20), ScreenUtil.dpToPx(20));
        mUserAvatar.setImageURI(uri);
        mUserAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserPageActivity.startUserPage(view.getContext(), pictureModel.getAuthorID());
            }
        });
        //点赞
        updateSupportImage(mIvLike, pictureModel.isSupported());
        // Rank 1 to 3 picks a badge drawable; getTopIconRes returns 0 for any other rank.
        mTopImageView.setImageResource(getTopIconRes(pictureModel.getTop()));

        if (pictureModel.isWeek()) {
            // INVISIBLE rather than GONE keeps the badge's space in the layout, so weekly cards
            // line up with ranked ones.
            mTopImageView.setVisibility(View.INVISIBLE);
        } else {
            mTopImageView.setVisibility(View.VISIBLE);
        }
        mAuthorName.setText(pictureModel.getAuthorName());
        mAuthorName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserPageActivity.startUserPage(view.getContext(), pictureModel.getAuthorID());
            }
        });
        // Null and empty circle names both end up as an empty label.
        mCircleName.setText(TextUtils.isEmpty(pictureModel.getCircleName()) ? "" : pictureModel.getCircleName());

        PostActions.setFormattedCount(mLikeCounts, pictureModel.getSupportCount());

        // Each axis goes 1 → 1.5 → 1, so the icon swells to one and a half times its size and
        // returns, all within the 100 ms set on the set below.
        final ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(mIvLike, "scaleX", 1f, 1.5f, 1f);
        final ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(mIvLike, "scaleY", 1f, 1.5f, 1f);

        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(scaleXAnimator).with(scaleYAnimator);
        animatorSet.setDuration(100);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Redraws the icon from whatever isSupported holds when the bounce ends; the
                // success callback redraws it again after toggling.
                updateSupportImage(mIvLike, pictureModel.isSupported());
            }
        });

        mIvLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bounce starts before any check, so it also plays when the network is down or
                // the user is not logged in.
                animatorSet.start();
                if (!NetworkUtil.isNetworkAvailable(DiscoveryHotImagesBigViewHolder.this.view.getContext())) {
                    ToastUtil.showToast(R.string.http_error_check_tips);
                    return;
                }
                // In default mode the user gets the login dialog and no request is sent.
                if (AppSettings.isDefaultMode()) {
                    LoginActivity.showDialog(view.getContext());
                    //track 登录触发页
                    TrackUtil.trackEventByIds(R.string.track_login_trigger, R.string.track_login_category, R.string.track_login_like);
                    return;
                }
                // These are captured before sending, so the callback works from the values at
                // click time. For example, supported=false and count 10 become true and 11 on
                // success.
                final boolean supported = pictureModel.isSupported();
                final int supportCount = pictureModel.getSupportCount();
                (pictureModel.getType() == 3 ? new SupportPostRequest(pictureModel.getPostID(), !supported, PAGE_FROM_COS) : new SupportPostRequest(pictureModel.getPostID(), !supported, PAGE_FROM_IMAGE)).send(new ResultCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        int count = supported ? supportCount - 1 : supportCount + 1;
                        pictureModel.setSupportCount(count);
                        pictureModel.setIsSupported(!supported);
                        updateSupportImage(mIvLike, pictureModel.isSupported());
                        PostActions.setFormattedCount(mLikeCounts, pictureModel.getSupportCount());
                        //更新DB
                        HotPictureDataManager manager = new HotPictureDataManager(DiscoveryHotImagesBigViewHolder.this.view.getContext(), SessionCache.getAccountKey(), pictureModel.getType());
                        manager.updateItem(pictureModel);
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        // On error the model, icon and count are left unchanged.
                        ToastUtil.showToast(R.string.http_error);
                    }
                });

            }
        });
        //插画张数
        if (pictureModel.getImageIDs().length > 1) {
            mPictureCounts.setVisibility(View.VISIBLE);
            // For example, three image IDs show "3P"; a single image hides the label.
            mPictureCounts.setText(pictureModel.getImageIDs().length + "P");
        } else {
            mPictureCounts.setVisibility(View.GONE);
        }
        int imageHeight;

        // Only the first download entry's width and height drive the layout, which is fixed before
        // loading so the row does not jump.
        if (pictureModel.getDownloadImgInfos() != null && pictureModel.getDownloadImgInfos().size() > 0) {
            DownloadImgInfoModel downloadImgInfo = pictureModel.getDownloadImgInfos().get(0);
            imageHeight = ImageSizeConfig.calculateHeight(downloadImgInfo.getWidth(), downloadImgInfo.getHeight(), ImageSizeConfig.thumbnailSize, MAX_RATIO);
            ViewGroup.LayoutParams params = mDiscoveryHot.getLayoutParams();
            params.width = ImageSizeConfig.thumbnailSize;
            params.height = imageHeight;
            mDiscoveryHot.setLayoutParams(params);

            // The request is sized to the computed box, thumbnailSize wide and imageHeight tall.
            Uri uri2 = ImageUrlBuilder.getWebpEnlargedUri(pictureModel.getImageIDs()[0], ImageSizeConfig.thumbnailSize, imageHeight, 30);
            mDiscoveryHot.setImageURI(uri2);
        } else {
            // Without known dimensions the view starts as a thumbnailSize square. The controller
            // listener below corrects the height once the real image size is known.
            ViewGroup.LayoutParams params = mDiscoveryHot.getLayoutParams();
            params.width = ImageSizeConfig.thumbnailSize;
            params.height = ImageSizeConfig.thumbnailSize;
            mDiscoveryHot.setLayoutParams(params);
            Uri uri2 = ImageUrlBuilder.getThumbnailUri(pictureModel.getImageIDs()[0], ImageSizeConfig.thumbnailSize, ImageSizeConfig.getDefaultHeight(), 30);
            // A full controller is built here, instead of calling setImageURI, so that
            // mControllerListener can be attached.
            com.facebook.drawee.interfaces.DraweeController controller = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                    .setControllerListener(mControllerListener)
                    .setUri(uri2)
                    .build();
            mDiscoveryHot.setController(controller);
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type 3 and other posts log different discovery events. The log happens before
                // the network check, so it fires even when offline.
                if (pictureModel.getType() == 3) {
                    TrackUtil.trackEventByIds(R.string.track_eventId_click_hot_cos, R.string.track_category_discover, R.string.track_discovery_cos_top3_click);
                } else {
                    TrackUtil.trackEventByIds(R.string.track_eventId_click_hot_illustration, R.string.track_category_discover, R.string.track_discovery_inset_top3_click);
                }
                if (!NetworkUtil.isNetworkAvailable(view.getContext())) {
                    ToastUtil.showToast(R.string.http_error_check_tips);
                    return;
                }
                TrackUtil.trackEventByIds(R.string.track_eventId_invite_postdetail, R.string.track_category_postdetail, R.string.track_blank);
                // The image view is disabled before the post detail screen is launched.
                mDiscoveryHot.setEnabled(false);
                if (pictureModel.getImageIDs() != null && pictureModel.getImageIDs().length > 0) {
                    PostDetailAllActivity.start(view.getContext(), pictureModel.getPostID());
                }
            }
        });
    }


    /**
     * One listener instance per holder, reused across rebinds and attached only on the fallback
     * image path.
     */
    ControllerListener mControllerListener = new BaseControllerListener() {
        @Override
        public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable animatable) {
            updateLayoutSize(id, (ImageInfo) imageInfo, animatable);
        }

        @Override
        public void onIntermediateImageSet(String id, @Nullable Object imageInfo) {
            onIntermediateSize(id, (ImageInfo) imageInfo);
        }

        public void updateLayoutSize(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
            // Fresco may report no image info, and in that case the placeholder size is kept.
            if (imageInfo == null) {
                return;
            }
            int width;
            int height;
            width = ImageSizeConfig.thumbnailSize;
            // Height is recomputed from the decoded bitmap's own width and height, while the width
            // stays at thumbnailSize.
            height = ImageSizeConfig.calculateHeight(imageInfo.getWidth(), imageInfo.getHeight(), ImageSizeConfig.thumbnailSize, MAX_RATIO);

            ViewGroup.LayoutParams params = mDiscoveryHot.getLayoutParams();
            params.width = width;
            params.height = height;
            mDiscoveryHot.setLayoutParams(params);
        }

        // Intermediate (progressive) frames are ignored, so only the final image resizes the view.
        public void onIntermediateSize(String id, @Nullable ImageInfo imageInfo) {
        }

        @Override
        public void onFailure(String id, Throwable throwable) {
        }
    };

    private void updateSupportImage(ImageView imageView, boolean supported) {
        // true selects the pressed (liked) drawable and false the unliked one.
        imageView.setImageDrawable(ResourceUtil.getDrawable(supported ? R.drawable.icon_discovery_insertcos_like_pressed : R.drawable.icon_discovery_insertcos_like_no));
    }

    private int getTopIconRes(int top) {
        // Ranks outside 1 to 3 fall through the switch and return 0.
        int resId = 0;
        switch (top) {
            case 1:
                resId = R.drawable.icon_top1;
                break;
            case 2:
                resId = R.drawable.icon_top2;
                break;
            case 3:
                resId = R.drawable.icon_top3;
                break;
        }
        return resId;
    }

}
