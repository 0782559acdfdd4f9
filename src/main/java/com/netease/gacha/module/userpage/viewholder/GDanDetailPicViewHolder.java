/*
 * Shows one collected post that has pictures as a card in a two-column grid. refresh reads a
 * CollectPostModel, sizes the image view, loads the first picture's thumbnail through Fresco, and
 * fills in the picture count and reason label. When the image arrives, the shared controller
 * listener resizes the view again using the same calculateAdjustedHeight rule. inflate must run
 * before refresh, because refresh uses the views and drawables it captures.
 */
package com.netease.gacha.module.userpage.viewholder;

import android.content.DialogInterface;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.netease.gacha.R;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.util.StringUtil;
import com.netease.gacha.common.util.media.bitmap.ImageSizeConfig;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.mycircles.model.DownloadImgInfoModel;
import com.netease.gacha.module.postdetail.activity.PostDetailAllActivity;
import com.netease.gacha.module.userpage.model.CollectPostModel;
import com.netease.gacha.module.userpage.model.DeleteGDanDetailPostEvent;
import com.netease.gacha.network.ImageUrlBuilder;

import de.greenrobot.event.EventBus;

@LayoutId(layoutId = R.layout.item_gdandetail_pic)
public class GDanDetailPicViewHolder extends BaseViewHolder {

    private final static String PAGE_FROM_GDAN = "9";
    /**
     * Width of one column: the screen width minus 18 dp, halved. For example, a 1080 px screen
     * where dpToPx(18) gives 54 yields (1080 - 54) / 2 = 513 px.
     */
    public final static int IMAGE_WIDTH = (ScreenUtil.getScreenWidth() - ScreenUtil.dpToPx(18)) / 2;
    private SimpleDraweeView mPic;
    private TextView mReason;
    private TextView mPicNum;
    /**
     * The reason label's compound drawables as inflated (left, top, right, bottom). They are kept
     * so the left icon can be put back after an earlier bind of this recycled view removed it.
     */
    private Drawable[] drawables;
    /**
     * Reassigned on every refresh. The click, long-click and dialog listeners read this field, so
     * they act on the post bound most recently.
     */
    private CollectPostModel model;

    /**
     * Built once with its message. The buttons are set again on each long press.
     */
    private AlertDialog.Builder mDialogBuilder;

    public GDanDetailPicViewHolder(View view) {
        super(view);
        mDialogBuilder = new AlertDialog.Builder(view.getContext());
        mDialogBuilder.setMessage(R.string.remove_gdan_dialog_message);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public void inflate() {
        mPic = (SimpleDraweeView) view.findViewById(R.id.img_gdandetail_photo);
        mReason = (TextView) view.findViewById(R.id.tv_gdandetail_reason);
        mPicNum = (TextView) view.findViewById(R.id.tv_gdandetail_picnum);
        drawables = mReason.getCompoundDrawables();
    }

    /**
     * Fresco callbacks for the image loaded in refresh. Only the final image changes the layout;
     * intermediate images and failures do nothing.
     */
    ControllerListener mControllerListener = new BaseControllerListener() {
        @Override
        public void onFinalImageSet(String id, @Nullable Object imageInfo,
                                    @Nullable Animatable animatable) {
            adjustImageLayout(id, (ImageInfo) imageInfo, animatable);
        }

        @Override
        public void onIntermediateImageSet(String id, @Nullable Object imageInfo) {
            handleIntermediateImage(id, (ImageInfo) imageInfo);
        }

        @Override
        public void onFailure(String id, Throwable throwable) {

        }

        public void adjustImageLayout(String id, @Nullable ImageInfo imageInfo,
                                      @Nullable Animatable animatable) {
            if (imageInfo != null) {
                // The width stays pinned to the column. The height from calculateAdjustedHeight
                // replaces the preliminary size set in refresh with one based on the decoded
                // image.
                final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mPic.getLayoutParams();
                layoutParams.width = IMAGE_WIDTH;
                final int adjustedHeight = calculateAdjustedHeight(imageInfo.getWidth(), imageInfo.getHeight());
                layoutParams.height = adjustedHeight;
                mPic.setLayoutParams(layoutParams);
                // FOCUS_CROP is applied only when the image is wider than 1:2. Narrower images
                // keep the current scale type.
                float imageRatio = (float) imageInfo.getWidth() / (float) imageInfo.getHeight();
                if (imageRatio > 0.5f) {
                    mPic.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FOCUS_CROP);
                }
            }
        }

        public void handleIntermediateImage(String id, @Nullable ImageInfo imageInfo) {
        }
    };

    /**
     * Turns a width/height ratio into a view height for the column. Below 0.5 the height is capped
     * at twice the width, above 1 the view is square, and in between the aspect is kept. With
     * IMAGE_WIDTH 513, a 600x900 image (ratio 0.667) gives (int)(513 / 0.667) = 769, and a 300x900
     * image gives 1026.
     */
    public int calculateAdjustedHeight(float imageWidth, float imageHeight) {
        final float radio = imageWidth / imageHeight;
        if (radio < 0.5f) {
            return IMAGE_WIDTH * 2;
        }
        if (radio > 1) {
            return IMAGE_WIDTH;
        }
        return (int) (IMAGE_WIDTH / radio);
    }

    @Override
    public void refresh(RecyclerItem item) {
        model = (CollectPostModel) item.getDataModel();

        //图
        final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mPic.getLayoutParams();
        params.width = IMAGE_WIDTH;
        params.height = IMAGE_WIDTH;
        mPic.setLayoutParams(params);

        // If both flags are set, the deleted placeholder takes precedence over the shielded one.
        // In either case the picture count is hidden.
        if (model.getState() == 1 || model.getShield() == 1) {
            //帖子已删除或已屏蔽
            mPicNum.setVisibility(View.GONE);
            if (model.getState() == 1) {
                mPic.setImageResource(R.drawable.default_gdandetail_delete);
            } else if (model.getShield() == 1) {
                mPic.setImageResource(R.drawable.default_gdandetail_pingbi);
            }
        } else {
            // pics is a bracketed, comma-separated list. The first and last characters are dropped
            // and the rest is split, so "[a,b,c]" gives three entries and a "3P" badge. A null
            // value, or one of two characters or fewer, leaves the square set above.
            if (model.getPics() != null && model.getPics().length() > 2) {
                final String[] picList = model.getPics().substring(1, model.getPics().length() - 1).split(",");
                final Uri uri = ImageUrlBuilder.getThumbnailUri(picList[0], IMAGE_WIDTH, ImageSizeConfig.getDefaultHeight(), 30);
                FrameLayout.LayoutParams pp;
                // The first download-info entry, when present, supplies a preliminary height
                // before loading. Otherwise the view stays square until the listener resizes it.
                if (model.getDownloadImgInfos() != null && model.getDownloadImgInfos().size() > 0) {
                    DownloadImgInfoModel downLoadImage = model.getDownloadImgInfos().get(0);
                    pp = new FrameLayout.LayoutParams(IMAGE_WIDTH, calculateAdjustedHeight(downLoadImage.getWidth(), downLoadImage.getHeight()));
                } else {
                    pp = new FrameLayout.LayoutParams(IMAGE_WIDTH, IMAGE_WIDTH);
                }
                mPic.setLayoutParams(pp);
                final AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setControllerListener(mControllerListener)
                        .setUri(uri)
                        .build();
                mPic.setController(controller);
                if (picList.length > 1) {
                    mPicNum.setText(picList.length + "P");
                    mPicNum.setVisibility(View.VISIBLE);
                } else {
                    mPicNum.setVisibility(View.GONE);
                }
            }
        }

        //  理由
        if (StringUtil.isEmpty(model.getReason()) || "收藏帖子".equals(model.getReason())) {
            mReason.setText("收藏帖子");
            mReason.setTextColor(ResourceUtil.getColor(R.color.gray_ac));
            mReason.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
        } else {
            mReason.setText(model.getReason());
            mReason.setTextColor(ResourceUtil.getColor(R.color.gray_88));
            mReason.setCompoundDrawables(null, drawables[1], drawables[2], drawables[3]);
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The deleted and shielded checks are repeated at tap time, so those posts show an
                // error toast instead of opening the detail page.
                if (model.getState() == 1) {
                    ToastUtil.showErrorToast("帖子已被删除");
                } else if (model.getShield() == 1) {
                    ToastUtil.showErrorToast("帖子已被屏蔽");
                } else {
                    AppSettings.setPageFrom(PAGE_FROM_GDAN);
                    TrackUtil.trackEventByIds(R.string.track_eventId_invite_postdetail, R.string.track_category_postdetail, R.string.track_blank);
                    PostDetailAllActivity.start(view.getContext(), model.getPost_id());
                }
            }
        });

        // Only the signed-in owner of the list gets the remove action. Otherwise the listener is
        // cleared so a recycled view does not keep one from an earlier bind.
        if (model.getUid().equals(SessionCache.getAccountKey())) {//进入我的自己的收藏单才可长按
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mDialogBuilder.setNegativeButton(v.getContext().getResources().getString(R.string.cancel), null);
                    mDialogBuilder.setPositiveButton("确定移除", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The event carries the post id to whichever EventBus subscriber
                            // handles removal; this dialog changes no data itself.
                            EventBus.getDefault().post(new DeleteGDanDetailPostEvent(model.getPost_id()));
                            dialog.dismiss();
                        }
                    });
                    mDialogBuilder.create().show();
                    return true;
                }
            });
        } else {
            view.setOnLongClickListener(null);
        }


    }

}
