/*
 * Binds a feed item that shows up to four pictures in a two-by-two grid, with optional rich text.
 * inflate finds four image cells, four gif tags and four upload masks, and routes each cell's
 * click to showPicture with grid kind 2 and its index. refresh loads either local PhotoInfo
 * entries or remote image IDs into the cells, hides unused cells, and shows the second row
 * container only when there are more than two pictures. Local pictures are masked until the
 * PublishQueue task for this item reports them uploaded. Unlike the nine-cell grid, this one has
 * no overflow count label.
 */
package com.netease.gacha.module.dynamic.viewholder;

import android.graphics.PointF;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.keyboard.utils.EmoticonsRexgexUtils;
import com.netease.gacha.R;
import com.netease.gacha.common.callback.PublishQueue;
import com.netease.gacha.common.callback.UploadTask;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.util.media.FrescoUtils;
import com.netease.gacha.common.util.media.bitmap.ImageSizeConfig;
import com.netease.gacha.common.util.media.imagescan.PhotoInfo;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.network.ImageLoader;

import java.util.List;

/**
 * Holder for the two-column layout; the three view arrays are parallel and indexed by cell
 * position 0 to 3.
 */
@LayoutId(layoutId = R.layout.item_dynamic_two_picture)
public class DynamicTwoPictureViewHolder extends DynamicBaseViewHolder {
    private LinearLayout mLl_container_two_picture;
    private SimpleDraweeView[] mSdv_two_pictures;
    private View[] mV_two_picture_masks;
    private TextView mTv_rich_text;
    private ImageView[] mIv_two_picture_tag_gifs;
    private LinearLayout mLl_two_picture_line1;

    public DynamicTwoPictureViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void inflate() {
        super.inflate();
        mTv_rich_text = (TextView) view.findViewById(R.id.tv_rich_text);
        //two picture
        mLl_container_two_picture = (LinearLayout) view.findViewById(R.id.ll_container_two_picture);
        // Four slots match the four cell ids in the layout, and every loop below runs to 4.
        mSdv_two_pictures = new SimpleDraweeView[4];
        mSdv_two_pictures[0] = (SimpleDraweeView) view.findViewById(R.id.sdv_two_picture0);
        mSdv_two_pictures[1] = (SimpleDraweeView) view.findViewById(R.id.sdv_two_picture1);
        mSdv_two_pictures[2] = (SimpleDraweeView) view.findViewById(R.id.sdv_two_picture2);
        mSdv_two_pictures[3] = (SimpleDraweeView) view.findViewById(R.id.sdv_two_picture3);
        // The top-center focus point makes a focus crop trim the bottom of a tall picture rather
        // than its top.
        mSdv_two_pictures[0].getHierarchy().setActualImageFocusPoint(new PointF(0.5f, 0.0f));
        mSdv_two_pictures[1].getHierarchy().setActualImageFocusPoint(new PointF(0.5f, 0.0f));
        mSdv_two_pictures[2].getHierarchy().setActualImageFocusPoint(new PointF(0.5f, 0.0f));
        mSdv_two_pictures[3].getHierarchy().setActualImageFocusPoint(new PointF(0.5f, 0.0f));
        mIv_two_picture_tag_gifs = new ImageView[4];
        mIv_two_picture_tag_gifs[0] = (ImageView) view.findViewById(R.id.iv_two_picture_tag_gif0);
        mIv_two_picture_tag_gifs[1] = (ImageView) view.findViewById(R.id.iv_two_picture_tag_gif1);
        mIv_two_picture_tag_gifs[2] = (ImageView) view.findViewById(R.id.iv_two_picture_tag_gif2);
        mIv_two_picture_tag_gifs[3] = (ImageView) view.findViewById(R.id.iv_two_picture_tag_gif3);
        mV_two_picture_masks = new View[4];
        mV_two_picture_masks[0] = view.findViewById(R.id.v_two_picture_mask0);
        mV_two_picture_masks[1] = view.findViewById(R.id.v_two_picture_mask1);
        mV_two_picture_masks[2] = view.findViewById(R.id.v_two_picture_mask2);
        mV_two_picture_masks[3] = view.findViewById(R.id.v_two_picture_mask3);
        mLl_two_picture_line1 = (LinearLayout) view.findViewById(R.id.ll_two_picture_line1);
        // Each click listener keeps its own final index and reads the current mDynamicModel when
        // tapped.
        for (int i = 0 ; i < 4 ; i++) {
            final int position = i;
            mSdv_two_pictures[i].setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // Clicks on recommended items are tracked before the viewer opens.
                    if (mDynamicModel.isFromRecommand())
                        TrackUtil.trackEventByIds(R.string.track_eventId_hotcardclick, R.string.track_category_homepage, R.string.track_blank);
                    showPicture(v, 2, position);
                }
            });
        }
    }

    @Override
    public void refresh(RecyclerItem data) {
        super.refresh(data);//先更新基本元素
        if (TextUtils.isEmpty(mDynamicModel.getRichText())) {
            mTv_rich_text.setVisibility(View.GONE);
        } else {
            mTv_rich_text.setVisibility(View.VISIBLE);
            EmoticonsRexgexUtils.setContent(view.getContext(), mTv_rich_text, mDynamicModel.getRichText());
        }
        int imageNum = 0;
        UploadTask task = null;
        if (mDynamicModel != null) {
            // The queued upload task for this item's id, or null if none; it decides the masks and
            // receives the progress listener.
            task = PublishQueue.getTask(mDynamicModel.getId());
        }
        if (mDynamicModel != null && mDynamicModel.isLocalData()){
            if (mDynamicModel.getImagesList() != null && mDynamicModel.getImagesList().size() > 0) {
                imageNum = mDynamicModel.getImagesList().size();
                List<PhotoInfo> list = mDynamicModel.getImagesList();
                // Looping over all four cells resets any cell a previous binding of this recycled
                // holder left visible.
                for (int i = 0 ; i < 4 ; i++) {
                    if (i < imageNum) {
                        FrescoUtils.setPhotoImage(mSdv_two_pictures[i], list.get(i), ImageSizeConfig.TWO_PICTURE_SIZE, ImageSizeConfig.TWO_PICTURE_SIZE);
                        mIv_two_picture_tag_gifs[i].setVisibility(View.GONE);
                        mSdv_two_pictures[i].setVisibility(View.VISIBLE);
                        mSdv_two_pictures[i].setClickable(true);
                        // Masks: an uploaded item shows none. Otherwise, with a task, only indices
                        // above getLastIndex() stay masked. With no task, all shown cells are
                        // masked. Example: three photos and a last index of 0 mask cells 1 and 2.
                        if (mDynamicModel.isUploaded()) {
                            mV_two_picture_masks[i].setVisibility(View.GONE);
                        } else {
                            if (task != null) {
                                if (i <= task.getLastIndex()) {
                                    mV_two_picture_masks[i].setVisibility(View.GONE);
                                } else {
                                    mV_two_picture_masks[i].setVisibility(View.VISIBLE);
                                }
                            } else {
                                mV_two_picture_masks[i].setVisibility(View.VISIBLE);
                            }
                        }
                    } else {//对多出来的九宫格进行回收
                        mSdv_two_pictures[i].setVisibility(View.GONE);
                        mSdv_two_pictures[i].setClickable(false);
                        mIv_two_picture_tag_gifs[i].setVisibility(View.GONE);
                        mV_two_picture_masks[i].setVisibility(View.GONE);
                    }
                }
            } else {
                // Resetting to 0 on an empty local list hides the second row below.
                imageNum = 0;
            }
        } else if (mDynamicModel != null && mDynamicModel.getImagesID() != null && mDynamicModel.getImagesID().length > 0) {
            // Pictures beyond the fourth are not shown, and nothing indicates how many were
            // dropped.
            imageNum = mDynamicModel.getImagesID().length;
            for (int i = 0 ; i < 4 ; i++) {
                if (i < imageNum) {//加载网络上的图
                    ImageLoader.setWebpThumbnail(mSdv_two_pictures[i], mDynamicModel.getImagesID()[i], ImageSizeConfig.TWO_PICTURE_SIZE, ImageSizeConfig.TWO_PICTURE_SIZE, 30);
                    // Any ID containing "gif" gets the gif tag.
                    if (mDynamicModel.getImagesID()[i].contains("gif")) {
                        mIv_two_picture_tag_gifs[i].setVisibility(View.VISIBLE);
                    } else {
                        mIv_two_picture_tag_gifs[i].setVisibility(View.GONE);
                    }
                    mSdv_two_pictures[i].setVisibility(View.VISIBLE);
                    mSdv_two_pictures[i].setClickable(true);
                } else {//对多出来的九宫格进行回收
                    mSdv_two_pictures[i].setVisibility(View.GONE);
                    mSdv_two_pictures[i].setClickable(false);
                    mIv_two_picture_tag_gifs[i].setVisibility(View.GONE);
                }
                // Remote pictures never carry an upload mask, so all four masks are cleared.
                mV_two_picture_masks[i].setVisibility(View.GONE);
            }
        }
        // Cells 0 and 1 sit in the first row. Example: three pictures make line1 visible for cell
        // 2.
        if (imageNum <= 2) {
            mLl_two_picture_line1.setVisibility(View.GONE);
        } else {
            mLl_two_picture_line1.setVisibility(View.VISIBLE);
        }
        // Upload callbacks hide the mask at their position when it falls within the 4-entry mask
        // array.
        if(task != null) {
            task.setListener(new UploadTask.ProgressListener() {
                @Override public void onImagesUploaded(int position, List<String> urls) {
                    if (position < mV_two_picture_masks.length) {
                        mV_two_picture_masks[position].setVisibility(View.GONE);
                    }
                }
            });
        }
    }
}
