/*
 * Shows a full-window promotional dialog whose image Fresco loads from the model's image URL. When
 * the final image arrives, its size is clamped to the screen width less 172 pixels and the cancel
 * icon is made visible. Tapping the image routes to the promotion through
 * PromotionalActivityRouter and closes the dialog, while the cancel icon only closes it. Both
 * taps, and back press, go through cancel(), which here just dismisses.
 */
package com.netease.gacha.module.global.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.netease.gacha.R;
import com.netease.gacha.common.callback.PromotionalActivityRouter;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.model.PromotionalActivitiesModel;

public class PromotionalActivityDialog extends AlertDialog {

    private Context context;
    private PromotionalActivitiesModel activityModel;
    private SimpleDraweeView imageView;
    private ImageView cancelImage;

    public PromotionalActivityDialog(Context context, PromotionalActivitiesModel model) {
        super(context, R.style.easy_dialog_style);
        configureWindow(context);
        this.context = context;
        this.activityModel = model;
    }

    private void configureWindow(Context context) {
        setCancelable(true);
        // Back press still closes the dialog because it is cancelable, but taps outside the
        // content are ignored.
        setCanceledOnTouchOutside(false);

        final Window window = getWindow();
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER; // 设置显示位置
        window.setAttributes(params);
    }

    @Override
    public void cancel() {
        // Skips Dialog.cancel's cancel notification, so a registered OnCancelListener is not
        // called on back press or from the cancel icon; only dismiss listeners fire.
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_lottery);
        imageView = (SimpleDraweeView) findViewById(R.id.sdv_lottery);
        cancelImage = (ImageView) findViewById(R.id.iv_cancel);
        BaseControllerListener listener = new BaseControllerListener() {
            @Override
            public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable anim) {
                updateImageSize(id, (ImageInfo) imageInfo, anim);
            }

            public void updateImageSize(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                if (imageInfo == null) {
                    // Without image info the view keeps its layout size and the cancel icon is
                    // left as it is.
                    return;
                }
                int width = imageInfo.getWidth();
                int height = imageInfo.getHeight();
                // Wider images are scaled down proportionally to this limit: with a 1072-pixel
                // screen the limit is 900, so a 1200x800 image gets scale 0.75 and becomes
                // 900x600; narrower images keep their native pixel size.
                int maxWidth = ScreenUtil.screenWidth - 172;
                if (width > maxWidth) {
                    float scale = (float) maxWidth / width;
                    width = (int) (width * scale);
                    height = (int) (height * scale);
                }
                ViewGroup.LayoutParams para = imageView.getLayoutParams();
                para.width = width;
                para.height = height;
                imageView.setLayoutParams(para);
                // Made visible only here, once the final image has been sized.
                cancelImage.setVisibility(View.VISIBLE);
            }
        };
        AbstractDraweeController controller = Fresco
                .newDraweeControllerBuilder()
                .setControllerListener(listener)
                .setUri(Uri.parse(activityModel.getShowImageUrl()))
                .build();
        imageView.setController(controller);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routing uses the dialog's context, and then the dialog is closed.
                PromotionalActivityRouter.open(context, activityModel);
                cancel();
            }
        });
        cancelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
    }
}
