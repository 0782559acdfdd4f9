/*
 * Binds one row of the discovery hot feed that shows up to two posts side by side, each with a
 * cover image, an image-count badge and a like button. refresh copies the row's type and its left
 * and right post models into fields, and the click listeners and the EventBus handler read those
 * fields later, so each handler acts on whatever post is bound when it fires. A like click plays a
 * scale animation, checks the network and login, then sends SupportPostRequest and flips the
 * model's like state on success. Post updates published elsewhere arrive through onEventMainThread
 * while the row is attached, and they resync the like state of a matching post. The right post may
 * be null, in which case its views are hidden.
 */
package com.netease.gacha.module.discovery.viewholder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.gacha.R;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.common.util.NetworkUtil;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.discovery.model.DiscoveryHotCOSAndIllustrationModel;
import com.netease.gacha.module.discovery.viewholder.item.DiscoveryHotCosAndIllustrationViewHolderItem;
import com.netease.gacha.module.login.activity.LoginActivity;
import com.netease.gacha.module.mainpage.model.EventUpdatePost;
import com.netease.gacha.module.mycircles.request.SupportPostRequest;
import com.netease.gacha.module.postdetail.activity.PostDetailAllActivity;
import com.netease.gacha.network.ImageUrlBuilder;
import com.netease.gacha.network.ResultCallback;

import de.greenrobot.event.EventBus;

@LayoutId(layoutId = R.layout.item_discovery_hot_image_two)
public class DiscoveryHotCosAndIllustrationViewHolder extends BaseViewHolder {

    private SimpleDraweeView mLeftDiscoveryHot;
    private SimpleDraweeView mRightDiscoveryHot;
    private ImageView mLeftLikeImg;
    private ImageView mRightLikeImg;

    private TextView mLeftPics;
    private TextView mRightPics;

    /**
     * Item type copied from the bound row in refresh; the click listeners compare it with the COS
     * and INSERT constants of DiscoveryHotCosAndIllustrationViewHolderItem to choose tracking ids.
     */
    private int mType;
    /**
     * Post bound to the left slot; refresh and the event handler read it without a null check and
     * use its first image ID.
     */
    private DiscoveryHotCOSAndIllustrationModel mLeftModel;
    /**
     * Post bound to the right slot; null when the row holds a single post, which refresh,
     * rightListener and the event handler each check.
     */
    private DiscoveryHotCOSAndIllustrationModel mRightModel;

    /**
     * mType COS and INSERT select different tracking ids; any other value opens the post without
     * tracking. Reads mLeftModel at click time, so it follows the latest bound post.
     */
    View.OnClickListener leftListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mType == DiscoveryHotCosAndIllustrationViewHolderItem.COS) {
                TrackUtil.trackEventByIds(R.string.track_eventId_click_hot_cos, R.string.track_category_discover, R.string.track_discovery_cos_discovery);
            } else if (mType == DiscoveryHotCosAndIllustrationViewHolderItem.INSERT) {
                TrackUtil.trackEventByIds(R.string.track_eventId_click_hot_illustration, R.string.track_category_discover, R.string.track_discovery_insert_discovery);
            }
            PostDetailAllActivity.start(v.getContext(), mLeftModel.getPostID());
        }
    };
    /**
     * Same tracking and navigation as leftListener, applied to the right post, and skipped
     * entirely while no right post is bound.
     */
    View.OnClickListener rightListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mRightModel != null) {
                if (mType == DiscoveryHotCosAndIllustrationViewHolderItem.COS) {
                    TrackUtil.trackEventByIds(R.string.track_eventId_click_hot_cos, R.string.track_category_discover, R.string.track_discovery_cos_discovery);
                } else if (mType == DiscoveryHotCosAndIllustrationViewHolderItem.INSERT) {
                    TrackUtil.trackEventByIds(R.string.track_eventId_click_hot_illustration, R.string.track_category_discover, R.string.track_discovery_insert_discovery);
                }
                PostDetailAllActivity.start(v.getContext(), mRightModel.getPostID());
            }
        }
    };


    public DiscoveryHotCosAndIllustrationViewHolder(View view) {
        super(view);
        // Registered while the row is attached so EventUpdatePost events posted elsewhere reach
        // onEventMainThread, which EventBus finds by that method name.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                EventBus.getDefault().register(DiscoveryHotCosAndIllustrationViewHolder.this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                EventBus.getDefault().unregister(DiscoveryHotCosAndIllustrationViewHolder.this);
            }
        });
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Looks up the covers, like icons and image-count labels once per holder; refresh uses these
     * fields, so inflate must run before the first bind.
     */
    @Override
    public void inflate() {
        mLeftDiscoveryHot = (SimpleDraweeView) view.findViewById(R.id.img_discovery_hot_left);
        mRightDiscoveryHot = (SimpleDraweeView) view.findViewById(R.id.img_discovery_hot_right);
        mLeftLikeImg = (ImageView) view.findViewById(R.id.img_post_like_left);
        mRightLikeImg = (ImageView) view.findViewById(R.id.img_post_like_right);
        mLeftPics = (TextView) view.findViewById(R.id.tv_pic_num_left);
        mRightPics = (TextView) view.findViewById(R.id.tv_pic_num_right);

        mLeftPics = (TextView) view.findViewById(R.id.tv_pic_num_left);
        mRightPics = (TextView) view.findViewById(R.id.tv_pic_num_right);
    }

    @Override
    public void refresh(RecyclerItem item) {
        // Items of any other type leave the row unchanged.
        if (item instanceof DiscoveryHotCosAndIllustrationViewHolderItem) {
            DiscoveryHotCosAndIllustrationViewHolderItem discovery = (DiscoveryHotCosAndIllustrationViewHolderItem) item;
            mType = discovery.getType();
            mLeftModel = discovery.getLeftModel();
            mRightModel = discovery.getRightModel();

            // Pulse for the left like icon: scaleX and scaleY run together from 1.0 to 1.5 and
            // back over 200 ms. A new AnimatorSet is built on every refresh and captured by the
            // click listener set below.
            final ObjectAnimator animatorScaleX = ObjectAnimator.ofFloat(mLeftLikeImg, "scaleX", 1.0f, 1.5f, 1.0f);
            final ObjectAnimator animatorScaleY = ObjectAnimator.ofFloat(mLeftLikeImg, "scaleY", 1.0f, 1.5f, 1.0f);
            final AnimatorSet left = new AnimatorSet();
            left.play(animatorScaleX).with(animatorScaleY);
            left.setDuration(200);
            left.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // When the pulse ends, a logged-in user sees the icon as liked before the
                    // server answers; in default mode the click opens the login dialog instead, so
                    // the icon is left alone.
                    if (!AppSettings.isDefaultMode()) {
                        updateSupportImage(mLeftLikeImg, true);
                    }
                }
            });

            // Replaces the listener from the previous bind, so a recycled row's like button uses
            // this bind's animator.
            view.findViewById(R.id.img_post_like_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The pulse plays only when liking, not when unliking, and it starts before
                    // the network and login checks, so it plays even when those checks stop the
                    // request.
                    if (!mLeftModel.isSupported()) {
                        left.start();
                    }
                    // Network is checked before login, so an offline guest gets the connection
                    // toast rather than the login dialog.
                    if (!NetworkUtil.isNetworkAvailable(view.getContext())) {
                        ToastUtil.showToast(R.string.http_error_check_tips);
                        return;
                    }
                    if (AppSettings.isDefaultMode()) {
                        LoginActivity.showDialog(v.getContext());
                        TrackUtil.trackEventByIds(R.string.track_login_trigger, R.string.track_login_category, R.string.track_login_like);
                        return;
                    }
                    // State is captured before the request: the callback toggles from these values
                    // and writes to clickedModel even if the row has since been rebound to another
                    // post. Example: supported false with count 5 sends a like, and success stores
                    // count 6 and supported true; supported true with count 5 stores count 4 and
                    // supported false.
                    final boolean supported = mLeftModel.isSupported();
                    final int supportCount = mLeftModel.getSupportCount();
                    final DiscoveryHotCOSAndIllustrationModel clickedModel = mLeftModel;
                    new SupportPostRequest(clickedModel.getPostID(), !supported).send(new ResultCallback() {
                        @Override
                        public void onSuccess(Object data) {
                            clickedModel.setSupportCount(supported ? supportCount - 1 : supportCount + 1);
                            clickedModel.setSupported(!supported);
                            // Redraws the icon only if this post is still in the left slot, so a
                            // late reply cannot overwrite another post's icon.
                            if (clickedModel == mLeftModel) {
                                updateSupportImage(mLeftLikeImg, clickedModel.isSupported());
                            }
                        }

                        @Override
                        public void onError(int errorCode, String errorMessage) {
                            // On failure only a toast is shown, and the model keeps its previous
                            // state.
                            ToastUtil.showToast(R.string.http_error);
                        }
                    });
                }
            });
            // Sets the icon from the bound state, replacing whatever a recycled row showed.
            updateSupportImage(mLeftLikeImg, mLeftModel.isSupported());
            // Requests the first image at half of (screen width minus 26 dp) wide and two thirds
            // of that whole span high. Example: a 1080 px screen with 26 dp as 78 px gives 1002,
            // so the request is 501 by 668.
            Uri uri = ImageUrlBuilder.getWebpEnlargedUri(mLeftModel.getImageIDs()[0], (ScreenUtil.getScreenWidth() - ScreenUtil.dpToPx(26)) / 2, (ScreenUtil.getScreenWidth() - ScreenUtil.dpToPx(26)) * 2 / 3, 30);
            mLeftDiscoveryHot.setImageURI(uri);
            mLeftDiscoveryHot.setOnClickListener(leftListener);
            // Posts with several images get a badge such as 3P for three images; single-image
            // posts hide it, which also clears a badge left by a recycled row.
            if (mLeftModel.getImageIDs().length > 1) {
                mLeftPics.setVisibility(View.VISIBLE);
                mLeftPics.setText(mLeftModel.getImageIDs().length + "P");
            } else {
                mLeftPics.setVisibility(View.GONE);
            }

            if (mRightModel != null) {
                mRightDiscoveryHot.setVisibility(View.VISIBLE);
                mRightLikeImg.setVisibility(View.VISIBLE);
                mRightDiscoveryHot.setOnClickListener(rightListener);
                // Same pulse, click flow and binding as the left slot, built only when a right
                // post exists.
                final ObjectAnimator animatorScaleX2 = ObjectAnimator.ofFloat(mRightLikeImg, "scaleX", 1.0f, 1.5f, 1.0f);
                final ObjectAnimator animatorScaleY2 = ObjectAnimator.ofFloat(mRightLikeImg, "scaleY", 1.0f, 1.5f, 1.0f);
                final AnimatorSet right = new AnimatorSet();
                right.play(animatorScaleX2).with(animatorScaleY2);
                right.setDuration(200);
                right.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (!AppSettings.isDefaultMode()) {
                            updateSupportImage(mRightLikeImg, true);
                        }
                    }
                });

                view.findViewById(R.id.img_post_like_right).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!mRightModel.isSupported()) {
                            right.start();
                        }
                        if (!NetworkUtil.isNetworkAvailable(view.getContext())) {
                            ToastUtil.showToast(R.string.http_error_check_tips);
                            return;
                        }
                        if (AppSettings.isDefaultMode()) {
                            LoginActivity.showDialog(v.getContext());
                            TrackUtil.trackEventByIds(R.string.track_login_trigger, R.string.track_login_category, R.string.track_login_like);
                            return;
                        }
                        final boolean supported = mRightModel.isSupported();
                        final int supportCount = mRightModel.getSupportCount();
                        final DiscoveryHotCOSAndIllustrationModel clickedModel = mRightModel;
                        new SupportPostRequest(clickedModel.getPostID(), !supported).send(new ResultCallback() {
                            @Override
                            public void onSuccess(Object data) {
                                clickedModel.setSupportCount(supported ? supportCount - 1 : supportCount + 1);
                                clickedModel.setSupported(!supported);
                                if (clickedModel == mRightModel) {
                                    updateSupportImage(mRightLikeImg, clickedModel.isSupported());
                                }
                            }

                            @Override
                            public void onError(int errorCode, String errorMessage) {
                                ToastUtil.showToast(R.string.http_error);
                            }
                        });
                    }
                });

                updateSupportImage(mRightLikeImg, mRightModel.isSupported());
                Uri uri2 = ImageUrlBuilder.getWebpEnlargedUri(mRightModel.getImageIDs()[0], (ScreenUtil.getScreenWidth() - ScreenUtil.dpToPx(26)) / 2, (ScreenUtil.getScreenWidth() - ScreenUtil.dpToPx(26)) * 2 / 3, 30);
                mRightDiscoveryHot.setImageURI(uri2);
                if (mRightModel.getImageIDs().length > 1) {
                    mRightPics.setVisibility(View.VISIBLE);
                    mRightPics.setText(mRightModel.getImageIDs().length + "P");
                } else {
                    mRightPics.setVisibility(View.GONE);
                }
            } else {
                // With no right post, the image becomes INVISIBLE rather than GONE, so it keeps
                // its space in the layout, and clearing the URI drops the image from the previous
                // bind.
                mRightPics.setVisibility(View.GONE);
                mRightLikeImg.setVisibility(View.GONE);
                mRightDiscoveryHot.setVisibility(View.INVISIBLE);
                mRightDiscoveryHot.setImageURI(null);
            }
        }

    }

    /**
     * Chooses between the pressed and normal like drawables; every like-icon change in this class
     * goes through here.
     */
    private void updateSupportImage(ImageView imageView, boolean isSupported) {
        imageView.setImageDrawable(ResourceUtil.getDrawable(isSupported ? R.drawable.icon_discovery_insertcos_like_pressed : R.drawable.icon_discovery_insertcos_like_no));
    }

    /**
     * Applies a post update published elsewhere to whichever slot holds a post with the same ID,
     * and ignores delete events. It copies the comment count, like state and like count into the
     * model and redraws the icon. The left model is read without a null check, so this handler
     * depends on refresh having bound a left post.
     */
    public void onEventMainThread(EventUpdatePost model) {
        if (!model.isDelete()) {
            if (mLeftModel.getPostID().equals(model.getPostModel().getId())) {
                if (mLeftModel.getCommentCount() != model.getPostModel().getCommentCount()) {
                    mLeftModel.setCommentCount(model.getPostModel().getCommentCount());
                }
                mLeftModel.setSupported(model.getPostModel().isSupport());
                mLeftModel.setSupportCount(model.getPostModel().getSupportCount());
                updateSupportImage(mLeftLikeImg, mLeftModel.isSupported());
            }
            // the right slot is empty when the row holds a single post
            if (mRightModel != null && mRightModel.getPostID().equals(model.getPostModel().getId())) {
                if (mRightModel.getCommentCount() != model.getPostModel().getCommentCount()) {
                    mRightModel.setCommentCount(model.getPostModel().getCommentCount());
                }
                mRightModel.setSupported(model.getPostModel().isSupport());
                mRightModel.setSupportCount(model.getPostModel().getSupportCount());
                updateSupportImage(mRightLikeImg, mRightModel.isSupported());
            }

        }
    }
}
