/*
 * Binds a fixed-size cell in a two-column grid of hot pictures, using a DiscoveryHotPictureModel
 * for the image, picture count and like state. inflate fixes the image size once per holder from
 * the screen width. refresh then sets left and right margins by rank parity and weekly flag, so
 * that the two columns mirror each other. Liking follows the same order as the large card: a
 * bounce, a network check, a login check, then a SupportPostRequest. On success it toggles the
 * model and stores it through HotPictureDataManager; no count is shown in this cell. A tap on the
 * cell logs events and opens the post detail screen.
 */
package com.netease.gacha.module.discovery.viewholder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.gacha.R;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.util.NetworkUtil;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.discovery.data.HotPictureDataManager;
import com.netease.gacha.module.discovery.model.DiscoveryHotPictureModel;
import com.netease.gacha.module.login.activity.LoginActivity;
import com.netease.gacha.module.mycircles.request.SupportPostRequest;
import com.netease.gacha.module.postdetail.activity.PostDetailAllActivity;
import com.netease.gacha.network.ImageUrlBuilder;
import com.netease.gacha.network.ResultCallback;

@LayoutId(layoutId = R.layout.item_discovery_hot_images)
public class DiscoveryHotImagesViewHolder extends BaseViewHolder {

    private SimpleDraweeView discoveryHot;
    private ImageView likeImg;
    private TextView pics;
    /**
     * The same page-source value is sent for every post type, cos posts included.
     */
    private static String mPageFrom = "app4";
    /**
     * Two columns share the screen width minus 26 dp of margins. At 1080 px wide and 3x density,
     * 26 dp is 78 px, giving a width of (1080−78)/2 = 501 px.
     */
    private static int IMAGE_WIDTH = (ScreenUtil.getScreenWidth() - ScreenUtil.dpToPx(26)) / 2;
    /**
     * The height is two thirds of the full usable width; with the same numbers it is 1002·2/3 =
     * 668 px, taller than the cell is wide.
     */
    private static int IMAGE_HEIGHT = (ScreenUtil.getScreenWidth() - ScreenUtil.dpToPx(26)) * 2 / 3;

    public DiscoveryHotImagesViewHolder(View view) {
        super(view);
    }

    @Override
    public void inflate() {
        discoveryHot = (SimpleDraweeView) view.findViewById(R.id.img_discovery_hot);
        likeImg = (ImageView) view.findViewById(R.id.img_post_like);
        pics = (TextView) view.findViewById(R.id.tv_pic_num);

        // Done in inflate and not refresh because the size never varies per item.
        ViewGroup.LayoutParams params = discoveryHot.getLayoutParams();
        params.width = IMAGE_WIDTH;
        params.height = IMAGE_HEIGHT;
        discoveryHot.setLayoutParams(params);
    }

    @Override
    public void refresh(RecyclerItem item) {
        final DiscoveryHotPictureModel pictureModel = (DiscoveryHotPictureModel) item.getDataModel();
        //最新一期有两列,左右margin不同；本周最热有两列，也是左右margin不同
        LinearLayout.LayoutParams params;
        // Decides which column the cell sits in. For example, a non-weekly rank 2 or a weekly rank
        // 1 gets 10 dp on the left and 3 dp on the right; the other cases get the mirror, 3 dp and
        // 10 dp.
        if ((!pictureModel.isWeek() && pictureModel.getTop() % 2 == 0) || (pictureModel.isWeek() && pictureModel.getTop() % 2 == 1)) {
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.setMargins(ScreenUtil.dpToPx(10), 0, ScreenUtil.dpToPx(3), ScreenUtil.dpToPx(6));
        } else {
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.setMargins(ScreenUtil.dpToPx(3), 0, ScreenUtil.dpToPx(10), ScreenUtil.dpToPx(6));
        }

        // New LinearLayout params replace whatever the holder view had, so the parent must accept
        // LinearLayout params.
        view.setLayoutParams(params);

        final ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(likeImg, "scaleX", 1f, 1.5f, 1f);
        final ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(likeImg, "scaleY", 1f, 1.5f, 1f);
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(scaleXAnimator).with(scaleYAnimator);
        // Twice as long as the large card's bounce, 200 ms for the full 1 → 1.5 → 1 swell.
        animatorSet.setDuration(200);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                //默认模式不需要更新点赞状态
                if (AppSettings.isDefaultMode()) {
                    return;
                }
                // Always shows the liked icon, without reading the model; the success callback
                // later redraws the icon from the toggled model.
                updateSupportImage(likeImg, true);
            }
        });

        likeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bounce only plays when going from unliked to liked; unliking shows no
                // animation.
                if (!pictureModel.isSupported()) {
                    animatorSet.start();
                }
                if (!NetworkUtil.isNetworkAvailable(DiscoveryHotImagesViewHolder.this.view.getContext())) {
                    ToastUtil.showToast(R.string.http_error_check_tips);
                    return;
                }
                if (AppSettings.isDefaultMode()) {
                    LoginActivity.showDialog(view.getContext());
                    //track 登录触发页
                    TrackUtil.trackEventByIds(R.string.track_login_trigger, R.string.track_login_category, R.string.track_login_like);
                    return;
                }
                // Captured before sending so the callback toggles from click-time values, e.g.
                // supported=true and count 5 become false and 4.
                final boolean supported = pictureModel.isSupported();
                final int supportCount = pictureModel.getSupportCount();
                new SupportPostRequest(pictureModel.getPostID(), !supported, mPageFrom).send(new ResultCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        int count = supported ? supportCount - 1 : supportCount + 1;
                        pictureModel.setSupportCount(count);
                        pictureModel.setIsSupported(!supported);
                        updateSupportImage(likeImg, pictureModel.isSupported());
                        //更新DB
                        HotPictureDataManager manager = new HotPictureDataManager(DiscoveryHotImagesViewHolder.this.view.getContext(), SessionCache.getAccountKey(), pictureModel.getType());
                        // The count is kept in the model and store even though this cell never
                        // displays it.
                        manager.updateItem(pictureModel);
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        ToastUtil.showToast(R.string.http_error);
                    }
                });

            }
        });

        // Sets the icon from the model on each bind, overriding any state left by a previously
        // bound item.
        updateSupportImage(likeImg, pictureModel.isSupported());
        // As in the big card, at least one image ID is required because index 0 is read below.
        if (pictureModel.getImageIDs().length > 1) {
            pics.setVisibility(View.VISIBLE);
            pics.setText(pictureModel.getImageIDs().length + "P");
        } else {
            pics.setVisibility(View.GONE);
        }

        // The request uses the fixed cell size, so every grid image is fetched at the same
        // dimensions.
        Uri uri = ImageUrlBuilder.getWebpEnlargedUri(pictureModel.getImageIDs()[0], IMAGE_WIDTH, IMAGE_HEIGHT, 30);
        discoveryHot.setImageURI(uri);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pictureModel.getType() == 3) {
                    //发现页cos tab 最热cos点击(更多)
                    TrackUtil.trackEventByIds(R.string.track_eventId_click_hot_cos, R.string.track_category_discover, R.string.track_userpage_discovery_hots_click_more);
                } else {
                    //发现页插画 tab 最热cos点击(更多)
                    TrackUtil.trackEventByIds(R.string.track_eventId_click_hot_illustration, R.string.track_category_discover, R.string.track_userpage_discovery_hots_click_more);
                }
                if (!NetworkUtil.isNetworkAvailable(view.getContext())) {
                    ToastUtil.showToast(R.string.http_error_check_tips);
                    return;
                }
                //track 进入帖子详情页
                TrackUtil.trackEventByIds(R.string.track_eventId_invite_postdetail, R.string.track_category_postdetail, R.string.track_blank);
                // The image view is disabled before the detail screen starts.
                discoveryHot.setEnabled(false);
                if (pictureModel.getImageIDs() != null && pictureModel.getImageIDs().length > 0) {
                    PostDetailAllActivity.start(view.getContext(), pictureModel.getPostID());
                }

            }
        });

    }

    /**
     * Chooses the pressed drawable when liked and the plain one otherwise, the same drawables the
     * large card uses.
     */
    private void updateSupportImage(ImageView imageView, boolean supported) {
        imageView.setImageDrawable(ResourceUtil.getDrawable(supported ? R.drawable.icon_discovery_insertcos_like_pressed : R.drawable.icon_discovery_insertcos_like_no));
    }


}
