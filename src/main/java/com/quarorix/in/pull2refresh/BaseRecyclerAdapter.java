/*
 * Base for lists whose rows share one layout: onCreateViewHolder inflates it, and onBindViewHolder
 * records the row's position on the holder and passes the item to bindViewHolder. All pictures
 * load through one BitmapLoader per adapter. Each target ImageView is tagged with the url it
 * should show, and ViewCallback sets the bitmap only while that tag still matches, so a recycled
 * row does not show a stale picture.
 */
package com.quarorix.in.pull2refresh;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quarorix.in.image.BitmapLoader;

import java.util.List;

/**
 * A list adapter whose rows all inflate one layout. Subclasses fill a row in bindViewHolder (or
 * convert, which bindViewHolder calls by default) and load its picture with bindThumbnail or
 * loadLogo.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {
    protected final int layoutId;
    protected List<T> items;
    protected BitmapLoader bitmapLoader = new BitmapLoader();

    public BaseRecyclerAdapter(int layoutId, List<T> items) {
        this.layoutId = layoutId;
        this.items = items;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        // Kept for getPosition, which uses it when the holder has no adapter position.
        holder.position = position;
        bindViewHolder(holder, items.get(position));
    }

    protected void bindViewHolder(RecyclerViewHolder holder, T item) {
        convert(holder, item);
    }

    protected void convert(RecyclerViewHolder holder, T item) {
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return items == null ? 0 : items.size();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public int getPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getAdapterPosition();
        // For a holder the list no longer tracks, this returns the last bound position; holders of
        // other types keep NO_POSITION.
        if (position == RecyclerView.NO_POSITION && holder instanceof RecyclerViewHolder) {
            position = ((RecyclerViewHolder) holder).position;
        }
        return position;
    }

    /**
     * Loads holder.imageUrl into holder.thumbView at imageWidth x imageHeight (cropped to that size
     * when cropImage is set, otherwise shown with holder.scaleType).
     */
    protected void bindThumbnail(final RecyclerViewHolder holder) {
        final ImageView target = holder.thumbView;
        if (target == null) {
            return;
        }
        final String url = holder.imageUrl;
        target.setTag(url);
        // Clears the reused view's old picture while the new one loads.
        target.setImageBitmap(null);
        // cropImage takes precedence over scaleType; with neither set, FIT_CENTER is used.
        target.setScaleType(holder.cropImage ? ImageView.ScaleType.CENTER_CROP
                : holder.scaleType != null ? holder.scaleType : ImageView.ScaleType.FIT_CENTER);
        bitmapLoader.load(url, new ViewCallback(target, url), holder.imageWidth, holder.imageHeight);
    }

    /**
     * Loads holder.logoUrl into holder.logoView, with holder.spacing px of padding around it.
     */
    protected void loadLogo(RecyclerViewHolder holder) {
        ImageView target = holder.logoView;
        if (target == null) {
            return;
        }
        // The spacing pads only the left and right sides.
        target.setPadding(holder.spacing, 0, holder.spacing, 0);
        target.setTag(holder.logoUrl);
        target.setImageBitmap(null);
        bitmapLoader.load(holder.logoUrl, new ViewCallback(target, holder.logoUrl), 0, 0);
    }

    /**
     * Ties one load to one view and url; the result is cast to Bitmap, and errors are ignored,
     * which leaves the view empty.
     */
    private static class ViewCallback implements BitmapLoader.LoadCallback {
        private final ImageView target;
        private final String url;

        ViewCallback(ImageView target, String url) {
            this.target = target;
            this.url = url;
        }

        @Override
        public void onSuccess(Object res, String requestId) {
            // A null url never matches, so a load started for it is never shown.
            if (url != null && url.equals(target.getTag())) {
                target.setImageBitmap((Bitmap) res);
            }
        }

        @Override
        public void onError(int errorCode, String msg) {
        }

        @Override
        public boolean shouldShowLoading() {
            return false;
        }
    }
}
