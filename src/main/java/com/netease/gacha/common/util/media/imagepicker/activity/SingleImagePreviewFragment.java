/*
 * Shows one image full screen under a transparent navigation bar whose back button finishes the
 * hosting activity. The path comes from the "imagePathKey" argument in onCreate. In onCreateView,
 * a path containing "gif" goes to a Fresco drawee that autoplays animations and is resized to
 * screen width once loaded. Any other path goes to a PhotoView. The inflated layout is added to
 * contentView and rootView is returned, both fields of the base fragment.
 */
package com.netease.gacha.common.util.media.imagepicker.activity;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.netease.gacha.R;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.module.base.activity.BaseActionBarFragment;
import com.netease.gacha.module.base.mvp.BaseView;

import com.netease.gacha.module.image.view.PhotoView;

public class SingleImagePreviewFragment extends BaseActionBarFragment<BaseView> {

    private String imagePath;
    /**
     * Read once when the class is initialised, so a later change to ScreenUtil.screenWidth is not
     * seen here.
     */
    static final int screenWidth = ScreenUtil.screenWidth;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The argument is read as a CharSequence and cast, so it must have been stored as a
        // String. A missing key leaves imagePath null.
        imagePath = (String) getArguments().getCharSequence("imagePathKey");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_single_image_preview, container, false);

        final SimpleDraweeView frescoGifView = (SimpleDraweeView) view.findViewById(R.id.preview_image_view_gif);
        PhotoView photoView = (PhotoView) view.findViewById(R.id.preview_image_view);

        // With no path, neither view has its visibility set, so both keep what the layout gives
        // them.
        if (imagePath != null) {
            // This is a plain substring match on the whole path, so a folder name containing "gif"
            // also takes this branch.
            if (imagePath.contains("gif")) {
                frescoGifView.setVisibility(View.VISIBLE);
                photoView.setVisibility(View.GONE);

                BaseControllerListener<ImageInfo> controller = new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, @Nullable
                            ImageInfo imageInfo, @Nullable
                            Animatable anim) {
                        updateViewSize(id, imageInfo, anim);
                    }

                    @Override
                    public void onIntermediateImageSet(String id, @Nullable
                            ImageInfo imageInfo) {
                        handleIntermediate(id, imageInfo);
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                    }

                    public void updateViewSize(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                        if (imageInfo != null) {
                            // Width is the screen width and height follows the image's ratio. A
                            // 400 x 300 image gives a ratio of 1.33, so on a 1080 screen the view
                            // becomes 1080 x 810. The cast to int drops any fraction.
                            float aspectRatio = (float) imageInfo.getWidth() / (float) imageInfo.getHeight();

                            final int width = screenWidth;

                            ViewGroup.LayoutParams layoutParams = frescoGifView.getLayoutParams();
                            layoutParams.width = width;
                            layoutParams.height = (int) (width / aspectRatio);
                            frescoGifView.setLayoutParams(layoutParams);
                        }
                    }


                    public void handleIntermediate(String id, @Nullable ImageInfo imageInfo) {
                    }
                };

                frescoGifView.setController(Fresco.newDraweeControllerBuilder()
                        .setControllerListener(controller)
                        .setAutoPlayAnimations(true)
                        .setUri(Uri.parse(imagePath))
                        .build());
            } else {
                frescoGifView.setVisibility(View.GONE);
                photoView.setVisibility(View.VISIBLE);
                photoView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

                photoView.setImageUri(imagePath, 500, 500);
            }
        }

        contentView.addView(view);
        navigationBar.setSepLineVisible(false);
        navigationBarContainer.setBackgroundResource(R.color.transparent);
        navigationBar.setBackgroundResource(R.color.transparent);
        navigationBar.setLeftButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        navigationBar.setLeftImageResource(R.drawable.ic_back_arrow_white);

        return rootView;
    }

    @Override
    protected void initPresenter() {
        // This screen has no presenter.
        presenter = null;
    }
}
