/*
 * Shows a user's avatar full screen, entered with a scale-up animation from the thumbnail passed
 * to start. The "headId" extra chooses the display path: ids containing "gif" go to an animated
 * SimpleDraweeView whose Fresco listener hides the progress bar, and all others go to the zoomable
 * PhotoView. A tap on either view closes the screen. The title bar's right button opens a menu
 * whose choices are forwarded to HeadPicPresenter, with an extra pick-image choice when isSelf is
 * true.
 */
package com.netease.gacha.module.userpage.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.netease.gacha.R;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.widget.MenuPopupWindow;
import com.netease.gacha.module.base.activity.BaseActionBarActivity;
import com.netease.gacha.module.userpage.presenter.HeadPicContract;
import com.netease.gacha.module.userpage.presenter.HeadPicPresenter;
import com.netease.gacha.network.ImageUrlBuilder;

import com.netease.gacha.module.image.view.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class HeadPicActivity extends BaseActionBarActivity<HeadPicContract> {

    @Bind(R.id.img_gif_fullscreen)
    SimpleDraweeView mGifFullscreen;

    @Bind(R.id.img_fullscreen)
    PhotoView mFullscreen;

    @Bind(R.id.progress_fullscreen)
    ProgressBar mProgress;

    String headId;
    boolean isSelf;
    private MenuPopupWindow popupMenu;

    /**
     * Attached only to the gif path's controller; the PhotoView path hands mProgress to
     * setImageUri instead. A final image and a failure both hide the spinner, a failure also shows
     * a toast, and intermediate images change nothing.
     */
    ControllerListener imageListener = new BaseControllerListener() {

        @Override
        public void onFinalImageSet(String s, @Nullable Object o,
                                    @Nullable Animatable animatable) {
            setFinalImage(s, (ImageInfo) o, animatable);
        }

        @Override
        public void onIntermediateImageSet(String id, @Nullable Object imageInfo) {
            setIntermediateImage(id, (ImageInfo) imageInfo);
        }

        public void setFinalImage(String id, @Nullable ImageInfo imageInfo,
                                  @Nullable Animatable animatable) {
            mProgress.setVisibility(View.GONE);
        }

        public void setIntermediateImage(String id, @Nullable ImageInfo imageInfo) {

        }

        @Override
        public void onFailure(String id, Throwable throwable) {
            mProgress.setVisibility(View.GONE);
            ToastUtil.showToast("加载头像失败");
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_head_pic);
        // Must follow setContentView, because binding looks up the three views in the inflated
        // layout.
        ButterKnife.bind(this);
        // headId and isSelf are read only when a headId extra exists; otherwise headId stays null,
        // and loadImage, reached through bindListeners below, calls contains on it. The screen
        // therefore expects to be opened through start.
        if (getIntent().getStringExtra("headId") != null) {
            headId = getIntent().getStringExtra("headId");
            isSelf = getIntent().getBooleanExtra("isSelf", false);
        }
        initTitleBar();
        bindListeners();
    }

    private void initTitleBar() {
        // A transparent bar with no back button lets the image fill the screen; closing is done by
        // tapping the image.
        navigationBarContainer.setBackgroundResource(R.color.transparent);
        navigationBar.setSepLineVisible(false);
        navigationBar.setShowBackButton(false);
        navigationBar.setRightImageResource(R.drawable.pic_detail_more);
        navigationBar.setRightButtonClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showSaveMenu();
            }

        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @Override
    protected void initPresenter() {
        presenter = new HeadPicPresenter(this);
    }

    private void showSaveMenu() {
        // The menu is built once and then reused, so its titles reflect isSelf as it stood on
        // first open; isSelf is set only in onCreate.
        if (popupMenu == null) {
            popupMenu = MenuPopupWindow.create(this);
            final String[] titles = isSelf
                    ? getResources().getStringArray(R.array.self_save_avatar)
                    : getResources().getStringArray(R.array.save_avatar);
            popupMenu.addItems(titles);
            popupMenu.setAnimationStyle(R.style.PopupWindowMenuAnimation);
            popupMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // On the self menu, position 0 picks a new image and any other position saves;
                    // on other users' menus every position saves. For example, isSelf true with
                    // position 1 gives saveAvatar(headId).
                    if (isSelf) {
                        if (position == 0) {
                            presenter.pickImage();
                        } else {
                            presenter.saveAvatar(headId);
                        }
                    } else {
                        presenter.saveAvatar(headId);
                    }
                    popupMenu.dismiss();
                }
            });
        }
        popupMenu.showAtLocation(contentView);
    }

    private void bindListeners() {

        loadImage(headId);

        mGifFullscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mFullscreen.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

            @Override
            public void onPhotoTap(View view, float x, float y) {
                finish();
            }
        });

    }

    public void loadImage(String url) {
        // The test reads the headId field, not the url argument; bindListeners passes headId as
        // url, so the two agree on that call.
        if (headId.contains("gif")) {
            // Gif ids show the drawee and hide the PhotoView. Autoplay starts the animation once
            // it is decoded, and imageListener hides mProgress when the final image is set or the
            // load fails.
            mGifFullscreen.setVisibility(View.VISIBLE);
            mFullscreen.setVisibility(View.GONE);
            String qualityUrl = ImageUrlBuilder.getQualityUrl(url, 75);
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setControllerListener(imageListener)
                    .setAutoPlayAnimations(true)
                    .setUri(Uri.parse(qualityUrl))
                    .build();
            mGifFullscreen.setController(controller);
        } else {
            mFullscreen.setVisibility(View.VISIBLE);
            // Static images are requested as thumbnails at HeadPicPresenter.avatarSize, and
            // PhotoView receives both the progress bar and the gif view for use while loading.
            String avatorUrl =
                    ImageUrlBuilder.getThumbnailUrl(url, HeadPicPresenter.avatarSize, 0, 75);
            mFullscreen.setImageUri(avatorUrl, mProgress, mGifFullscreen);
        }

    }

    public static void start(Activity activity, String headUrl, boolean isSelf,
                             SimpleDraweeView transitionView) {
        Intent intent = new Intent(activity, HeadPicActivity.class);
        // The avatar url is stored under "headId", which loadImage then uses as the image address.
        intent.putExtra("headId", headUrl);
        intent.putExtra("isSelf", isSelf);
        // The new screen grows from the thumbnail's centre, starting at zero size; for a 120x80
        // thumbnail it scales up from point (60, 40) within that view.
        ActivityOptionsCompat optionsCompat =
                ActivityOptionsCompat.makeScaleUpAnimation(transitionView,
                        transitionView.getWidth() / 2, transitionView.getHeight() / 2, 0, 0);
        ActivityCompat.startActivity(activity, intent, optionsCompat.toBundle());
    }

}
