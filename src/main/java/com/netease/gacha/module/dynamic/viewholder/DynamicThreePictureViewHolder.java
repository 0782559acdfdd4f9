/*
 * Binds a feed item that shows up to nine pictures in a three-column grid, with optional rich text
 * above it. inflate looks up nine image cells, nine gif tag icons and nine upload masks once, and
 * wires each cell's click to showPicture with grid kind 3 and the cell's index. refresh fills the
 * cells from one of two sources: a local PhotoInfo list, or the remote image IDs. It hides the
 * cells that are not used, shows the row containers named line1 and line2 according to the count,
 * and shows the total when there are more than nine. For local pictures, masks cover images that
 * are not yet uploaded, judged against the PublishQueue task for this item, and a listener on that
 * task removes each mask as its upload completes.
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
 * Holder for the three-column layout. The three view arrays are parallel and indexed by cell
 * position 0 to 8, so index i of each array belongs to the same picture.
 */
@LayoutId(layoutId = R.layout.item_dynamic_three_picture)
public class DynamicThreePictureViewHolder extends DynamicBaseViewHolder {

    private LinearLayout mLl_container_three_picture;
    private SimpleDraweeView[] mSdv_three_pictures;
    private View[] mV_three_picture_masks;
    private TextView mTv_mycircle_more_pic_count;
    private TextView mTv_rich_text;
    private ImageView[] mIv_three_picture_tag_gifs;
    private LinearLayout mLl_three_picture_line1;
    private LinearLayout mLl_three_picture_line2;

    public DynamicThreePictureViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void inflate() {
        super.inflate();
        mTv_rich_text = (TextView) view.findViewById(R.id.tv_rich_text);
        //three picture
        mLl_container_three_picture = (LinearLayout) view.findViewById(R.id.ll_container_three_picture);
        // The arrays are sized nine to match the nine cell ids in the layout; every loop below
        // runs to 9 and relies on all slots being filled here.
        mSdv_three_pictures = new SimpleDraweeView[9];
        mSdv_three_pictures[0] = (SimpleDraweeView) view.findViewById(R.id.sdv_three_picture0);
        mSdv_three_pictures[1] = (SimpleDraweeView) view.findViewById(R.id.sdv_three_picture1);
        mSdv_three_pictures[2] = (SimpleDraweeView) view.findViewById(R.id.sdv_three_picture2);
        mSdv_three_pictures[3] = (SimpleDraweeView) view.findViewById(R.id.sdv_three_picture3);
        mSdv_three_pictures[4] = (SimpleDraweeView) view.findViewById(R.id.sdv_three_picture4);
        mSdv_three_pictures[5] = (SimpleDraweeView) view.findViewById(R.id.sdv_three_picture5);
        mSdv_three_pictures[6] = (SimpleDraweeView) view.findViewById(R.id.sdv_three_picture6);
        mSdv_three_pictures[7] = (SimpleDraweeView) view.findViewById(R.id.sdv_three_picture7);
        mSdv_three_pictures[8] = (SimpleDraweeView) view.findViewById(R.id.sdv_three_picture8);
        // A focus point at horizontal center and top edge makes a focus crop keep the top of a
        // tall picture and trim its bottom.
        mSdv_three_pictures[0].getHierarchy().setActualImageFocusPoint(new PointF(0.5f, 0.0f));
        mSdv_three_pictures[1].getHierarchy().setActualImageFocusPoint(new PointF(0.5f, 0.0f));
        mSdv_three_pictures[2].getHierarchy().setActualImageFocusPoint(new PointF(0.5f, 0.0f));
        mSdv_three_pictures[3].getHierarchy().setActualImageFocusPoint(new PointF(0.5f, 0.0f));
        mSdv_three_pictures[4].getHierarchy().setActualImageFocusPoint(new PointF(0.5f, 0.0f));
        mSdv_three_pictures[5].getHierarchy().setActualImageFocusPoint(new PointF(0.5f, 0.0f));
        mSdv_three_pictures[6].getHierarchy().setActualImageFocusPoint(new PointF(0.5f, 0.0f));
        mSdv_three_pictures[7].getHierarchy().setActualImageFocusPoint(new PointF(0.5f, 0.0f));
        mSdv_three_pictures[8].getHierarchy().setActualImageFocusPoint(new PointF(0.5f, 0.0f));
        mIv_three_picture_tag_gifs = new ImageView[9];
        mIv_three_picture_tag_gifs[0] = (ImageView) view.findViewById(R.id.iv_three_picture_tag_gif0);
        mIv_three_picture_tag_gifs[1] = (ImageView) view.findViewById(R.id.iv_three_picture_tag_gif1);
        mIv_three_picture_tag_gifs[2] = (ImageView) view.findViewById(R.id.iv_three_picture_tag_gif2);
        mIv_three_picture_tag_gifs[3] = (ImageView) view.findViewById(R.id.iv_three_picture_tag_gif3);
        mIv_three_picture_tag_gifs[4] = (ImageView) view.findViewById(R.id.iv_three_picture_tag_gif4);
        mIv_three_picture_tag_gifs[5] = (ImageView) view.findViewById(R.id.iv_three_picture_tag_gif5);
        mIv_three_picture_tag_gifs[6] = (ImageView) view.findViewById(R.id.iv_three_picture_tag_gif6);
        mIv_three_picture_tag_gifs[7] = (ImageView) view.findViewById(R.id.iv_three_picture_tag_gif7);
        mIv_three_picture_tag_gifs[8] = (ImageView) view.findViewById(R.id.iv_three_picture_tag_gif8);
        mV_three_picture_masks = new View[9];
        mV_three_picture_masks[0] = view.findViewById(R.id.v_three_picture_mask0);
        mV_three_picture_masks[1] = view.findViewById(R.id.v_three_picture_mask1);
        mV_three_picture_masks[2] = view.findViewById(R.id.v_three_picture_mask2);
        mV_three_picture_masks[3] = view.findViewById(R.id.v_three_picture_mask3);
        mV_three_picture_masks[4] = view.findViewById(R.id.v_three_picture_mask4);
        mV_three_picture_masks[5] = view.findViewById(R.id.v_three_picture_mask5);
        mV_three_picture_masks[6] = view.findViewById(R.id.v_three_picture_mask6);
        mV_three_picture_masks[7] = view.findViewById(R.id.v_three_picture_mask7);
        mV_three_picture_masks[8] = view.findViewById(R.id.v_three_picture_mask8);
        mTv_mycircle_more_pic_count = (TextView) view.findViewById(R.id.tv_mycircle_more_pic_count);
        mLl_three_picture_line1 = (LinearLayout) view.findViewById(R.id.ll_three_picture_line1);
        mLl_three_picture_line2 = (LinearLayout) view.findViewById(R.id.ll_three_picture_line2);
        // Each listener captures its own final copy of the index. It reads mDynamicModel when
        // clicked, not when created, so a recycled holder opens pictures of whatever item it was
        // last bound to.
        for (int i = 0 ; i < 9 ; i++) {
            final int position = i;
            mSdv_three_pictures[i].setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // Items that came from recommendations log a tracking event before the picture
                    // viewer opens.
                    if (mDynamicModel.isFromRecommand())
                        TrackUtil.trackEventByIds(R.string.track_eventId_hotcardclick, R.string.track_category_homepage, R.string.track_blank);
                    showPicture(v, 3, position);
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
        // imageNum stays 0 when the item has no pictures, which collapses both extra rows and
        // hides the count label below.
        int imageNum = 0;
        UploadTask task = null;
        if (mDynamicModel != null) {
            // The upload task is looked up by the item's id and is null when nothing is queued for
            // it; it drives both the masks and the progress listener.
            task = PublishQueue.getTask(mDynamicModel.getId());
        }
        if (mDynamicModel != null && mDynamicModel.isLocalData()){
            if (mDynamicModel.getImagesList() != null && mDynamicModel.getImagesList().size() > 0) {
                List<PhotoInfo> list = mDynamicModel.getImagesList();
                imageNum = list.size();
                // All nine cells are visited, not just imageNum of them, so cells left visible by
                // an earlier binding of this recycled holder are hidden again.
                for (int i = 0 ; i < 9 ; i++) {
                    if (i < imageNum) {
                        // Local photos are decoded at the square three-picture size, and their gif
                        // tag is always hidden.
                        FrescoUtils.setPhotoImage(mSdv_three_pictures[i], list.get(i), ImageSizeConfig.THREE_PICTURE_SIZE, ImageSizeConfig.THREE_PICTURE_SIZE);
                        mIv_three_picture_tag_gifs[i].setVisibility(View.GONE);
                        mSdv_three_pictures[i].setVisibility(View.VISIBLE);
                        mSdv_three_pictures[i].setClickable(true);
                        // Mask rule: an uploaded item has no masks. With a task, only cells past
                        // its last index are masked. Without a task, every shown cell is masked.
                        // Example: five photos with getLastIndex() returning 2 leave cells 0 to 2
                        // clear and mask cells 3 and 4.
                        if (mDynamicModel.isUploaded()) {
                            mV_three_picture_masks[i].setVisibility(View.GONE);
                        } else {
                            if (task != null) {
                                if (i <= task.getLastIndex()) {
                                    mV_three_picture_masks[i].setVisibility(View.GONE);
                                } else {
                                    mV_three_picture_masks[i].setVisibility(View.VISIBLE);
                                }
                            } else {
                                mV_three_picture_masks[i].setVisibility(View.VISIBLE);
                            }
                        }
                    } else {//对多出来的九宫格进行回收
                        mSdv_three_pictures[i].setVisibility(View.GONE);
                        mSdv_three_pictures[i].setClickable(false);
                        mIv_three_picture_tag_gifs[i].setVisibility(View.GONE);
                        mV_three_picture_masks[i].setVisibility(View.GONE);
                    }
                }
            }
        } else if (mDynamicModel != null && mDynamicModel.getImagesID() != null && mDynamicModel.getImagesID().length > 0){
            imageNum = mDynamicModel.getImagesID().length;
            for (int i = 0 ; i < 9 ; i++) {
                if (i < imageNum) {//加载网络上的图
                    ImageLoader.setWebpThumbnail(mSdv_three_pictures[i], mDynamicModel.getImagesID()[i], ImageSizeConfig.THREE_PICTURE_SIZE, ImageSizeConfig.THREE_PICTURE_SIZE, 30);
                    // The gif tag appears whenever the ID string contains "gif" anywhere in it.
                    if (mDynamicModel.getImagesID()[i].contains("gif")) {
                        mIv_three_picture_tag_gifs[i].setVisibility(View.VISIBLE);
                    } else {
                        mIv_three_picture_tag_gifs[i].setVisibility(View.GONE);
                    }
                    mSdv_three_pictures[i].setVisibility(View.VISIBLE);
                    mSdv_three_pictures[i].setClickable(true);
                } else {//对多出来的九宫格进行回收
                    mSdv_three_pictures[i].setVisibility(View.GONE);
                    mSdv_three_pictures[i].setClickable(false);
                    mIv_three_picture_tag_gifs[i].setVisibility(View.GONE);
                }
                // Remote pictures are never masked, so every mask is cleared whether or not its
                // cell is used.
                mV_three_picture_masks[i].setVisibility(View.GONE);
            }
        }
        // The first row always holds cells 0 to 2. Example: five pictures give line1 visible and
        // line2 hidden; seven or more show both.
        if (imageNum <= 3) {
            mLl_three_picture_line1.setVisibility(View.GONE);
            mLl_three_picture_line2.setVisibility(View.GONE);
        } else if (imageNum <= 6) {
            mLl_three_picture_line1.setVisibility(View.VISIBLE);
            mLl_three_picture_line2.setVisibility(View.GONE);
        } else {
            mLl_three_picture_line1.setVisibility(View.VISIBLE);
            mLl_three_picture_line2.setVisibility(View.VISIBLE);
        }
        // Only the first nine pictures get cells, so a larger set shows its full count as text.
        // Example: twelve IDs show nine cells and the label "12".
        if (imageNum > 9) {
            mTv_mycircle_more_pic_count.setVisibility(View.VISIBLE);
            mTv_mycircle_more_pic_count.setText(imageNum + "");
        } else {
            mTv_mycircle_more_pic_count.setVisibility(View.GONE);
        }
        if(task != null) {
            // As each upload reports its position, the matching mask is hidden. Positions of nine
            // or more have no cell and are skipped by the bounds check.
            task.setListener(new UploadTask.ProgressListener() {
                @Override public void onImagesUploaded(int position, List<String> urls) {
                    if (position < mV_three_picture_masks.length) {
                        mV_three_picture_masks[position].setVisibility(View.GONE);
                    }
                }
            });
        }
    }
}
