/*
 * Backs the photo grid of one album. Position 0 is always a camera cell and positions 1 to n show
 * the album's photos, so the photo index is the position minus one. Two view types stop camera and
 * photo cells from being recycled into each other, which lets the stroke style and cell height be
 * set only when a view is inflated. Each bind of a photo cell loads its thumbnail unless the view
 * already holds that path. It then shows selection marks and an order number from selectedIndexes,
 * a list of grid positions in the order they were picked.
 */
package com.netease.gacha.common.util.media.imagepicker.activity;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.gacha.R;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.util.ViewCacheUtil;
import com.netease.gacha.common.util.media.FrescoUtils;
import com.netease.gacha.common.util.media.bitmap.ImageSizeConfig;
import com.netease.gacha.common.util.media.imagescan.AlbumInfo;
import com.netease.gacha.common.util.media.imagescan.ImagePathCache;
import com.netease.gacha.common.util.media.imagescan.PhotoInfo;
import com.netease.gacha.common.view.stroketextview.StrokeTextView;

import java.util.ArrayList;
import java.util.List;

public class PickImageGridAdapter extends BaseAdapter {

    private Context context;
    private AlbumInfo album;
    private List<Integer> selectedIndexes;
    private LayoutInflater inflater;

    public PickImageGridAdapter(Context context, AlbumInfo album, @Nullable List<Integer> selectedIndexes) {
        this.context = context;
        this.album = album;
        // The caller's list is kept, not copied, so changes made to it show on the next redraw.
        // Null becomes an empty list so the indexOf in getView never meets null.
        this.selectedIndexes = selectedIndexes == null ? new ArrayList<Integer>() : selectedIndexes;
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * Swaps in a new album and selection, then redraws. A null selection is handled as in the
     * constructor.
     */
    public void updateData(AlbumInfo album, @Nullable List<Integer> selectedIds) {
        this.album = album;
        this.selectedIndexes = selectedIds == null ? new ArrayList<Integer>() : selectedIds;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The extra one is the camera cell. With no album or no photo list, only the camera cell
        // is shown.
        if (album != null && album.getList() != null) {
            return album.getList().size() + 1;
        } else {
            return 1;
        }
    }

    @Override
    public Object getItem(int i) {
        // Position 0 returns the album itself, which can be null.
        return (i == 0 ? album : album.getList().get(i - 1));
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        return (position == 0 ? 0 : 1);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int i, View v, ViewGroup viewGroup) {
        if (v == null) {
            v = i == 0 ?
                    inflater.inflate(R.layout.item_pick_image_grid_view_camera, null) :
                    inflater.inflate(R.layout.item_pick_image_grid_image_view, null);

            if (i > 0) {
                StrokeTextView strokeTextView = (StrokeTextView) ViewCacheUtil.findViewCached(v, R.id.order_number);
                strokeTextView.setStrokeColor(Color.WHITE);
                strokeTextView.setStrokeWidth(10);
            }

            int padding = (int) ResourceUtil.getDimension(R.dimen.pick_image_horizontal_margin);
            int internalSpace = (int) ResourceUtil.getDimension(R.dimen.pick_image_grid_internal_space);
            // The grid has three columns with two gaps. For example, screen width 1080, padding 20
            // and gap 10 give (1080 - 40 - 20) / 3 = 340, rounded down by integer division. This
            // sets the cell height, and the width fills the column.
            int cellLength = (ScreenUtil.screenWidth - padding * 2 - internalSpace * 2) / 3;
            v.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, cellLength));
        }

        if (i > 0) {
            PhotoInfo photoInfo = album.getList().get(i - 1);
            SimpleDraweeView imageView = (SimpleDraweeView) ViewCacheUtil.findViewCached(v, R.id.pick_image_photo);
            String imagePath = ImagePathCache.resolvePath(photoInfo.getImageId(), photoInfo.getFilePath());

            // 避免ViewHolder复用时View重复加载
            String oldPath = (String) imageView.getTag();
            if (oldPath == null || !oldPath.equals(imagePath)) {
                imageView.setTag(imagePath);
                FrescoUtils.setResizedImage(imageView, imagePath, ImageSizeConfig.PICK_IMAGE_THUMBNAIL_SIZE, ImageSizeConfig.PICK_IMAGE_THUMBNAIL_SIZE);
            }

            ImageView markRectView = (ImageView) ViewCacheUtil.findViewCached(v, R.id.pick_image_mark_rect);
            ImageView markCornerView = (ImageView) ViewCacheUtil.findViewCached(v, R.id.pick_image_mark_corner);

            // selectedIndexes holds grid positions, so i is looked up as it is, and its index in
            // that list is the pick order. With [5, 2], position 5 shows "1", position 2 shows
            // "2", and unpicked cells get an empty label.
            int orderIndex = selectedIndexes.indexOf(i);
            // Marks are set both ways on every bind because a recycled view may still show the
            // previous cell's marks.
            if (orderIndex >= 0) {
                markRectView.setVisibility(View.VISIBLE);
                markCornerView.setVisibility(View.VISIBLE);
            } else {
                markRectView.setVisibility(View.GONE);
                markCornerView.setVisibility(View.GONE);
            }

            StrokeTextView orderNumberView = (StrokeTextView) ViewCacheUtil.findViewCached(v, R.id.order_number);
            String orderNumStr = orderIndex >= 0 ? "" + (orderIndex + 1) : "";
            orderNumberView.setText(orderNumStr);
        }

        return v;
    }
}
