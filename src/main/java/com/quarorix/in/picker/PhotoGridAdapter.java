/*
 * Grid adapter: getView makes each cell a square a third of the screen wide, frames the picked
 * photos, and shows the photo from the loader's cache or starts a background load. Each cell's tag
 * holds the path it currently shows, and the load callback checks that tag, so a reused cell never
 * gets an older photo. The picked list is read on every getView, so changes to it appear after
 * notifyDataSetChanged.
 */
package com.quarorix.in.picker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.quarorix.in.common.BitmapLoader;
import com.quarorix.in.entity.QuarorixGalleryItem;
import com.quarorix.in.util.DisplayUtils;

import java.util.List;

/**
 * Photos in a three-column grid, loaded in the background; those in "picked" (when given) are
 * framed.
 */
public class PhotoGridAdapter extends BaseAdapter {
    private final Context context;
    private final List<QuarorixGalleryItem> photos;
    private final List<QuarorixGalleryItem> picked;
    private final BitmapLoader bitmapLoader;
    /**
     * Cell side in px, fixed when the adapter is created: on a 1080 px wide screen each cell is
     * 360 x 360, and photos are requested at that size.
     */
    private final int size = DisplayUtils.getScreenWidth() / 3;

    public PhotoGridAdapter(Context context, List<QuarorixGalleryItem> photos, List<QuarorixGalleryItem> picked) {
        this.context = context;
        this.photos = photos;
        this.picked = picked;
        this.bitmapLoader = BitmapLoader.create(context);
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Object getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ImageView view = convertView != null ? (ImageView) convertView : new ImageView(context);
        view.setLayoutParams(new AbsListView.LayoutParams(size, size));
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        QuarorixGalleryItem item = photos.get(position);
        boolean isPicked = picked != null && picked.contains(item);
        // Picked cells get 8 px of padding on every side, so their coloured background shows as a
        // frame around the photo; other cells get no padding and a transparent background.
        int frame = isPicked ? 8 : 0;
        view.setPadding(frame, frame, frame, frame);
        view.setBackgroundColor(isPicked ? Color.rgb(67, 160, 71) : Color.TRANSPARENT);
        final String path = item.getFilePath();
        view.setTag(path);
        Bitmap cached = bitmapLoader.getBitmap(path, size, size);
        // Set even when nothing is cached, which clears a reused cell's previous photo until the
        // load finishes.
        view.setImageBitmap(cached);
        if (cached == null) {
            bitmapLoader.loadBitmap(context, path, size, size, new BitmapLoader.LoadCallback() {
                @Override
                public void onLoaded(Object bitmap, String loadedPath) {
                    view.setImageBitmap((Bitmap) bitmap);
                }

                @Override
                public void onLoadFailed(int errorTag, String failedPath) {
                }

                @Override
                public boolean isCancelled() {
                    // The load is dropped once this cell has been rebound to a different path.
                    return !path.equals(view.getTag());
                }
            });
        }
        return view;
    }
}
